// Stand-in for androidx core-ktx DrawableKt.
@file:JvmName("DrawableKt")
package androidx.core.graphics.drawable

import android.graphics.*
import android.graphics.drawable.Drawable

/**
 * Always draws anew; core-ktx may return a BitmapDrawable's own bitmap.
 */
fun Drawable.toBitmap(width: Int = intrinsicWidth, height: Int = intrinsicHeight, config: Bitmap.Config? = null): Bitmap {
    val old = copyBounds()
    return Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888).also { setBounds(0, 0, width, height); draw(Canvas(it)); bounds = old }
}
