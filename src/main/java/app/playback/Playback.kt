package app.playback

import android.animation.*
import com.belvinex.music.service.*
import playback.GaplessPlayer

/** A player the service drives. */
interface Playback {
    fun setDataSource(path: String): Boolean
    fun setNextDataSource(path: String?)
    fun isInitialized(): Boolean
    fun isPlaying(): Boolean
    fun start(): Boolean
    fun pause(): Boolean
    fun release()
    fun position(): Int
    fun seek(whereto: Int): Int
    fun setVolume(vol: Float): Boolean
    fun audioSessionId(): Int
}

/** The player without crossfade: one MediaPlayer, chained to the next when gapless playback is on. */
class SinglePlayer(service: MusicService) : GaplessPlayer(service)

/** Run by startWithFade when the player has no song loaded. */
fun interface StartCallback {
    operator fun invoke()
}

/** The end of an animation by [channel]: 1 ends a fade-in (nothing left to do), 2 ends a crossfade. */
class AnimatorEndListener(@JvmField val target: Any?, @JvmField val channel: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (channel == 2) (target as CrossFadePlayer).onCrossFadeEnd()
    }
}
