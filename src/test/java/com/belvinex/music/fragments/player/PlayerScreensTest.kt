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
  private fun button(a: Activity) = (a.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)
  private fun main() = Robolectric.setupActivity(MainActivity::class.java).also { idle() }
  private fun theme(n: String) = Class.forName("com.belvinex.music.fragments.player.${n}Fragment").newInstance() as AbsPlayerFragment

  @Test fun back() {
    bindService(); val m = main(); m.expandPanel(); val b = m.findViewById<View>(R.id.back)!!
    b.performClick(); assertEquals(4, m.panelState); assertFalse(m.isFinishing)
    b.performClick(); assertTrue(m.isFinishing)
    for (f in "adaptive.Adaptive blur.BlurPlayer card.Card cardblur.CardBlur color.Color fit.Fit flat.FlatPlayer home.HomePlayer material.Material md3.MD3Player simple.SimplePlayer".split(" ").map(::theme)) {
      val a = hostFragment(f); f.binding!!.back.performClick(); assertTrue(a.isFinishing)
    }
    val d = Robolectric.setupActivity(DriveModeActivity::class.java); button(d).performClick(); assertTrue(d.isFinishing)
  }

  @Test fun lyrics() {
    val a = song(1); val b = song(2)
    File(a.data.replace("mp3", "lrc")).writeText("[00:00.00]x\n[00:01.00]y"); File(b.data.replace("mp3", "txt")).writeText("plain")
    bindService(a, b); PlayerRemote.resumePlaying(); val m = main()
    for (id in listOf(R.id.cover_container, R.id.cover_lyrics_container)) {
      m.navController.popBackStack(); m.expandPanel(); idle()
      m.findViewById<ViewGroup>(id)!!.getChildAt(0).performClick(); idle(1100)
      assertTrue(m.supportFragmentManager.findFragmentById(R.id.fragment_container) is LyricsFragment); assertEquals(4, m.panelState)
    }
    val lrc = m.findViewById<LrcView>(R.id.lrc)!!
    assertEquals(-80f, lrc.offset, 0f); assertFalse(lrc.pending)
    PlayerRemote.musicService!!.playNextSong(true); idle()
    assertEquals("plain", m.findViewById<TextView>(R.id.normal_lyrics)!!.text.toString())
  }

  @Test fun gradient() {
    for ((n, ch) in listOf("flat.FlatPlayer" to 2, "material.Material" to 5, "normal.Player" to 6)) {
      val f = theme(n); val a = hostFragment(f)
      val g = f.binding!!.colorBackground.background as GradientBackgroundDrawable
      assertEquals(if (ch == 2) a.getColor(0x7f060380) else ThemeStore.accentColor(a), g.colors!![1])
      a.supportFragmentManager.beginTransaction().remove(f).commitNow()
      android.animation.ValueAnimator.ofArgb(1, 2).apply { addUpdateListener(AnimationUpdateListener(f, ch)) }.start()
    }
  }

  @Test fun artist() {
    bindService(); val iv = hostFragment(FullPlayerFragment()).findViewById<ImageView>(R.id.artist_image)!!
    assertNull(iv.tag)
    PlayerRemote.openQueue(listOf(song(5))); idle()
    assertEquals(GlideExtension.getArtistModel(Artist(5, "Ar5")), (iv.tag as Request).model)
    assertEquals(R.drawable.default_artist_art, shadowOf(iv.drawable).createdFromResId)
  }

  @Test fun story() {
    bindService(song(1)); val st = Robolectric.setupActivity(ShareInstagramStory::class.java); idle()
    val jpg = ByteArrayOutputStream(); val u = Uri.parse("content://media/external/images/media/1")
    shadowOf(st.contentResolver).registerOutputStream(u, jpg)
    button(st).performClick()
    assertEquals("Design", shadowOf(st.contentResolver).insertStatements.last().contentValues.getAsString("_display_name"))
    assertTrue(jpg.size() > 0)
    val i = shadowOf(st).nextStartedActivity
    assertEquals("com.instagram.share.ADD_TO_STORY", i.action); assertEquals(u, i.data)
  }

  @Test fun roll() {
    val v = NumberRollView(app, null); v.rollTo(7)
    assertEquals(0f, RollValueProperty(Float::class.java, "r").get(v), 0f)
    idle(); assertEquals(1f, NumberRollView.getRollProgress(v), 0f)
  }
}
