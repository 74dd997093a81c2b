// Stand-in for material's MaterialToolbar and AppBarLayout (lift elevation).
package com.google.android.material.appbar

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toolbar
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * Extends the platform Toolbar, unlike Material's, which extends AppCompat's Toolbar.
 */
open class MaterialToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs)

open class AppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    companion object {
        @JvmStatic
        fun a(bar: AppBarLayout, background: MaterialShapeDrawable, anim: ValueAnimator) { background.elevation = anim.animatedValue as Float }
    }
}
