// Stand-in for material's ClippableRoundedCornerLayout and ExpandCollapseAnimationHelper (clip animation).
package com.google.android.material.internal

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt

class ClippableRoundedCornerLayout(context: Context) : FrameLayout(context) {
    var cornerRadius = 0f
        private set

    /**
     * Only stores the radius; Material's layout also clips its children to that rounded shape.
     */
    fun updateCornerRadius(radius: Float) { cornerRadius = radius; invalidate() }
}

class ExpandCollapseAnimationHelper(val expandedView: View) {
    companion object {
        private fun lerp(start: Int, end: Int, f: Float) = start + (f * (end - start)).roundToInt()

        @JvmStatic
        fun a(helper: ExpandCollapseAnimationHelper, from: Rect, anim: ValueAnimator) {
            val f = anim.animatedFraction
            val v = helper.expandedView
            v.clipBounds = Rect(lerp(from.left, 0, f), lerp(from.top, 0, f), lerp(from.right, v.width, f), lerp(from.bottom, v.height, f))
        }
    }
}
