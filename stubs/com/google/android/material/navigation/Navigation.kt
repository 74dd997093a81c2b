// Stand-in for material's NavigationBarView (tint lists) and DrawerLayoutUtils (scrim fade).
package com.google.android.material.navigation

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.math.roundToInt

abstract class NavigationBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Only stored here; Material's setters also recolour the menu items.
     */
    var itemIconTintList: ColorStateList? = null
    var itemTextColor: ColorStateList? = null
}

object DrawerLayoutUtils {
    @JvmStatic
    fun a(drawerLayout: DrawerLayout, anim: ValueAnimator) = drawerLayout.setScrimColor(((1 - anim.animatedFraction) * 0x99).roundToInt() shl 24)
}
