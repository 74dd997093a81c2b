/*
 * Forwards each animation frame by channel: channel 0 cross-fades two media players, while 1 and
 * any other number pass the animator and both objects to Material component helpers.
 */
package app.playback

import android.animation.ValueAnimator
import android.graphics.Rect
import android.media.MediaPlayer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.ExpandCollapseAnimationHelper
import com.google.android.material.shape.MaterialShapeDrawable

class VolumeAnimationListener(
    @JvmField val channel: Int,
    @JvmField val adapter: Any?,
    @JvmField val target: Any?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (channel) {
            0 -> {
                // The two volumes always sum to 1: at 0.25 the adapter plays at 0.25 and the
                // target at 0.75, so the adapter fades in as the value rises.
                val volume = anim.animatedValue as Float
                (adapter as MediaPlayer).setVolume(volume, volume)
                (target as MediaPlayer).setVolume(1 - volume, 1 - volume)
            }
            1 -> AppBarLayout.a(
                adapter as AppBarLayout,
                target as MaterialShapeDrawable,
                anim
            )
            else -> ExpandCollapseAnimationHelper.a(
                adapter as ExpandCollapseAnimationHelper,
                target as Rect,
                anim
            )
        }
    }
}
