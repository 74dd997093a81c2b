/*
 * Routes each animation frame to a target chosen by the channel number given at construction,
 * casting the adapter to the type that channel expects, so a mismatched pair fails with a
 * ClassCastException on the first frame. Channel 0 drives playback volume, 1 posts to a view
 * model's live data, and 2, 5 and 6 repaint a player fragment's gradient background. Channel 7
 * moves the sliding panel, 3 and 4 pass the animator to Material component helpers, 8 branches on
 * an async-update setting, and any other number scrolls a lyrics view.
 */
package app.playback

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import app.async.AsyncDefaults
import app.extensions.accentColor
import app.extensions.setPanelOffset
import app.ui.widgets.GradientBackgroundDrawable
import com.airbnb.lottie.AsyncUpdates
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils
import com.belvinex.music.R
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity
import com.belvinex.music.fragments.LibraryViewModel
import com.belvinex.music.fragments.player.flat.FlatPlayerFragment
import com.belvinex.music.fragments.player.material.MaterialFragment
import com.belvinex.music.fragments.player.normal.PlayerFragment
import com.belvinex.music.lyrics.LrcView

class AnimationUpdateListener(
    @JvmField val adapter: Any?,
    @JvmField val channel: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        // The animated value's type must match the channel: Float for 0 and the default branch,
        // Int for 1, 2, 5, 6 and 7, so the animator must be built with ofFloat or ofInt to match.
        when (channel) {
            0 -> {
                (adapter as Playback)
                    .setVolume(anim.animatedValue as Float)
            }
            // postValue hands the value to the main thread, so observers see it later and may see
            // only the latest of several quick frames.
            1 -> {
                (adapter as LibraryViewModel)
                    .animatedValueLiveData.postValue(anim.animatedValue as Int)
            }
            2 -> {
                // Like 5 and 6, only while the fragment is added: a detached one has no context.
                val fragment = adapter as FlatPlayerFragment
                if (!fragment.isAdded) return
                // The gradient runs from the animated color to a fixed end color from resources; a
                // new drawable is built on every frame.
                val colors =
                    intArrayOf(anim.animatedValue as Int, fragment.requireContext().getColor(R.color.flat_gradient_end))
                val gradientDrawable =
                    GradientBackgroundDrawable(colors)

                fragment.binding?.colorBackground?.background = gradientDrawable
            }
            3 -> {
                MaterialMainContainerBackHelper.a(adapter as ClippableRoundedCornerLayout, anim)
            }
            4 -> {
                DrawerLayoutUtils.a(adapter as DrawerLayout, anim)
            }
            // Here the gradient ends at the theme accent color instead of a resource color, and
            // binding is unwrapped with !!, so it must be set while the fragment is added.
            5 -> {
                (adapter as MaterialFragment).apply {
                    if (isAdded) {
                        val colors = intArrayOf(
                            anim.animatedValue as Int,
                            accentColor()
                        )
                        val gradientDrawable =
                            GradientBackgroundDrawable(colors)
                        binding!!.colorBackground.background = gradientDrawable
                    }
                }
            }
            // Same as channel 5, for the normal player fragment.
            6 -> {
                (adapter as PlayerFragment).apply {
                    if (isAdded) {
                        val colors = intArrayOf(
                            anim.animatedValue as Int,
                            accentColor()
                        )
                        val gradientDrawable =
                            GradientBackgroundDrawable(colors)
                        binding!!.colorBackground.background = gradientDrawable
                    }
                }
            }
            7 -> {
                (adapter as AbsSlidingMusicPanelActivity)
                    .setPanelOffset(anim.animatedValue as Int)
            }
            8 -> {
                (adapter as com.airbnb.lottie.b).apply {
                    // When M is null, the shared default decides; with async updates enabled the
                    // drawable is only invalidated, otherwise the value from b.c() is set as
                    // progress on p if p is not null.
                    if ((M ?: AsyncDefaults.defaultUpdates) == AsyncUpdates.ENABLED) {
                        invalidateSelf()
                    } else {
                        p?.setProgress(b.c())
                    }
                }
            }
            else -> {
                (adapter as LrcView).apply {
                    // The float is stored as the view's offset, and invalidate schedules a redraw
                    // that reads it.
                    offset = anim.animatedValue as Float
                    invalidate()
                }
            }
        }
    }
}
