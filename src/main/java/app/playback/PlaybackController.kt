/*
 * Owns the service's playback engine and sends the audio-effect session broadcasts around it. The
 * engine is picked once at construction: a single player when the cross-fade setting is 0,
 * otherwise a cross-fade player. startWithFade opens an effect session, starts a volume ramp from
 * 0 to 1 when a fade duration is set and no cross-fade is running, then starts the player, while
 * sendCloseAudioEffect closes the session.
 */
package app.playback

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import com.belvinex.music.service.CrossFadePlayer
import com.belvinex.music.service.MusicService
import com.belvinex.music.service.PlaybackLocation
import com.belvinex.music.util.PreferenceUtil

class PlaybackController(@JvmField val service: MusicService) {
    val context: Context get() = service

    @JvmField
    val location = PlaybackLocation.LOCAL

    @JvmField
    var player: Playback? = if (PreferenceUtil.crossFadeDuration == 0) SinglePlayer(service) else CrossFadePlayer(service)

    fun sendCloseAudioEffect() {
        val intent = Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
        // The session extra is left out when there is no player.
        player?.let { intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, it.audioSessionId()) }
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, service.packageName)
        service.sendBroadcast(intent)
    }

    fun startWithFade(whenFadeBegin: StartCallback) {
        player?.let { playback ->
            if (playback.isPlaying()) return
            // A player that is not initialized is not started; the callback runs at once and
            // nothing is broadcast.
            if (!playback.isInitialized()) {
                whenFadeBegin.invoke()
                return
            }
            val intent = Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playback.audioSessionId())
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, service.packageName)
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
            service.sendBroadcast(intent)

            if (location == PlaybackLocation.LOCAL) {
                // A running cross-fade suppresses the fade-in, and a fade duration of 0 creates no
                // animator.
                if (playback !is CrossFadePlayer || !playback.crossFadeInProgress) {
                    val duration = PreferenceUtil.audioFadeDuration
                    if (duration != 0L) {
                        val volumeAnim =
                            ValueAnimator.ofFloat(0f, 1f).apply {
                                setDuration(duration)
                                // Channel 0 of AnimationUpdateListener sets the player's volume on
                                // each frame, for example 0.5 halfway through a 1000 ms fade.
                                addUpdateListener(AnimationUpdateListener(playback, 0))
                                addListener(AnimatorEndListener(null, 1))
                            }
                        volumeAnim.start()
                    }
                }
            }
            // start is called whether or not a fade was set up.
            player?.start()
        }
    }
}
