package com.belvinex.music.fragments
// Library screens, Folders tab, artist details; fixture: MediaStore rows (provider "media"), bound service, MainActivity.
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
import artistinjection.*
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
import genreinjection.*
import glide.*
import homeinjection.*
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

val root: String get() = Environment.getExternalStorageDirectory().path
var rows = listOf<Array<Any>>()
fun row(i: Int, p: String) = arrayOf<Any>(i, "${'@' + i}", "$root/$p", 9 + i, "Al$i", 19 + i, "Ar$i", 5, "Rock")
fun idle() = repeat(9) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
fun View.t(): List<String> = if (this is TextView) listOf("$text") else (this as? ViewGroup)?.run { (0 until childCount).flatMap { getChildAt(it).t() } }.orEmpty()
val MainActivity.f get() = supportFragmentManager.findFragmentById(fragment_container) as AbsMainActivityFragment
fun MainActivity.go(id: Int, b: Bundle? = null) = navController.navigate(id, b).also { idle() }
fun main(): MainActivity {
	rows = listOf(row(1, "zeta/A.mp3"), row(2, "zeta/B.mp3"))
	val x = RuntimeEnvironment.getApplication()
	shadowOf(x).setComponentNameAndServiceForBindService(ComponentName(x, MusicService::class.java), Robolectric.setupService(MusicService::class.java).onBind(null))
	ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
		override fun onCreate() = true
		override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
			MatrixCursor(arrayOf("_id", "title", "_data", "album_id", "album", "artist_id", "artist", "genre_id", "genre")).apply { rows.forEach(::addRow) }
		override fun getType(u: Uri) = null
		override fun insert(u: Uri, v: ContentValues?) = null
		override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
		override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
	})
	return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
	val a by lazy { main() }
	fun s() = a.f.view!!.t().joinToString()
	fun d(id: Int, b: Bundle) = a.go(id, b).let { (a.f as AbsDetailsFragment).run { assertFalse(isPostponed); "${_binding!!.progressIndicator.visibility}${_binding!!.toolbar.title}|${_binding!!.text.text}|${songAdapter.dataSet.map { it.title }}" } }
	@Test fun tabs() {
		assertEquals("Home, Songs, Albums, Artists, Playlists", a.navigationTabs.t().joinToString())
		fun onScreen(v: View) = IntArray(2).also(v::getLocationInWindow)[1].let { it >= 0 && v.height > 0 && it + v.height <= a.window.decorView.height }
		assertTrue(listOf(a.fragmentContainer, a.slidingPanel, a.navigationTabs).all(::onScreen))
		a.slidingPanel.performClick(); assertEquals(STATE_EXPANDED, a.panelState)
		a.onBackPressedDispatcher.onBackPressed(); idle()
		assertEquals(STATE_COLLAPSED, a.panelState); assertFalse(a.isFinishing); assertTrue(onScreen(a.fragmentContainer))
		a.navigationTabs.getChildAt(3).performClick(); idle()
		assertTrue(s().startsWith("Ar1, 1 albums, 1 songs, Ar2"))
	}
	@Test fun lists() {
		fun l() = listOf(Home, Songs, Albums).map { a.selectTab(it); idle(); s() } + d(genreDetailsFragment, DetailArgs.of(Genre(5, "Rock", 2)))
		assertEquals(listOf("Recently added, A, B, Albums, Al1, Al2, Artists, Ar1, Ar2", "A, Ar1, B, Ar2, Shuffle", "Al1, Ar1, Al2, Ar2, Shuffle", "4Rock|2|[A, B]"), l())
		rows = listOf(); a.f.libraryViewModel.refresh(); idle()
		assertEquals(listOf("", "Shuffle", "Shuffle", "4Rock|2|[]"), l())
		val cb: (Any?) -> Unit = {}; val d = MutableLiveData(0)
		d.observeForever(FunctionObserver(7, cb)); d.removeObserver(FunctionObserver(8, cb))
		assertTrue(!d.hasObservers() && FunctionObserver(8, cb) == FunctionObserver(7, cb))
	}
	@Test fun hilt() = listOf(action_home, action_artist, action_genre).forEach {
		a.go(it); val f = a.f; val d = (f as s4.b).d()
		assertSame(a, (f.context as q4.l).baseContext)
		assertTrue(d === f.d() && d is HomeFragmentInjector && d is ArtistsFragmentInjector && d is GenresFragmentInjector && f.layoutInflater.context is q4.l)
		f.onAttach(a)
		assertTrue(assertThrows(IllegalStateException::class.java) { f.onAttach(Activity()) }.message!!.startsWith("onAttach called multiple"))
	}
	@Test fun menus() {
		fun m() = PopupMenu(a, a.fragmentContainer).menu.also { a.onCreateOptionsMenu(it) }
		for (id in listOf(action_album, action_artist, action_genre, action_home, action_playlist, action_song)) {
			a.go(id); m().findItem(action_search).actionView!!.performClick(); idle()
			assertTrue(a.f is SearchFragment)
		}
		a.go(action_album); val f = a.f as AlbumsFragment
		assertTrue(a.onOptionsItemSelected(m().findItem(action_grid_size_3))); idle()
		assertEquals(3, (f.layoutManager as GridLayoutManager).spanCount)
		assertTrue(m().findItem(action_grid_size_3).isChecked)
		a.go(action_song); assertFalse(m().findItem(action_grid_size_1).isVisible)
		AlbumListCallback(f, 1)(MenuEvent(0))
	}
	@Test fun details() {
		val db = MusicDatabase.getInstance(a); db.toggleFavorite(a.f.libraryViewModel.repository.songs()[0])
		assertEquals("4Al1|Ar1|[A]", d(albumDetailsFragment, DetailArgs.of("albumId", 10)))
		assertEquals("4Ar2|1 albums, 1 songs|[B]", d(artistDetailsFragment, DetailArgs.of("artistId", 21)))
		assertEquals("4Ar1|1 albums, 1 songs|[A]", d(albumArtistDetailsFragment, Bundle().apply { putString("artistName", "Ar1") }))
		assertEquals("4Favorites||[A]", d(playlistDetailsFragment, DetailArgs.of("playlistId", db.playlists()[0].playlistId)))
		for (id in listOf(action_search, userInfoFragment, detailListFragment)) { a.go(id, DetailArgs.of("section", 0)); assertFalse(a.f.isPostponed) }
		val v = a.f.view as ViewGroup; rows = rows.take(1); v.getChildAt(0).performClick(); idle()
		assertEquals(listOf("A", "Ar1"), v.getChildAt(1).t())
		a.go(albumDetailsFragment, DetailArgs.of("albumId", 10))
		(a.f as AbsDetailsFragment)._binding!!.toolbar.getChildAt(0).performClick(); idle()
		assertTrue(a.f is DetailListFragment)
	}
	@Test fun panel() {
		CallbackFunction(a, 24)(40)
		for (v in listOf(a.slidingPanel, a.navigationTabs)) assertEquals(40, (v.layoutParams as ViewGroup.MarginLayoutParams).marginEnd)
		a.go(action_song); a.f.libraryViewModel.setFabMargin(30); idle()
		assertEquals(30, ((a.f as AbsRecyclerViewFragment<*, *>)._binding!!.shuffleButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
		AnimationUpdateListener(a, 7).onAnimationUpdate(ValueAnimator.ofInt(0, 25).apply { setCurrentFraction(1f) })
		assertEquals(-25f, a.slidingPanel.translationY)
		a.expandPanel(); assertEquals(listOf(8, 0f), listOf(a.fragmentContainer.visibility, a.navigationTabs.alpha))
		a.collapsePanel(); assertEquals(0, a.fragmentContainer.visibility)
	}
}

@RunWith(RobolectricTestRunner::class)
class FoldersTest {
	val a by lazy {
		File(root, "zeta").mkdirs(); for (n in "b.mp3 Alpha.mp3 .h.mp3 c.txt".split(" ")) File(root, n).createNewFile()
		main().also { rows += listOf(row(3, "b.mp3")); it.go(action_folder) }
	}
	val f get() = a.f as FoldersFragment
	fun v(i: Int) = (a.f.view as ViewGroup).getChildAt(i) as ViewGroup
	fun q() = PlayerRemote.musicService!!.playingQueue.map { it.title }
	val l = listOf("zeta", "Alpha.mp3", "b.mp3")
	fun pick(v: ViewGroup, row: Int, id: Int) {
		(v.getChildAt(row) as ViewGroup).getChildAt(2).performClick()
		ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(id)) }; idle()
	}
	@Test fun listing() {
		assertEquals(l, v(3).t().filter { it != "" })
		assertEquals(listOf<File>(), FolderLoader(f).apply { fragmentRef.clear() }.loadInBackground())
		f.resetCrumbs(); assertEquals(listOf<File>(), FolderLoader(f).loadInBackground())
	}
	@Test fun rowMenus() {
		val v = v(3); val old = v.getChildAt(0) as ViewGroup
		pick(v, 0, action_play); assertEquals(listOf("A", "B"), q())
		pick(v, 2, action_play_next); pick(v, 2, action_add_to_current_playing); pick(v, 1, action_play)
		assertEquals(listOf("A", "C", "B", "C"), q())
		pick(v, 2, action_delete_from_device)
		assertEquals("C", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
		v(2).getChildAt(0).performClick(); idle()
		val p = ShadowPopupMenu.getLatestPopupMenu(); old.getChildAt(2).performClick()
		assertSame(p, ShadowPopupMenu.getLatestPopupMenu())
	}
	@Test fun storage() {
		v(3).getChildAt(0).performClick(); idle()
		assertEquals(listOf<String>(), v(3).t())
		v(2).getChildAt(0).performClick(); idle()
		assertEquals(listOf(1, File(root).canonicalFile), listOf(v(1).childCount, f.getActiveCrumb()!!.file))
		assertEquals(l, v(3).t().filter { it != "" })
	}
	@Test fun navigation() {
		for (i in 0..1) { if (i > 0) a.go(libraryFragment); (a.f.view as ViewGroup).getChildAt(0).performClick(); idle(); assertTrue(a.f is SearchFragment) }
	}
	@Test fun playlistMenu() {
		val db = MusicDatabase.getInstance(a); f.libraryViewModel.run { db.toggleFavorite(repository.songs()[0]); refresh() }; a.go(action_playlist)
		val v = v(0)
		pick(v, 0, action_play); assertEquals(listOf("A"), q())
		pick(v, 0, action_delete_playlist); assertEquals(0, v.childCount + db.playlists().size)
	}
	@Test fun comparators() {
		assertTrue(MultiComparator(1).compare("a", "b") < 0 && MultiComparator(2).compare(2.0, 1.5) > 0)
		val r = Swatch(Color.RED, 5); val g = Swatch(Color.GRAY, 9)
		assertEquals(listOf(g, r), listOf(r, g).sortedWith(MultiComparator(3)))
		assertEquals(listOf(r, g), listOf(g, r).sortedWith(MultiComparator(4)))
	}
}

@RunWith(RobolectricTestRunner::class)
class ArtistDetailsTest {
	val a by lazy { main().apply { go(artistDetailsFragment, DetailArgs.of("artistId", 20)) } }
	val f get() = a.f as AbsArtistDetailsFragment
	@Test fun biography() {
		val s = MockWebServer()
		fun r(c: String, l: String = "") = s.enqueue(MockResponse().setBody("""{"artist":{"bio":{"content":"$c"},"stats":{"listeners":"$l","playcount":"20000"}}}"""))
		r(" "); s.enqueue(MockResponse().setResponseCode(500)); r("Hi there"); r("Hi there", "1500")
		PreferenceUtil.lastFmBaseUrl = "${s.url("/")}"
		val v = f._binding!!.fragmentArtistContent.root.run { List(6) { getChildAt(it) as TextView } }
		fun vis() = v.joinToString("") { "${it.visibility / 8}" }
		fun t() = s.takeRequest(9, java.util.concurrent.TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("lang").also { idle() }
		assertEquals(listOf("en", null), List(2) { t() })
		assertEquals("111111", vis())
		assertEquals(listOf("Loading", "Error"), ShadowLog.getLogsForTag("ArtistDetailsFragment").map { it.msg }.distinct())
		f.loadBiography("Ar1", null); t()
		assertEquals("001111", vis()); assertEquals("Hi there", "${v[1].text}")
		f.loadBiography("Ar1", "de"); assertEquals("de", t())
		assertEquals("000000", vis()); assertEquals("1.5K 20K", "${v[3].text} ${v[5].text}")
	}
	@Test fun image() {
		val u = Uri.parse("content://x/1"); shadowOf(a.contentResolver).registerInputStream(u, "img".byteInputStream())
		val file = GlideExtension.customArtistImageFile(a, f.artist); val i = f._binding!!.image
		for (r in listOf(0, -1)) {
			i.performClick(); shadowOf(a).run { receiveResult(nextStartedActivityForResult.intent, r, Intent().setData(u)) }; idle()
			assertEquals(r < 0, file.exists())
		}
		assertEquals("img", file.readText()); assertTrue(i.drawable is BitmapDrawable)
	}
}
