// Stand-in for minified static helpers (com.bumptech.glide.d): the ad SDK's log upload and drawable-to-bitmap.
package com.bumptech.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

object d {
    @JvmStatic
    fun v(url: String, body: String, gzip: Boolean) = runtime.AppHolder.uploader.upload(url, body, gzip)

    @JvmStatic
    fun J(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            drawable.setBounds(0, 0, w, h)
            drawable.draw(Canvas(it))
        }
    }
}
