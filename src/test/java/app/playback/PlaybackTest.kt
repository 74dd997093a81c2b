package app.playback

import android.app.*
import android.content.ComponentName
import android.media.*
import android.media.audiofx.AudioEffect.*
import android.media.session.PlaybackState
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bindings.DeferredProvider
import app.browse.FolderActionHandler
import app.model.CallbackFunction
import app.notification.NotificationTarget
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.db.MusicDatabase
import com.belvinex.music.fragments.player.full.FullPlayerFragment
import com.belvinex.music.model.Song
import com.belvinex.music.service.*
import com.belvinex.music.service.notification.PlayingNotificationClassic
import com.belvinex.music.util.PreferenceUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State.END
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers.getField
import playback.*
import java.io.File
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun song(songId: Long, durationMillis: Int = 99999): Song {
    val song = Song(songId, "S$songId", 1, 2020, durationMillis.toLong(), File(app.filesDir, "$songId.mp3").path, 0, 1, "Al", songId, "Ar$songId", null, null)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), ShadowMediaPlayer.MediaInfo(durationMillis, 0))
    return song
}

fun bindService(vararg queue: Song): MusicService {
    val service = Robolectric.setupService(MusicService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.onBind(null))
    PlayerRemote.bindToService(app)
    idle()
    PlayerRemote.openQueue(queue.toList())
    return service
}

fun hostFragment(fragment: Fragment): FragmentActivity {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idle()
    return activity
}

/** Playback: service, fades, gapless, queue, favourites, notification. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
  private fun sent(a: String) = shadowOf(app).broadcastIntents.filter { it.action == a }

  @Test fun fade() {
    val s = bindService(song(1)); val p = s.controller.player as SinglePlayer; val v = shadowOf(p.currentPlayer)
    var n = 0
    PlaybackController(s).startWithFade { n++ }
    assertEquals(1, n)
    p.setVolume(.5f); s.play()
    assertEquals(.5f, v.leftVolume, 0f)
    s.pause(); PreferenceUtil.audioFadeDuration = 300L; s.play()
    assertEquals(0f, v.leftVolume, 0f)
    idle(); s.play()
    assertEquals(1f, v.leftVolume, 0f)
    val o = sent(ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).apply { assertEquals(2, size) }.last()
    assertEquals(p.audioSessionId(), o.getIntExtra(EXTRA_AUDIO_SESSION, -1)); assertEquals(CONTENT_TYPE_MUSIC, o.getIntExtra(EXTRA_CONTENT_TYPE, -1))
    s.controller.sendCloseAudioEffect(); s.controller.player = null; s.controller.sendCloseAudioEffect()
    assertEquals(listOf(true, false), sent(ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION).map { it.hasExtra(EXTRA_AUDIO_SESSION) })
  }

  @Test fun crossfade() {
    PreferenceUtil.init(app); PreferenceUtil.crossFadeDuration = 1
    val s = bindService(song(1, 1000), song(2)); val p = s.controller.player as CrossFadePlayer; val out = p.currentPlayer
    idle(); s.play(); shadowOf(Looper.getMainLooper()).runOneTask()
    val i = shadowOf(p.currentPlayer); val o = shadowOf(out)
    assertEquals(listOf(0f, 1f), listOf(i.leftVolume, o.rightVolume))
    idle(); assertEquals(listOf(1f, 0f, 1), listOf(i.leftVolume, o.rightVolume, s.position)); assertEquals(END, o.state)
  }

  @Test fun gapless() {
    PreferenceUtil.init(app); PreferenceUtil.isGapLessPlayback = true
    val s = bindService(); val p = s.controller.player as GaplessPlayer
    val r = object : MediaPlayer() {
      var n: MediaPlayer? = null; var f = false
      override fun setNextMediaPlayer(x: MediaPlayer?) { if (f && x != null) throw IllegalStateException(); n = x }
    }
    p.currentPlayer = r; PlayerRemote.openQueue(listOf(song(1), song(2)))
    val next = r.n!!; assertSame(next, p.nextPlayer)
    CallbackFunction(p, 2)(false)
    assertNull(p.nextPlayer); assertEquals(END, shadowOf(next).state)
    r.f = true; s.setRepeatMode(0, false)
    assertNull(p.nextPlayer); assertNull(r.n)
  }

  @Test fun state() {
    val s = bindService(song(1), song(2)); val cb = DeferredProvider(s, 99)() as SessionCallback
    fun st() = getField<PlaybackState>(s.mediaSession, "mPlaybackState").state
    fun last() = shadowOf(app).broadcastIntents.last().action
    cb.onPlay(); idle()
    assertEquals(3, st()); assertEquals(MusicService.PLAY_STATE_CHANGED, last())
    cb.onSkipToNext(); assertEquals(1, s.position)
    cb.onPause(); idle(); assertEquals(2, st())
    FolderActionHandler(s, 2, 3)(true); FolderActionHandler(s, 0, 3)(true)
    assertEquals(2, s.repeatMode); assertEquals(2, PreferenceUtil.repeatMode); assertEquals(MusicService.META_CHANGED, last())
  }

  @Test fun queueClick() {
    val s = bindService(); val q = (1L..9).map { song(it) }
    val v = Robolectric.setupActivity(Activity::class.java).findViewById<View>(android.R.id.content)!!
    ClickHandler(q, 5).onClick(v)
    assertFalse(v.isClickable); assertEquals(q.take(8), s.playingQueue); assertTrue(s.isPlaying())
    idle(499); assertFalse(v.isClickable); idle(1); assertTrue(v.isClickable)
  }

  @Test fun favourite() {
    val a = song(1); bindService(a)
    val v = hostFragment(FullPlayerFragment()).findViewById<ViewGroup>(R.id.controls_container)!!.getChildAt(0)
    for (on in listOf(true, false)) {
      v.performClick()
      repeat(99) { if (v.isActivated != on) { Thread.sleep(9); idle() } }
      assertEquals(on, v.isActivated); assertEquals(on, MusicDatabase.getInstance(app).isFavorite(a))
    }
  }

  @Test fun notification() {
    val s = bindService(song(1), song(2))
    fun n() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
    fun actions() = getField<List<*>>(n().contentView, "mActions").size
    val first = actions(); repeat(10) { s.playNextSong(true) }; idle(); assertEquals(first, actions())
    fun v(n: Notification) = n.contentView.apply(app, null)!!
    fun img(n: Notification) = v(n).findViewById<ImageView>(R.id.notification_image)!!.drawable
    assertEquals(-1, shadowOf(img(n())).createdFromResId)
    assertTrue(n().extras.getBoolean(Notification.EXTRA_COLORIZED))
    PreferenceUtil.isColoredNotification = false; FolderActionHandler(s, 0, 3)(true)
    assertFalse(n().extras.getBoolean(Notification.EXTRA_COLORIZED)); assertEquals(-0x22000000, v(n()).findViewById<TextView>(R.id.notification_title)!!.currentTextColor)
    val pn = PlayingNotificationClassic(app); var k = 0
    pn.update(song(9)) {}; NotificationTarget(9, pn) { k++ }.d(null)
    assertEquals(1, k); assertEquals(R.drawable.default_album_art, shadowOf(img(pn.build())).createdFromResId)
  }
}
