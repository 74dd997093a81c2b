/*
 * Robolectric tests exercise the player screens: the back button, opening lyrics from the cover,
 * the background gradient, the artist image, the Instagram story share and the number roll. Player
 * themes are built by reflection from short names and hosted one at a time, so a single test can
 * loop over them all. Tests that need playback first bind the service, optionally with songs, and
 * open a queue before driving views. Asynchronous work is drained with idle before each assertion.
 */
package com.belvinex.music.fragments.player

import android.app.Activity
import android.net.Uri
import android.view.*
import android.widget.*
import app.playback.*
import app.ui.widgets.*
import com.belvinex.music.R
import com.belvinex.music.activities.*
import com.belvinex.music.appthemehelper.ThemeStore
import com.belvinex.music.fragments.lyrics.LyricsFragment
import com.belvinex.music.fragments.player.full.FullPlayerFragment
import com.belvinex.music.lyrics.LrcView
import com.belvinex.music.model.Artist
import com.belvinex.music.views.NumberRollView
import com.bumptech.glide.Request
import glide.GlideExtension
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import playback.PlayerRemote
import java.io.*

/** Player screens: back, lyrics, gradient, artist image, story, number roll. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {
    // Returns the second child of the activity's root layout. On DriveModeActivity that child
    // finishes the screen, and on ShareInstagramStory it saves and shares the image.
    private fun screenButton(activity: Activity) =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)

    private fun launchMain() = Robolectric.setupActivity(MainActivity::class.java).also { idle() }

    // "adaptive.Adaptive" becomes com.belvinex.music.fragments.player.adaptive.AdaptiveFragment,
    // so each theme is named by its subpackage and class prefix.
    private fun playerTheme(name: String) =
        Class.forName("com.belvinex.music.fragments.player.${name}Fragment").newInstance() as AbsPlayerFragment

    @Test fun backCollapsesPanelThenClosesEachPlayerScreen() {
        bindService()
        val mainActivity = launchMain()
        mainActivity.expandPanel()
        val backButton = mainActivity.findViewById<View>(R.id.back)!!
        // The first back press only changes the panel state to 4 and keeps the activity open. The
        // second one finishes it.
        backButton.performClick()
        assertEquals(4, mainActivity.panelState)
        assertFalse(mainActivity.isFinishing)
        backButton.performClick()
        assertTrue(mainActivity.isFinishing)
        val themes = "adaptive.Adaptive blur.BlurPlayer card.Card cardblur.CardBlur color.Color fit.Fit " +
            "flat.FlatPlayer home.HomePlayer material.Material md3.MD3Player simple.SimplePlayer"
        // Each theme is hosted on its own, and its back button must finish its host.
        for (fragment in themes.split(" ").map(::playerTheme)) {
            val hostActivity = hostFragment(fragment)
            fragment.binding!!.back.performClick()
            assertTrue(hostActivity.isFinishing)
        }
        val driveMode = Robolectric.setupActivity(DriveModeActivity::class.java)
        screenButton(driveMode).performClick()
        assertTrue(driveMode.isFinishing)
    }

    @Test fun coverOpensSyncedAndPlainLyrics() {
        val syncedSong = song(1)
        val plainSong = song(2)
        // Lyrics files sit next to each song's audio path with "mp3" replaced, for example
        // "/m/1.mp3" gives "/m/1.lrc". Every "mp3" in the path is replaced.
        File(syncedSong.data.replace("mp3", "lrc")).writeText("[00:00.00]x\n[00:01.00]y")
        File(plainSong.data.replace("mp3", "txt")).writeText("plain")
        bindService(syncedSong, plainSong)
        PlayerRemote.resumePlaying()
        val mainActivity = launchMain()
        for (containerId in listOf(R.id.cover_container, R.id.cover_lyrics_container)) {
            // Popping the back stack leaves the lyrics screen opened on the previous pass, so each
            // cover container is tested from the player.
            mainActivity.navController.popBackStack()
            mainActivity.expandPanel()
            idle()
            mainActivity.findViewById<ViewGroup>(containerId)!!.getChildAt(0).performClick()
            idle(1100)
            assertTrue(mainActivity.supportFragmentManager.findFragmentById(R.id.fragment_container) is LyricsFragment)
            assertEquals(4, mainActivity.panelState)
        }
        val lrcView = mainActivity.findViewById<LrcView>(R.id.lrc)!!
        assertEquals(-80f, lrcView.offset, 0f)
        assertFalse(lrcView.pending)
        // Skipping to the second song, which has only a .txt file, must switch the screen to plain
        // lyrics.
        PlayerRemote.musicService!!.playNextSong(true)
        idle()
        assertEquals("plain", mainActivity.findViewById<TextView>(R.id.normal_lyrics)!!.text.toString())
    }

    @Test fun backgroundGradientEndsInThemeColorWhileShown() {
        // Each theme is paired with the number passed to AnimationUpdateListener. Only the flat
        // theme ends its gradient in a fixed color resource instead of the accent color.
        for ((themeName, channel) in listOf("flat.FlatPlayer" to 2, "material.Material" to 5, "normal.Player" to 6)) {
            val fragment = playerTheme(themeName)
            val hostActivity = hostFragment(fragment)
            val gradient = fragment.binding!!.colorBackground.background as GradientBackgroundDrawable
            val flatEnd = hostActivity.getColor(0x7f060380)
            assertEquals(if (channel == 2) flatEnd else ThemeStore.accentColor(hostActivity), gradient.colors!![1])
            // The fragment is removed before the animator runs its listener. The test has no
            // assertion after this, so it only checks that updates reach a detached fragment
            // without throwing.
            hostActivity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            val animator = android.animation.ValueAnimator.ofArgb(1, 2)
            animator.addUpdateListener(AnimationUpdateListener(fragment, channel))
            animator.start()
        }
    }

    @Test fun fullPlayerLoadsArtistImageOfSong() {
        bindService()
        val artistImage = hostFragment(FullPlayerFragment()).findViewById<ImageView>(R.id.artist_image)!!
        // The image carries no Glide request tag until a song is queued. After that the request
        // targets the song's artist, with default artist art shown meanwhile.
        assertNull(artistImage.tag)
        PlayerRemote.openQueue(listOf(song(5)))
        idle()
        assertEquals(GlideExtension.getArtistModel(Artist(5, "Ar5")), (artistImage.tag as Request).model)
        assertEquals(R.drawable.default_artist_art, shadowOf(artistImage.drawable).createdFromResId)
    }

    @Test fun shareStorySavesImageAndOpensInstagram() {
        bindService(song(1))
        val storyActivity = Robolectric.setupActivity(ShareInstagramStory::class.java)
        idle()
        val savedImage = ByteArrayOutputStream()
        val imageUri = Uri.parse("content://media/external/images/media/1")
        val resolver = shadowOf(storyActivity.contentResolver)
        // The content resolver hands this stream to the activity for the inserted image Uri, so
        // the saved bytes can be counted.
        resolver.registerOutputStream(imageUri, savedImage)
        screenButton(storyActivity).performClick()
        assertEquals("Design", resolver.insertStatements.last().contentValues.getAsString("_display_name"))
        assertTrue(savedImage.size() > 0)
        val shareIntent = shadowOf(storyActivity).nextStartedActivity
        assertEquals("com.instagram.share.ADD_TO_STORY", shareIntent.action)
        assertEquals(imageUri, shareIntent.data)
    }

    @Test fun numberRollAnimatesToTheEnd() {
        val rollView = NumberRollView(app, null)
        // Right after rollTo the value read through the property is still 0. The assertion after
        // idle shows the animation reached progress 1.
        rollView.rollTo(7)
        assertEquals(0f, RollValueProperty(Float::class.java, "r").get(rollView), 0f)
        idle()
        assertEquals(1f, NumberRollView.getRollProgress(rollView), 0f)
    }
}
