/*
 * Shared helpers and Robolectric tests for the music service. song registers media info so
 * ShadowMediaPlayer can prepare its path, bindService wires a real MusicService into
 * PlayerRemote's binding and opens a queue, and hostFragment attaches a fragment to a new
 * activity. The tests then drive the service, its single, cross-fade and gapless players, the
 * session callback, queue clicks, favourites and the playing notification, using idle to advance
 * time and checking shadow state, broadcasts and database rows.
 */
package app.playback

import android.app.*
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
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

/**
 * Advances the main looper's virtual clock by millis and runs whatever falls due; 0 runs only
 * tasks already due.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun song(songId: Long, durationMillis: Int = 99999): Song {
    // The data path is filesDir/<id>.mp3, and the registered MediaInfo makes a ShadowMediaPlayer
    // given that path prepare with durationMillis as its length, 99999 ms by default.
    val song = Song(songId, "S$songId", 1, 2020, durationMillis.toLong(), File(app.filesDir, "$songId.mp3").path, 0, 1, "Al", songId, "Ar$songId", null, null)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), ShadowMediaPlayer.MediaInfo(durationMillis, 0))
    return song
}

fun bindService(vararg queue: Song): MusicService {
    val service = Robolectric.setupService(MusicService::class.java)
    // Binding is faked by giving the set-up service's binder to the shadow application, so
    // PlayerRemote connects to this instance; idle delivers the connection before the queue opens.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.onBind(null))
    PlayerRemote.bindToService(app)
    idle()
    PlayerRemote.openQueue(queue.toList())
    return service
}

fun hostFragment(fragment: Fragment): FragmentActivity {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // commitNow and idle make sure the fragment's views exist and its posted work has run before
    // the caller looks up views.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idle()
    return activity
}

/** Playback: service, fades, gapless, queue, favourites, notification. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test fun playFadesInAndOpensAudioEffect() {
        val service = bindService(song(1))
        val player = service.controller.player as SinglePlayer
        val mediaPlayer = shadowOf(player.currentPlayer)
        var callbackCount = 0
        // Before any fade duration is set, startWithFade calls its callback right away, exactly
        // once.
        PlaybackController(service).startWithFade { callbackCount++ }
        assertEquals(1, callbackCount)
        // Without a fade, play keeps the 0.5 volume set on the player.
        player.setVolume(.5f)
        service.play()
        assertEquals(.5f, mediaPlayer.leftVolume, 0f)
        service.pause()
        // With a 300 ms fade, play starts the media player at volume 0; after idling, the next
        // play finds it at full volume.
        PreferenceUtil.audioFadeDuration = 300L
        service.play()
        assertEquals(0f, mediaPlayer.leftVolume, 0f)
        idle()
        service.play()
        assertEquals(1f, mediaPlayer.leftVolume, 0f)
        // Two open-session broadcasts are expected, and the last must carry the player's audio
        // session id and the music content type.
        val openIntents = broadcasts(ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        assertEquals(2, openIntents.size)
        val openIntent = openIntents.last()
        assertEquals(player.audioSessionId(), openIntent.getIntExtra(EXTRA_AUDIO_SESSION, -1))
        assertEquals(CONTENT_TYPE_MUSIC, openIntent.getIntExtra(EXTRA_CONTENT_TYPE, -1))
        // Closing with a player sends the session id; closing after the player is cleared still
        // broadcasts, but without that extra.
        service.controller.sendCloseAudioEffect()
        service.controller.player = null
        service.controller.sendCloseAudioEffect()
        assertEquals(listOf(true, false), broadcasts(ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION).map { it.hasExtra(EXTRA_AUDIO_SESSION) })
    }

    @Test fun crossFadeHandsOverToNextSong() {
        PreferenceUtil.init(app)
        // A one-second cross-fade is set before binding, together with a first song only 1000 ms
        // long.
        PreferenceUtil.crossFadeDuration = 1
        val service = bindService(song(1, 1000), song(2))
        val player = service.controller.player as CrossFadePlayer
        val outgoing = shadowOf(player.currentPlayer)
        idle()
        service.play()
        // One main-looper task starts the hand-over: the incoming player is at volume 0 and the
        // outgoing player at 1.
        shadowOf(Looper.getMainLooper()).runOneTask()
        val incoming = shadowOf(player.currentPlayer)
        assertEquals(listOf(0f, 1f), listOf(incoming.leftVolume, outgoing.rightVolume))
        // After idling the volumes have swapped, the queue position is 1 and the outgoing player
        // has reached END.
        idle()
        assertEquals(listOf(1f, 0f), listOf(incoming.leftVolume, outgoing.rightVolume))
        assertEquals(1, service.position)
        assertEquals(END, outgoing.state)
    }

    @Test fun gaplessChainsAndReleasesNextPlayer() {
        PreferenceUtil.init(app)
        PreferenceUtil.isGapLessPlayback = true
        val service = bindService()
        val player = service.controller.player as GaplessPlayer
        // The stub records the player chained after it, and can be told to throw when a non-null
        // player is chained.
        val currentPlayer = object : MediaPlayer() {
            var chainedPlayer: MediaPlayer? = null
            var refuseChaining = false
            override fun setNextMediaPlayer(nextPlayer: MediaPlayer?) {
                if (refuseChaining && nextPlayer != null) throw IllegalStateException()
                chainedPlayer = nextPlayer
            }
        }
        player.currentPlayer = currentPlayer
        // Opening two songs must prepare the second on its own player and chain it after the
        // current one.
        PlayerRemote.openQueue(listOf(song(1), song(2)))
        val nextPlayer = currentPlayer.chainedPlayer!!
        assertSame(nextPlayer, player.nextPlayer)
        // Callback kind 2 with false must drop the next player and release it to END.
        CallbackFunction(player, 2)(false)
        assertNull(player.nextPlayer)
        assertEquals(END, shadowOf(nextPlayer).state)
        // When chaining throws, changing repeat mode must leave no next player and the current
        // player unchained.
        currentPlayer.refuseChaining = true
        service.setRepeatMode(0, false)
        assertNull(player.nextPlayer)
        assertNull(currentPlayer.chainedPlayer)
    }

    @Test fun sessionCallbackUpdatesState() {
        val service = bindService(song(1), song(2))
        // Provider kind 99 hands out the service's media-session callback.
        val callback = DeferredProvider(service, 99)() as SessionCallback
        // State 3 is PlaybackState.STATE_PLAYING and state 2 is STATE_PAUSED.
        fun sessionState() = getField<PlaybackState>(service.mediaSession, "mPlaybackState").state
        fun lastBroadcastAction() = shadowOf(app).broadcastIntents.last().action
        callback.onPlay()
        idle()
        assertEquals(3, sessionState())
        assertEquals(MusicService.PLAY_STATE_CHANGED, lastBroadcastAction())
        callback.onSkipToNext()
        assertEquals(1, service.position)
        callback.onPause()
        idle()
        assertEquals(2, sessionState())
        // After the two handler calls, repeat mode is 2 on both the service and PreferenceUtil,
        // and the last broadcast is META_CHANGED.
        FolderActionHandler(service, 2, 3)(true)
        FolderActionHandler(service, 0, 3)(true)
        assertEquals(2, service.repeatMode)
        assertEquals(2, PreferenceUtil.repeatMode)
        assertEquals(MusicService.META_CHANGED, lastBroadcastAction())
    }

    @Test fun queueClickPlaysFirstEightSongs() {
        val service = bindService()
        val songs = (1L..9).map { song(it) }
        val contentView = Robolectric.setupActivity(Activity::class.java).findViewById<View>(android.R.id.content)!!
        // Click kind 5 plays only the first 8 of the 9 songs and locks the clicked view: still
        // unclickable at 499 ms, clickable again at 500.
        ClickHandler(songs, 5).onClick(contentView)
        assertFalse(contentView.isClickable)
        assertEquals(songs.take(8), service.playingQueue)
        assertTrue(service.isPlaying())
        idle(499)
        assertFalse(contentView.isClickable)
        idle(1)
        assertTrue(contentView.isClickable)
    }

    @Test fun favouriteButtonTogglesFavourite() {
        val playingSong = song(1)
        bindService(playingSong)
        // The favourite button is taken as the first child of the controls container.
        val favouriteButton = hostFragment(FullPlayerFragment()).findViewById<ViewGroup>(R.id.controls_container)!!.getChildAt(0)
        for (favourite in listOf(true, false)) {
            favouriteButton.performClick()
            // The toggle completes in real time, so the loop sleeps and drains the main looper, up
            // to 99 times, until the button matches.
            repeat(99) {
                if (favouriteButton.isActivated != favourite) {
                    Thread.sleep(9)
                    idle()
                }
            }
            assertEquals(favourite, favouriteButton.isActivated)
            // The toggle must also be stored in the database.
            assertEquals(favourite, MusicDatabase.getInstance(app).isFavorite(playingSong))
        }
    }

    @Test fun notificationKeepsItsActionsAndFollowsColourPreference() {
        val service = bindService(song(1), song(2))
        fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        fun actionCount() = getField<List<*>>(notification().contentView, "mActions").size
        val firstSongActions = actionCount()
        // Ten skips must leave the same number of RemoteViews actions as for the first song, so
        // each update replaces actions rather than adding to them.
        repeat(10) { service.playNextSong(true) }
        idle()
        assertEquals(firstSongActions, actionCount())
        fun inflate(shown: Notification) = shown.contentView.apply(app, null)!!
        fun albumArt(shown: Notification) = inflate(shown).findViewById<ImageView>(R.id.notification_image)!!.drawable
        idle()
        // A createdFromResId of -1 means the album art is a drawable built at runtime, not a
        // resource.
        assertEquals(-1, shadowOf(albumArt(notification())).createdFromResId)
        assertTrue(notification().extras.getBoolean(Notification.EXTRA_COLORIZED))
        // Samples pixel (11, 12) of the play/pause icon: transparent while playing, not
        // transparent once paused, so the icon follows the play state.
        fun playPauseIconAlpha() = Color.alpha((notification().bigContentView.apply(app, null).findViewById<ImageView>(R.id.button_toggle_play_pause)!!.drawable as BitmapDrawable).bitmap.getPixel(11, 12))
        assertEquals(0, playPauseIconAlpha())
        service.pause()
        idle()
        assertNotEquals(0, playPauseIconAlpha())
        // With colouring off and the notification rebuilt through the handler, it is no longer
        // colorized and the title colour is -0x22000000, which is 0xDE000000, black at alpha 0xDE.
        PreferenceUtil.isColoredNotification = false
        FolderActionHandler(service, 0, 3)(true)
        assertFalse(notification().extras.getBoolean(Notification.EXTRA_COLORIZED))
        assertEquals(-0x22000000, inflate(notification()).findViewById<TextView>(R.id.notification_title)!!.currentTextColor)
        // A classic notification for song 9 whose target receives null must call the finish
        // callback once and fall back to the default album art.
        val classicNotification = PlayingNotificationClassic(app)
        var finishedCount = 0
        classicNotification.update(song(9), false) {}
        NotificationTarget(9, classicNotification) { finishedCount++ }.d(null)
        assertEquals(1, finishedCount)
        assertEquals(R.drawable.default_album_art, shadowOf(albumArt(classicNotification.build())).createdFromResId)
    }
}
