// Stand-in for Glide's Downsampler.DecodeCallbacks (minified as v.b).
package v

interface b {
    fun h()
    fun k(pool: N.c, bitmap: android.graphics.Bitmap)
}
