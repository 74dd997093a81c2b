// Stand-in for an image loader's bitmap callback.
package bitmaps

interface BitmapCallback { fun onBitmap(bitmap: android.graphics.Bitmap?) }
