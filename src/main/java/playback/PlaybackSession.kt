package playback

import android.media.session.MediaSession

/** The transport commands a media session sends to the player (MusicService). */
interface PlaybackSession {
    fun play()
    fun pause()
    fun playNextSong(force: Boolean)
    fun back(force: Boolean)
    fun seek(millis: Int): Int
    fun quit()
}

class SessionCallback(private val session: PlaybackSession) : MediaSession.Callback() {
    override fun onPlay() = session.play()
    override fun onPause() = session.pause()
    override fun onSkipToNext() = session.playNextSong(true)
    override fun onSkipToPrevious() = session.back(true)
    override fun onSeekTo(pos: Long) { session.seek(pos.toInt()) }
    override fun onStop() = session.quit()
}
