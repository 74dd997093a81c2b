package images

import android.graphics.Bitmap

/** The album art handed to the notification's image target. */
open class BitmapWrapper(val bitmap: Bitmap)
