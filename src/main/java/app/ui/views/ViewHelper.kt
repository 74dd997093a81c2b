/*
 * Extension and helper functions for views. They tint edit-text handles and navigation items with
 * theme colors, toggle visibility, apply system-bar insets, request focus once the window has it,
 * and animate a card's corner radius and width. Beyond the listeners and animators they attach,
 * they keep no state.
 */
package app.ui.views

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationBarView
import com.belvinex.music.appthemehelper.ThemeStore
import com.belvinex.music.appthemehelper.util.TintHelper
import com.belvinex.music.util.PreferenceUtil
import com.belvinex.music.util.RetroUtil

import insets.doOnApplyWindowInsets

/**
 * Handles are tinted with the accent color only when Material You is off.
 */
fun tintEditText(editText: EditText) {
    if (!PreferenceUtil.materialYou) {
        TintHelper.colorHandles(editText, ThemeStore.accentColor(editText.context))
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE, unlike INVISIBLE, also removes the view from layout.
    visibility = View.GONE
}

fun NavigationBarView.tintNavigationColors(normalColor: Int, selectedColor: Int) {
    // The negated state_checked entry matches unchecked items and maps to normalColor; checked
    // items map to selectedColor.
    val navigationViewColorStateList = ColorStateList(
            arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked),
            ),
            intArrayOf(normalColor, selectedColor)
    )
    itemIconTintList = navigationViewColorStateList
    itemTextColor = navigationViewColorStateList
}

fun View.applyWindowInsets() {
    // In full-screen mode or landscape no inset listener is installed at all.
    if (PreferenceUtil.isFullScreenMode || RetroUtil.isLandscape) {
        return
    }

    doOnApplyWindowInsets { view, insets ->
        val typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        val systemBar = insets.getInsets(typeMask)

        view.updateMarginIfNeeded(systemBar, MarginType.Horizontal)
        view.updatePaddingIfNeeded(systemBar, PaddingType.Top)

        // The combined system-bar and cutout rectangle replaces the system window insets in the
        // insets that are returned.
        insets.replaceSystemWindowInsets(
                Rect(systemBar.left, systemBar.top,
                        systemBar.right, systemBar.bottom),
        )
    }
}

fun View.requestFocusWhenWindowReady() {
    // If the window has focus and the view took focus, a posted call asks for focus again later.
    // Otherwise a one-shot listener requests focus when the window gains it and then removes
    // itself.
    requestFocus()
    if (hasWindowFocus()) {
        if (isFocused) {
            post {
                requestFocus()
            }
        }
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    requestFocus()
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

fun MaterialCardView.animateCardRadiusAndWidth(radius: Float, wideShape: Boolean) {
    ValueAnimator.ofFloat(this.radius, radius).apply {
        addUpdateListener {
            this@animateCardRadiusAndWidth.radius = it.animatedValue as Float
        }
        start()
    }
    // The width animates from measuredWidth to 1.5 × height when wideShape is set (height 100 →
    // 150), else to height; it runs alongside the radius animator.
    ValueAnimator.ofInt(measuredWidth, if (wideShape) (height*1.5).toInt() else height).apply {
        addUpdateListener {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = it.animatedValue as Int
            }
        }
        start()
    }
}
