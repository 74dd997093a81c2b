// Stand-in for androidx DrawerLayout.
package androidx.drawerlayout.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Children are only stacked, and no drawer opens or slides.
 */
open class DrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs) {
    private var scrim = 0x99000000.toInt()
    fun getScrimColor() = scrim
    fun setScrimColor(color: Int) { scrim = color; invalidate() }
}
