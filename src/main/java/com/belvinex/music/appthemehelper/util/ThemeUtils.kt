package com.belvinex.music.appthemehelper.util

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.TextView

object ATHUtil {
    /** The theme's colour for [attr], or [fallback] when the theme has none. */
    @JvmStatic @JvmOverloads fun resolveColor(context: Context, attr: Int, fallback: Int = 0) =
        context.obtainStyledAttributes(intArrayOf(attr)).run { getColor(0, fallback).also { recycle() } }
}

object ColorUtil {
    @JvmStatic fun isColorLight(color: Int) = Color.luminance(color) >= 0.5f
}

/** Text colours: dark text for a light background (dark = true), else light text. */
object MaterialValueHelper {
    @JvmStatic fun getPrimaryTextColor(context: Context?, dark: Boolean) = if (dark) -0x22000000 else -1
    @JvmStatic fun getSecondaryTextColor(context: Context?, dark: Boolean) = if (dark) -0x76000000 else -0x4c000001
}

object VersionUtils {
    @JvmStatic fun hasS() = Build.VERSION.SDK_INT >= 31
}

object TintHelper {
    /** Tints the cursor and the selection handles. */
    @JvmStatic fun colorHandles(view: TextView, color: Int) {
        if (Build.VERSION.SDK_INT >= 29) view.run {
            listOf(textCursorDrawable, textSelectHandle, textSelectHandleLeft, textSelectHandleRight).forEach { it?.mutate()?.setTint(color) }
        }
    }
}
