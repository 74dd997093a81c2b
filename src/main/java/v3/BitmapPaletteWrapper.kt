/*
 * Pairs a bitmap with an optional Palette, extending BitmapWrapper.
 */
package v3

import android.graphics.Bitmap
import androidx.palette.graphics.Palette

class BitmapPaletteWrapper(bitmap: Bitmap, @JvmField val palette: Palette?) : images.BitmapWrapper(bitmap)
