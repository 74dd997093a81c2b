// Stand-in for androidx core-ktx ViewKt.
@file:JvmName("ViewKt")
package androidx.core.view

import android.graphics.*
import android.view.*

fun View.drawToBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
    check(isLaidOut) { "View needs to be laid out before calling drawToBitmap()" }
    return Bitmap.createBitmap(width, height, config).also { Canvas(it).run { translate(-scrollX.toFloat(), -scrollY.toFloat()); draw(this) } }
}

inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) { layoutParams = (layoutParams as T).apply(block) }
