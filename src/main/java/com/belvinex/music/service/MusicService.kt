/*
 * A bound service that owns the queue and drives the player through PlaybackController.
 * originalQueue holds the order as given; setShuffleMode rebuilds playingQueue from it, shuffled
 * with the current song first when mode is 1, and position indexes playingQueue. Every move to a
 * song goes through openCurrent, which sets the data source and preloads the next path that
 * nextPosition picks from repeatMode. After each change it broadcasts META_CHANGED to its own
 * package and updates the notification, which keeps the service in the foreground while playing.
 */
package com.belvinex.music.service

import android.app.*
import android.content.Intent
import android.media.session.*
import android.os.*
import app.bindings.DeferredProvider
import app.browse.FolderActionHandler
import app.playback.*
import com.belvinex.music.db.MusicDatabase
import com.belvinex.music.model.Song
import com.belvinex.music.service.notification.PlayingNotificationClassic
import com.belvinex.music.util.PreferenceUtil
import playback.*

/** Plays the queue, keeps the media session and the notification, and records the songs played. */
class MusicService : Service(), PlaybackSession {
    // Hands clients the service object itself.
    inner class MusicBinder : Binder() {
        val service get() = this@MusicService
    }

    private val handler = Handler(Looper.getMainLooper())
    private val sessionCallback by lazy(DeferredProvider(this, 99))
    // Set in onCreate; any use before that throws.
    lateinit var controller: PlaybackController
    lateinit var mediaSession: MediaSession
    private lateinit var notification: PlayingNotificationClassic
    // The order in which songs play; rebuilt from originalQueue whenever the shuffle mode is set.
    val playingQueue = ArrayList<Song>()
    private var originalQueue = listOf<Song>()
    // -1 means no current song, and currentSong then gives Song.emptySong.
    var position = -1
    var repeatMode = 0
    var shuffleMode = 0
    var update = false
    // Makes sure recordPlay runs at most once per opened song.
    private var recorded = false
    val currentSong get() = playingQueue.getOrElse(position) { Song.emptySong }
    // Throws if the controller has no player.
    private val player get() = controller.player!!
    private val database get() = MusicDatabase.getInstance(this)

    override fun onCreate() {
        super.onCreate()
        PreferenceUtil.init(this)
        controller = PlaybackController(this)
        // The cast throws unless sessionCallback is a SessionCallback.
        mediaSession = MediaSession(this, "MusicService").apply { setCallback(sessionCallback as SessionCallback); isActive = true }
        notification = PlayingNotificationClassic(this)
        shuffleMode = PreferenceUtil.shuffleMode
        FolderActionHandler(this, PreferenceUtil.repeatMode, 3)(true)
    }

    override fun onBind(intent: Intent?) = MusicBinder()

    override fun onDestroy() {
        controller.sendCloseAudioEffect()
        player.release()
        mediaSession.release()
        // Id 1 is the same one used by startForeground and notify below.
        getSystemService(NotificationManager::class.java)?.cancel(1)
        PlayerRemote.musicService = null
        super.onDestroy()
    }

    fun isPlaying() = player.isPlaying()
    fun songProgressMillis() = player.position()

    fun openQueue(queue: List<Song>, startPosition: Int, startPlaying: Boolean) {
        val wasPlaying = isPlaying()
        // Copied, so later changes to the caller's list do not reach the queue.
        originalQueue = queue.toList()
        // Rebuilds playingQueue and points position at the start song; an out-of-range start gives
        // null and position -1.
        setShuffleMode(shuffleMode, queue.getOrNull(startPosition))
        // Plays if the song opened and playback was requested or already running; otherwise it
        // only posts the state dispatch.
        if (openCurrent() && (startPlaying || wasPlaying)) play() else handler.post(DispatchRunnable(0, this, null))
        sendChangeInternal(META_CHANGED)
    }

    fun addSongs(songs: List<Song>, next: Boolean) {
        // With next, songs go right after the current one, so position 2 inserts at 3; otherwise
        // at the end. originalQueue always appends.
        playingQueue.addAll(if (next) position + 1 else playingQueue.size, songs)
        originalQueue += songs
        // When a song is current, only the preloaded next path is refreshed; otherwise the first
        // song is opened without playing.
        if (position >= 0) return prepareNext()
        position = 0
        openCurrent()
    }

    private fun openCurrent(): Boolean {
        recorded = false
        val opened = position in playingQueue.indices && player.setDataSource(currentSong.data)
        // When the song cannot be opened, its play count is deleted.
        if (opened) prepareNext() else database.deletePlayCount(currentSong)
        return opened
    }

    private fun prepareNext() = player.setNextDataSource(playingQueue.getOrNull(nextPosition(false))?.data)

    // repeatMode 2 stays on the same song unless forced. Past the last song, forced or repeatMode
    // 1 wraps to 0, and otherwise -1 ends playback; with 5 songs, position 4 and repeatMode 0
    // gives -1.
    private fun nextPosition(force: Boolean) = when {
        !force && repeatMode == 2 -> position
        position < playingQueue.size - 1 -> position + 1
        force || repeatMode == 1 -> 0
        else -> -1
    }

    override fun play() {
        var opened = false
        controller.startWithFade { opened = openCurrent() }
        // Runs play again when the controller ran the block and it opened the current song.
        if (opened) return play()
        // The play is recorded only once per song and only if playback really started;
        // startService keeps the service running after clients unbind.
        if (isPlaying() && !recorded) {
            recorded = true
            database.recordPlay(currentSong)
            startService(Intent(this, MusicService::class.java))
        }
        handler.post(DispatchRunnable(0, this, null))
    }

    override fun pause() {
        player.pause()
        handler.post(DispatchRunnable(0, this, null))
    }

    override fun playNextSong(force: Boolean) = playAt(nextPosition(force))

    override fun back(force: Boolean) {
        // More than 5 s in, it restarts the current song; otherwise it goes to the previous one,
        // wrapping from 0 to the last. An empty queue gives -1, which pauses.
        if (songProgressMillis() > 5000) seek(0) else playAt(if (position > 0) position - 1 else playingQueue.size - 1)
    }

    private fun playAt(newPosition: Int) {
        // Any index outside the queue, including -1 from nextPosition, pauses and leaves position
        // unchanged.
        if (newPosition !in playingQueue.indices) return pause()
        position = newPosition
        if (openCurrent()) play()
        sendChangeInternal(META_CHANGED)
    }

    // The new position is sent to the media session right after the seek.
    override fun seek(millis: Int) = player.seek(millis).also { updatePlaybackState() }

    override fun quit() {
        pause()
        // STOP_FOREGROUND_REMOVE also removes the notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun onTrackWentToNext() {
        // CrossFadePlayer calls this once the next song is already playing; the call to play
        // records it and resets its state.
        position = nextPosition(false)
        recorded = false
        play()
        prepareNext()
        sendChangeInternal(META_CHANGED)
    }

    fun onTrackEnded() = playAt(nextPosition(false))

    // The defaults keep the current mode and song, so it can be called just to rebuild the queue.
    fun setShuffleMode(mode: Int = shuffleMode, current: Song? = playingQueue.getOrNull(position)) {
        shuffleMode = mode
        PreferenceUtil.shuffleMode = mode
        playingQueue.clear()
        playingQueue.addAll(originalQueue)
        if (mode == 1) {
            playingQueue.shuffle()
            // The current song goes first, so shuffle continues from it; a null or missing song is
            // not moved.
            if (playingQueue.remove(current)) playingQueue.add(0, current!!)
        }
        // indexOf uses data-class equality, so with duplicate songs the first copy becomes
        // current.
        position = playingQueue.indexOf(current)
        // Nothing is preloaded before the player is initialized.
        if (player.isInitialized()) prepareNext()
    }

    fun setRepeatMode(mode: Int, save: Boolean) {
        repeatMode = mode
        // Only a saved mode survives restarts, through PreferenceUtil.
        if (save) PreferenceUtil.repeatMode = mode
        if (player.isInitialized()) prepareNext()
    }

    // Actions: play, pause, play-pause, previous, next, stop, seek. States: 3 playing, 2 paused.
    fun updatePlaybackState() =
        mediaSession.setPlaybackState(PlaybackState.Builder().setActions(0x337).setState(if (isPlaying()) 3 else 2, songProgressMillis().toLong(), 1f).build())

    fun sendChangeInternal(what: String) {
        // setPackage keeps the broadcast inside the app; the id is -1 when there is no song.
        sendBroadcast(Intent(what).setPackage(packageName).putExtra("id", currentSong.id))
        // Without a current song, the notification is left alone.
        if (position < 0) return
        val playing = isPlaying()
        notification.update(currentSong, playing) {
            // While playing the service stays in the foreground. When paused, DETACH leaves the
            // notification up, and notify reposts it with the paused state.
            if (playing) startForeground(1, notification.build()) else {
                stopForeground(STOP_FOREGROUND_DETACH)
                getSystemService(NotificationManager::class.java)?.notify(1, notification.build())
            }
        }
    }

    companion object {
        /**
         * PlayerStateReceiver listens for these two actions.
         */
        const val META_CHANGED = "com.lvxingetch.musicplayer.metachanged"
        const val PLAY_STATE_CHANGED = "com.lvxingetch.musicplayer.playstatechanged"
    }
}
