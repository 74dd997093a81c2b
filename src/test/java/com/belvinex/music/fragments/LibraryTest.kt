/*
 * Runs the main activity against a ContentProvider registered under the "media" authority, whose
 * queries return the rows in the global mediaRows. Tests change the library by reassigning that
 * list and refreshing the view model. Shared helpers navigate, wait by alternately sleeping and
 * advancing the main looper, and flatten a view tree into its TextView texts, which most
 * assertions compare as joined strings. FoldersTest creates files under external storage and adds
 * a third media row before opening the Folders screen; ArtistDetailsTest points the Last.fm base
 * URL at a MockWebServer.
 */
package com.belvinex.music.fragments
// Library screens, Folders tab, artist details: MainActivity over test MediaStore rows.
import android.animation.*
import android.app.*
import android.content.*
import android.database.*
import android.graphics.*
import android.graphics.drawable.*
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.*
import androidx.lifecycle.*
import androidx.palette.graphics.Palette.Swatch
import androidx.recyclerview.widget.*
import app.bindings.*
import app.browse.*
import app.model.*
import app.playback.*
import com.belvinex.music.R.id.*
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity.Companion.STATE_COLLAPSED
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity.Companion.STATE_EXPANDED
import com.belvinex.music.db.*
import com.belvinex.music.fragments.albums.*
import com.belvinex.music.fragments.artists.*
import com.belvinex.music.fragments.base.*
import com.belvinex.music.fragments.folder.*
import com.belvinex.music.fragments.other.*
import com.belvinex.music.fragments.search.*
import com.belvinex.music.model.*
import com.belvinex.music.model.CategoryInfo.Category.*
import com.belvinex.music.service.*
import com.belvinex.music.util.*
import glide.*
import java.io.*
import java.time.Duration
import menu.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import playback.*

val storageRoot: String get() = Environment.getExternalStorageDirectory().path
/**
 * Global and mutable: reassigning it changes what the next library load returns.
 */
var mediaRows = listOf<Array<Any>>()

/**
 * Columns in the provider's order: id, title, data path, album id 9+index, album, artist id
 * 19+index, artist, genre id 5, genre "Rock". For index 1 the title is "A", since '@' plus 1 is
 * 'A'.
 */
fun mediaRow(index: Int, path: String) =
    arrayOf<Any>(index, "${'@' + index}", "$storageRoot/$path", 9 + index, "Al$index", 19 + index, "Ar$index", 5, "Rock")

/**
 * Nine rounds of a real 20 ms sleep followed by 50 ms of main-looper time, which gives background
 * loads time to post their results.
 */
fun waitForIdle() = repeat(9) {
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

fun View.clickAndWait() = performClick().also { waitForIdle() }

/**
 * Depth-first in child order. Views that are neither a TextView nor a ViewGroup contribute
 * nothing.
 */
fun View.texts(): List<String> =
    if (this is TextView) listOf("$text") else (this as? ViewGroup)?.run { (0 until childCount).flatMap { getChildAt(it).texts() } }.orEmpty()

/**
 * The cast fails if the container holds any other kind of fragment.
 */
val MainActivity.currentFragment get() = supportFragmentManager.findFragmentById(fragment_container) as AbsMainActivityFragment

fun MainActivity.navigateTo(destinationId: Int, arguments: Bundle? = null) =
    navController.navigate(destinationId, arguments).also { waitForIdle() }

fun startMainActivity(): MainActivity {
    mediaRows = listOf(mediaRow(1, "zeta/A.mp3"), mediaRow(2, "zeta/B.mp3"))
    bindService()
    ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
        override fun onCreate() = true
        // Every query returns all of mediaRows whatever the URI, projection or selection, so every
        // loader sees the same songs.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf("_id", "title", "_data", "album_id", "album", "artist_id", "artist", "genre_id", "genre")).apply { mediaRows.forEach(::addRow) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    })
    // The provider is registered before the activity is built, so the first library load reads
    // these rows.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitForIdle() }
}

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Lazy, so the activity is built on first use within each test instance.
     */
    val activity by lazy { startMainActivity() }

    fun screenTexts() = activity.currentFragment.view!!.texts().joinToString()

    // Progress visibility and title, then "|" text "|" song titles.
    fun detailsSummary(destinationId: Int, arguments: Bundle): String {
        activity.navigateTo(destinationId, arguments)
        val details = activity.currentFragment as AbsDetailsFragment
        // Once navigation settles, a details screen must not still be postponing its transition.
        assertFalse(details.isPostponed)
        // The visibility is an int, so the expected strings below start with 4, which is
        // View.INVISIBLE.
        return with(details._binding!!) { "${progressIndicator.visibility}${toolbar.title}|${text.text}|${details.songAdapter.dataSet.map { it.title }}" }
    }

    @Test fun tabsFitAndBackCollapsesPanel() = with(activity) {
        assertEquals("Home, Songs, Albums, Artists, Playlists", navigationTabs.texts().joinToString())
        // A view counts as on screen when its top in window coordinates is not negative, it has
        // height, and its bottom fits inside the decor view.
        fun onScreen(view: View) = IntArray(2).also(view::getLocationInWindow)[1]
            .let { top -> top >= 0 && view.height > 0 && top + view.height <= window.decorView.height }
        assertTrue(listOf(fragmentContainer, slidingPanel, navigationTabs).all(::onScreen))
        slidingPanel.performClick()
        assertEquals(STATE_EXPANDED, panelState)
        // Back with the panel expanded must collapse the panel, not finish the activity.
        onBackPressedDispatcher.onBackPressed()
        waitForIdle()
        assertEquals(STATE_COLLAPSED, panelState)
        assertFalse(isFinishing)
        assertTrue(onScreen(fragmentContainer))
        // Child 3 is the Artists tab, so its list must start with Ar1 and its counts.
        navigationTabs.getChildAt(3).clickAndWait()
        assertTrue(screenTexts().startsWith("Ar1, 1 albums, 1 songs, Ar2"))
    }

    @Test fun sectionsListSongsOrNothingAndObserversMatch() {
        // Texts of three tabs followed by a genre details summary, so the same check can be run
        // before and after the library is emptied.
        fun screens() = listOf(Home, Songs, Albums).map {
            activity.selectTab(it)
            waitForIdle()
            screenTexts()
        } + detailsSummary(genreDetailsFragment, DetailArgs.of(Genre(5, "Rock", 2)))
        val songScreens = listOf("Recently added, A, B, Albums, Al1, Al2, Artists, Ar1, Ar2", "A, Ar1, B, Ar2, Shuffle", "Al1, Ar1, Al2, Ar2, Shuffle")
        assertEquals(songScreens + "4Rock|2|[A, B]", screens())
        mediaRows = listOf()
        activity.currentFragment.libraryViewModel.refresh()
        waitForIdle()
        // After mediaRows is emptied and refreshed, Home shows no text at all, and Songs and
        // Albums keep only their Shuffle button.
        assertEquals(listOf("", "Shuffle", "Shuffle", "4Rock|2|[]"), screens())
        val callback: (Any?) -> Unit = {}
        val liveData = MutableLiveData(0)
        // Observers compare equal by callback, not by the number passed in, so removing the one
        // built with 8 removes the one added with 7.
        liveData.observeForever(FunctionObserver(7, callback))
        liveData.removeObserver(FunctionObserver(8, callback))
        assertFalse(liveData.hasObservers())
        assertEquals(FunctionObserver(8, callback), FunctionObserver(7, callback))
    }

    @Test fun hiltFragmentsAttachOnce() = listOf(action_home, action_artist, action_genre).forEach {
        activity.navigateTo(it)
        val fragment = activity.currentFragment
        val component = (fragment as s4.b).d()
        assertSame(activity, (fragment.context as q4.l).baseContext)
        assertSame(component, fragment.d())
        assertTrue(fragment.layoutInflater.context is q4.l)
        // Attaching again to the same activity is accepted, but attaching to another Activity must
        // throw IllegalStateException.
        fragment.onAttach(activity)
        val error = assertThrows(IllegalStateException::class.java) { fragment.onAttach(Activity()) }
        assertTrue(error.message!!.startsWith("onAttach called multiple"))
    }

    @Test fun optionsMenuOpensSearchAndSizesGrid() = with(activity) {
        // Builds a fresh menu on each call, filled by the activity's onCreateOptionsMenu for the
        // current fragment.
        fun optionsMenu() = PopupMenu(this, fragmentContainer).menu.also { onCreateOptionsMenu(it) }
        // From each of these destinations, clicking the search action view must open
        // SearchFragment.
        for (destinationId in listOf(action_album, action_artist, action_genre, action_home, action_playlist, action_song)) {
            navigateTo(destinationId)
            optionsMenu().findItem(action_search).actionView!!.clickAndWait()
            assertTrue(currentFragment is SearchFragment)
        }
        navigateTo(action_album)
        val albums = currentFragment as AlbumsFragment
        // Picking grid size 3 must set the album grid's span count to 3 and check that menu item.
        assertTrue(onOptionsItemSelected(optionsMenu().findItem(action_grid_size_3)))
        waitForIdle()
        assertEquals(3, (albums.layoutManager as GridLayoutManager).spanCount)
        assertTrue(optionsMenu().findItem(action_grid_size_3).isChecked)
        navigateTo(action_song)
        // The songs screen hides the one-column grid option.
        assertFalse(optionsMenu().findItem(action_grid_size_1).isVisible)
        // Called without an assertion: the test only requires that it does not throw.
        AlbumListCallback(albums, 1)(MenuEvent(0))
    }

    @Test fun detailScreensShowTheirSongs() = with(activity) {
        val database = MusicDatabase.getInstance(this)
        database.toggleFavorite(currentFragment.libraryViewModel.repository.songs()[0])
        // Album id 10 belongs to song A, because mediaRow gives album id 9 plus index. Favoriting
        // A beforehand creates the Favorites playlist read below.
        assertEquals("4Al1|Ar1|[A]", detailsSummary(albumDetailsFragment, DetailArgs.of("albumId", 10)))
        val byName = Bundle().apply { putString("artistName", "Ar1") }
        assertEquals("4Ar1|1 albums, 1 songs|[A]", detailsSummary(albumArtistDetailsFragment, byName))
        val playlistId = database.playlists()[0].playlistId
        assertEquals("4Favorites||[A]", detailsSummary(playlistDetailsFragment, DetailArgs.of("playlistId", playlistId)))
        // None of these screens may be left postponed after navigation.
        for (destinationId in listOf(action_search, userInfoFragment, detailListFragment)) {
            navigateTo(destinationId, DetailArgs.of("section", 0))
            assertFalse(currentFragment.isPostponed)
        }
        val detailList = currentFragment.view as ViewGroup
        // Dropping B before the click means the list shown afterwards holds only A by Ar1.
        mediaRows = mediaRows.take(1)
        detailList.getChildAt(0).clickAndWait()
        assertEquals(listOf("A", "Ar1"), detailList.getChildAt(1).texts())
        // Clicking the first toolbar child on album details is expected to open the detail list.
        navigateTo(albumDetailsFragment, DetailArgs.of("albumId", 10))
        (currentFragment as AbsDetailsFragment)._binding!!.toolbar.getChildAt(0).clickAndWait()
        assertTrue(currentFragment is DetailListFragment)
    }

    @Test fun panelMarginsAndExpansion() = with(activity) {
        // Called with 40, this sets the end margin of both the sliding panel and the navigation
        // tabs.
        CallbackFunction(this, 24)(40)
        for (view in listOf(slidingPanel, navigationTabs)) assertEquals(40, (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd)
        navigateTo(action_song)
        currentFragment.libraryViewModel.setFabMargin(30)
        waitForIdle()
        val shuffleButton = (currentFragment as AbsRecyclerViewFragment<*, *>)._binding!!.shuffleButton
        assertEquals(30, (shuffleButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        // An animator fixed at its end value of 25 must move the panel up by 25.
        AnimationUpdateListener(this, 7).onAnimationUpdate(ValueAnimator.ofInt(0, 25).apply { setCurrentFraction(1f) })
        assertEquals(-25f, slidingPanel.translationY)
        expandPanel()
        // While the panel is expanded, the container is GONE (8) and the tabs fade to alpha 0;
        // collapsing brings the container back to VISIBLE (0).
        assertEquals(8, fragmentContainer.visibility)
        assertEquals(0f, navigationTabs.alpha)
        collapsePanel()
        assertEquals(0, fragmentContainer.visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
class FoldersTest {
    val activity by lazy {
        File(storageRoot, "zeta").mkdirs()
        // Storage root gets zeta, b.mp3, Alpha.mp3, .h.mp3 and c.txt. The root listing later shows
        // only zeta, Alpha.mp3 and b.mp3.
        for (fileName in "b.mp3 Alpha.mp3 .h.mp3 c.txt".split(" ")) File(storageRoot, fileName).createNewFile()
        startMainActivity().also {
            // Row 3 is titled "C", since '@' plus 3 is 'C', and points at b.mp3.
            mediaRows += listOf(mediaRow(3, "b.mp3"))
            it.navigateTo(action_folder)
        }
    }
    val folders get() = activity.currentFragment as FoldersFragment

    // On Folders: 0 title, 1 crumbs, 2 storages, 3 files.
    fun screenPart(index: Int) = (activity.currentFragment.view as ViewGroup).getChildAt(index) as ViewGroup

    fun queueTitles() = PlayerRemote.musicService!!.playingQueue.map { it.title }

    /**
     * Child 2 of a row is its menu button. The popup it opens is read back from the shadow, and
     * the chosen item is clicked through its listener.
     */
    fun pickFromRowMenu(list: ViewGroup, position: Int, menuItemId: Int) {
        (list.getChildAt(position) as ViewGroup).getChildAt(2).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(menuItemId))
        waitForIdle()
    }

    @Test fun folderLoaderNeedsFragmentAndCrumb() {
        // With the fragment reference cleared, loading returns an empty list; after resetCrumbs
        // leaves no crumb, it returns an empty list as well.
        assertEquals(listOf<File>(), FolderLoader(folders).apply { fragmentRef.clear() }.loadInBackground())
        folders.resetCrumbs()
        assertEquals(listOf<File>(), FolderLoader(folders).loadInBackground())
    }

    @Test fun fileRowMenusQueueAndDelete() {
        val files = screenPart(3)
        val firstRow = files.getChildAt(0) as ViewGroup
        pickFromRowMenu(files, 0, action_play)
        assertEquals(listOf("A", "B"), queueTitles())
        // Play next inserts C after the current song A, and adding to the current queue then
        // appends C at the end.
        pickFromRowMenu(files, 2, action_play_next)
        pickFromRowMenu(files, 2, action_add_to_current_playing)
        // Alpha.mp3 has no media row, and playing it is expected to leave the queue as it was.
        pickFromRowMenu(files, 1, action_play)
        assertEquals(listOf("A", "C", "B", "C"), queueTitles())
        // The delete dialog's message names the song, C.
        pickFromRowMenu(files, 2, action_delete_from_device)
        assertEquals("C", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
        // Clicking the storage entry reloads the list, after which the old first row's menu button
        // opens no new popup.
        screenPart(2).getChildAt(0).clickAndWait()
        val latestPopup = ShadowPopupMenu.getLatestPopupMenu()
        firstRow.getChildAt(2).performClick()
        assertSame(latestPopup, ShadowPopupMenu.getLatestPopupMenu())
    }

    @Test fun enterFolderThenBackToStorageRoot() {
        // The zeta folder is empty on disk, so entering it shows no file rows. The storage entry
        // then returns to the root with a single crumb.
        screenPart(3).getChildAt(0).clickAndWait()
        assertEquals(listOf<String>(), screenPart(3).texts())
        screenPart(2).getChildAt(0).clickAndWait()
        assertEquals(1, screenPart(1).childCount)
        assertEquals(File(storageRoot).canonicalFile, folders.getActiveCrumb()!!.file)
        // Blank texts are dropped, leaving names only, with the folder listed before the files.
        assertEquals(listOf("zeta", "Alpha.mp3", "b.mp3"), screenPart(3).texts().filter { it != "" })
    }

    @Test fun folderAndLibraryTitlesOpenSearch() {
        // The first visit uses the Folders screen and the second the library screen; on both, the
        // first child is the title that opens search.
        for (visit in 0..1) {
            if (visit > 0) activity.navigateTo(libraryFragment)
            (activity.currentFragment.view as ViewGroup).getChildAt(0).clickAndWait()
            assertTrue(activity.currentFragment is SearchFragment)
        }
    }

    @Test fun playlistRowMenuPlaysAndDeletes() {
        val database = MusicDatabase.getInstance(activity)
        // Favoriting A creates the only playlist, and refresh makes it the first row on the
        // playlists screen.
        folders.libraryViewModel.run {
            database.toggleFavorite(repository.songs()[0])
            refresh()
        }
        activity.navigateTo(action_playlist)
        val playlists = screenPart(0)
        pickFromRowMenu(playlists, 0, action_play)
        assertEquals(listOf("A"), queueTitles())
        // Deleting must remove both the row and the database entry.
        pickFromRowMenu(playlists, 0, action_delete_playlist)
        assertEquals(0, playlists.childCount)
        assertEquals(0, database.playlists().size)
    }

    @Test fun multiComparatorKinds() {
        // Kinds 1 and 2 compare strings and doubles in natural order. Kind 3 puts gray (population
        // 9) before red (5), and kind 4 puts red first.
        assertTrue(MultiComparator(1).compare("a", "b") < 0)
        assertTrue(MultiComparator(2).compare(2.0, 1.5) > 0)
        val red = Swatch(Color.RED, 5)
        val gray = Swatch(Color.GRAY, 9)
        assertEquals(listOf(gray, red), listOf(red, gray).sortedWith(MultiComparator(3)))
        assertEquals(listOf(red, gray), listOf(gray, red).sortedWith(MultiComparator(4)))
    }
}

@RunWith(RobolectricTestRunner::class)
class ArtistDetailsTest {
    /**
     * Artist id 20 belongs to Ar1, because mediaRow gives artist id 19 plus index.
     */
    val activity by lazy { startMainActivity().apply { navigateTo(artistDetailsFragment, DetailArgs.of("artistId", 20)) } }
    val artistDetails get() = activity.currentFragment as AbsArtistDetailsFragment

    @Test fun biographyRetriesThenShowsTextAndStats() {
        val server = MockWebServer()
        fun enqueueArtistInfo(biography: String, listeners: String) = server.enqueue(
            MockResponse().setBody("""{"artist":{"bio":{"content":"$biography"},"stats":{"listeners":"$listeners","playcount":"20000"}}}"""),
        )
        // Responses are served in queue order: a blank biography, a 500 error, a biography without
        // listeners, and a biography with 1500 listeners.
        enqueueArtistInfo(" ", "")
        server.enqueue(MockResponse().setResponseCode(500))
        enqueueArtistInfo("Hi there", "")
        enqueueArtistInfo("Hi there", "1500")
        PreferenceUtil.lastFmBaseUrl = "${server.url("/")}"
        val contentViews = artistDetails._binding!!.fragmentArtistContent.root.run { List(6) { getChildAt(it) as TextView } }
        // One digit per content view: visibility divided by 8 is 1 for GONE (8) and 0 for VISIBLE
        // (0) or INVISIBLE (4).
        fun goneViewFlags() = contentViews.joinToString("") { "${it.visibility / 8}" }
        // Waits up to nine seconds for the next request, returns its lang parameter, then lets the
        // UI settle.
        fun requestedLanguage() = server.takeRequest(9, java.util.concurrent.TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("lang").also { waitForIdle() }
        // The first request asks in English. The blank biography leads to a second request with no
        // language, which gets the 500, leaving every content view hidden.
        assertEquals("en", requestedLanguage())
        assertEquals(null, requestedLanguage())
        assertEquals("111111", goneViewFlags())
        assertEquals(listOf("Loading", "Error"), ShadowLog.getLogsForTag("ArtistDetailsFragment").map { it.msg }.distinct())
        // With no language, the third response gives a biography but no listener count, so only
        // the first two views show.
        artistDetails.loadBiography("Ar1", null)
        requestedLanguage()
        assertEquals("001111", goneViewFlags())
        // The fourth response fills all six views; 1500 listeners display as 1.5K and 20000 plays
        // as 20K.
        artistDetails.loadBiography("Ar1", "de")
        assertEquals("de", requestedLanguage())
        assertEquals("000000", goneViewFlags())
        assertEquals("Hi there", "${contentViews[1].text}")
        assertEquals("1.5K", "${contentViews[3].text}")
        assertEquals("20K", "${contentViews[5].text}")
    }

    @Test fun pickedImageBecomesCustomArtistImage() {
        val imageUri = Uri.parse("content://x/1")
        shadowOf(activity.contentResolver).registerInputStream(imageUri, "img".byteInputStream())
        // The file that the picked image is expected to be written to for this artist.
        val imageFile = GlideExtension.customArtistImageFile(activity, artistDetails.artist)
        val imageView = artistDetails._binding!!.image
        // RESULT_CANCELED (0) must write nothing, while RESULT_OK (-1) writes the stream's bytes
        // to the file.
        for (resultCode in listOf(0, -1)) {
            imageView.performClick()
            shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, resultCode, Intent().setData(imageUri)) }
            waitForIdle()
            assertEquals(resultCode < 0, imageFile.exists())
        }
        assertEquals("img", imageFile.readText())
        // After a successful pick, the image view shows a bitmap.
        assertTrue(imageView.drawable is BitmapDrawable)
    }
}
