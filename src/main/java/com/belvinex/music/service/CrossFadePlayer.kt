/*
 * Crossfading player on top of GaplessPlayer. It keeps the next path instead of passing it to the
 * base, and on start or seek it sets a timer for fade ms before the current track ends. When the
 * timer fires, it prepares that path in a new MediaPlayer, starts it muted, makes it currentPlayer
 * and animates both volumes over fade ms. onCrossFadeEnd then releases the old player and sets the
 * timer again. pause and release cancel the timer.
 */
package com.belvinex.music.service

import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.*
import app.playback.*
import com.belvinex.music.util.PreferenceUtil
import playback.GaplessPlayer

/** Starts the next song crossFadeDuration seconds before the current one ends and fades between them. */
class CrossFadePlayer(service: MusicService) : GaplessPlayer(service) {
    /**
     * True from the swap until onCrossFadeEnd; crossFade refuses to start a second fade meanwhile.
     */
    var crossFadeInProgress = false
    private var nextPath: String? = null
    private var outgoing: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The preference in seconds, turned into ms and read fresh each time, e.g. 3 gives 3000.
     */
    private val fade get() = PreferenceUtil.crossFadeDuration * 1000

    /**
     * Kept here and not passed to the base, so the base does not queue the next song itself.
     */
    override fun setNextDataSource(path: String?) { nextPath = path }

    override fun start() = super.start().also { schedule() }

    /**
     * The timer is reset after a seek only while playing; a paused seek leaves no timer.
     */
    override fun seek(whereto: Int) = super.seek(whereto).also { if (isPlaying()) schedule() }

    override fun pause() = super.pause().also { handler.removeCallbacksAndMessages(null) }

    private fun schedule() {
        handler.removeCallbacksAndMessages(null)
        // Duration 200000, position 50000 and fade 3000 give 147000 ms; a negative delay becomes 0
        // and fires at once.
        handler.postDelayed({ crossFade() }, maxOf(0, currentPlayer.duration - position() - fade).toLong())
    }

    private fun crossFade() {
        val incoming = MediaPlayer()
        // The new player is released and nothing happens when paused, already fading, with no next
        // path, or when prepare fails.
        if (!isPlaying() || crossFadeInProgress || !prepare(incoming, nextPath ?: return incoming.release())) return incoming.release()
        incoming.setVolume(0f, 0f)
        incoming.start()
        crossFadeInProgress = true
        // The old player is kept until the fade ends, so it can still be faded out.
        outgoing = currentPlayer
        currentPlayer = incoming
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = fade.toLong()
            addUpdateListener(VolumeAnimationListener(0, incoming, outgoing))
            addListener(AnimatorEndListener(this@CrossFadePlayer, 2))
        }.start()
        // The service moves to the next song as soon as the fade begins, not when it ends.
        service.onTrackWentToNext()
    }

    fun onCrossFadeEnd() {
        outgoing?.release()
        crossFadeInProgress = false
        // Sets the timer for the new current track.
        if (isPlaying()) schedule()
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        outgoing?.release()
        super.release()
    }
}

enum class PlaybackLocation { LOCAL, REMOTE }
