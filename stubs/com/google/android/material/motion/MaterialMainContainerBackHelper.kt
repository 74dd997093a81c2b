// Stand-in for material's MaterialMainContainerBackHelper: corner animation.
package com.google.android.material.motion

import android.animation.ValueAnimator
import com.google.android.material.internal.ClippableRoundedCornerLayout

/**
 * A singleton here; Material's is a per-view class.
 */
object MaterialMainContainerBackHelper {
    @JvmStatic
    fun a(layout: ClippableRoundedCornerLayout, anim: ValueAnimator) = layout.updateCornerRadius(anim.animatedValue as Float)
}
