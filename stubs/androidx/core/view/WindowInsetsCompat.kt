// Stand-in for androidx WindowInsetsCompat.
package androidx.core.view

import android.graphics.Rect
import android.view.WindowInsets
import androidx.core.graphics.Insets

class WindowInsetsCompat private constructor(private val insets: WindowInsets) {
    fun toWindowInsets() = insets
    fun getInsets(typeMask: Int) = insets.getInsets(typeMask).run { Insets(left, top, right, bottom) }
    fun replaceSystemWindowInsets(r: Rect) = WindowInsetsCompat(WindowInsets.Builder(insets).setSystemWindowInsets(android.graphics.Insets.of(r)).build())

    object Type {
        fun systemBars() = WindowInsets.Type.systemBars()
        fun displayCutout() = WindowInsets.Type.displayCutout()
    }

    companion object { fun toWindowInsetsCompat(insets: WindowInsets) = WindowInsetsCompat(insets) }
}
