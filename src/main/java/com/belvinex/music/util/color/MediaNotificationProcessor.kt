package com.belvinex.music.util.color

import android.content.Context
import android.graphics.Bitmap
import com.belvinex.music.util.RetroColorUtil

/** The notification background: the art's dominant colour (white without one). */
class MediaNotificationProcessor(context: Context, bitmap: Bitmap) {
    val backgroundColor = RetroColorUtil.generatePalette(bitmap).dominantSwatch?.getRgb() ?: -1
}
