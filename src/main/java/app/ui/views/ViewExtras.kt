// View helpers beside ViewHelper: the delayed click re-enabler and inset margins and padding.
package app.ui.views

import android.view.*
import androidx.core.graphics.Insets

/**
 * run makes target clickable again only when kind is 3, and any other kind does nothing. With kind
 * 3, target must be a View or the cast throws.
 */
class EnableClickRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) (target as View).isClickable = true
    }
}

enum class MarginType { Horizontal }

enum class PaddingType { Top }

/**
 * Copies the insets' left and right into the margins and reassigns layoutParams only when either
 * side differs. type is not read, and the view's params must be MarginLayoutParams.
 */
fun View.updateMarginIfNeeded(insets: Insets, type: MarginType) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    if (params.leftMargin != insets.left || params.rightMargin != insets.right) {
        params.leftMargin = insets.left
        params.rightMargin = insets.right
        layoutParams = params
    }
}

/**
 * Sets the top padding to the insets' top and keeps the other three sides; a matching top changes
 * nothing.
 */
fun View.updatePaddingIfNeeded(insets: Insets, type: PaddingType) {
    if (paddingTop != insets.top) setPadding(paddingLeft, insets.top, paddingRight, paddingBottom)
}
