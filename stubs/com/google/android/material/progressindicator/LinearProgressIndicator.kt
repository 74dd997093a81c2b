// Stand-in for material's LinearProgressIndicator.
package com.google.android.material.progressindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

open class LinearProgressIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    /**
     * Shows at once here; Material's applies showDelay and an animation.
     */
    fun show() { visibility = VISIBLE }
    fun hide() { visibility = INVISIBLE }
}
