// Stand-in for material's MaterialCardView: a rounded card.
package com.google.android.material.card

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout here, unlike Material's, which extends CardView.
 */
open class MaterialCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val shape = GradientDrawable().apply { setColor(-1) }

    init { background = shape; clipToOutline = true }

    var radius: Float
        get() = shape.cornerRadius
        set(value) { shape.cornerRadius = value; invalidateOutline() }
}
