package com.belvinex.music.util

import android.content.res.*
import android.graphics.Bitmap
import android.util.Log
import androidx.palette.graphics.Palette
import java.util.Locale

object RetroUtil {
    /** 950 -> "950", 1500 -> "1.5K", 2000000 -> "2M". */
    @JvmStatic fun formatValue(value: Float): String {
        var scaled = value
        var unit = -1
        while (scaled >= 1000 && unit < 3) { scaled /= 1000; unit++ }
        val text = if (scaled % 1f == 0f) "${scaled.toLong()}" else String.format(Locale.US, "%.1f", scaled)
        return if (unit < 0) text else text + "KMBT"[unit]
    }

    @JvmStatic val isLandscape
        get() = (PreferenceUtil.context?.resources ?: Resources.getSystem()).configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/** An image's palette, and two swatch orders: by population, and by saturation then population. */
object RetroColorUtil {
    @JvmStatic fun generatePalette(bitmap: Bitmap): Palette = Palette.from(bitmap).generate()
    @JvmStatic fun compareSwatches(a: Palette.Swatch, b: Palette.Swatch) = b.getPopulation().compareTo(a.getPopulation())
    @JvmStatic fun compareSwatchesAlternate(a: Palette.Swatch, b: Palette.Swatch) =
        b.getHsl()[1].compareTo(a.getHsl()[1]).takeIf { it != 0 } ?: compareSwatches(a, b)
}

fun logD(obj: Any, message: String) = Log.d(obj.javaClass.simpleName, message)

fun logE(obj: Any, message: String) = Log.e(obj.javaClass.simpleName, message)
