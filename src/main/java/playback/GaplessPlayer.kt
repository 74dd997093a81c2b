package playback

import android.media.MediaPlayer
import app.model.CallbackFunction
import app.playback.Playback
import com.belvinex.music.service.MusicService
import com.belvinex.music.util.PreferenceUtil

/** The song's MediaPlayer and, with gapless playback on, the next one prepared and chained to it. */
open class GaplessPlayer(protected val service: MusicService) : Playback, MediaPlayer.OnCompletionListener {
    var currentPlayer = MediaPlayer()
    var nextPlayer: MediaPlayer? = null
    private var initialized = false

    protected fun prepare(player: MediaPlayer, path: String) = runCatching {
        player.reset()
        player.setDataSource(path)
        player.prepare()
        player.setOnCompletionListener(this)
    }.isSuccess

    override fun setDataSource(path: String) = prepare(currentPlayer, path).also { initialized = it }

    override fun setNextDataSource(path: String?) {
        runCatching { currentPlayer.setNextMediaPlayer(null) }
        nextPlayer?.release()
        nextPlayer = null
        if (path == null || !PreferenceUtil.isGapLessPlayback) return
        nextPlayer = MediaPlayer().apply { audioSessionId = currentPlayer.audioSessionId }
        CallbackFunction(this, 2)(prepare(nextPlayer!!, path))
    }

    override fun onCompletion(mp: MediaPlayer) {
        if (mp !== currentPlayer) return
        currentPlayer = nextPlayer ?: return service.onTrackEnded()
        mp.release()
        nextPlayer = null
        service.onTrackWentToNext()
    }

    override fun isInitialized() = initialized
    override fun isPlaying() = initialized && currentPlayer.isPlaying
    override fun start() = runCatching { currentPlayer.start() }.isSuccess
    override fun pause() = runCatching { currentPlayer.pause() }.isSuccess
    override fun release() = listOfNotNull(currentPlayer, nextPlayer).forEach { it.release() }.also { initialized = false }
    override fun position() = if (initialized) currentPlayer.currentPosition else -1
    override fun seek(whereto: Int) = whereto.also { currentPlayer.seekTo(it) }
    override fun setVolume(vol: Float) = runCatching { currentPlayer.setVolume(vol, vol) }.isSuccess
    override fun audioSessionId() = currentPlayer.audioSessionId
}
