// Stand-in for an animation listener of the ad SDK's Lottie copy (made-up callback.FrameCallback): notes when the animation ended.
package callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FrameCallback(@JvmField val target: Any?, @JvmField val kind: Int) : AnimatorListenerAdapter() {
    @JvmField var ended = false
    override fun onAnimationEnd(animation: Animator) { ended = true }
}
