// Stand-in for Glide's HardwareConfigState: hardware bitmaps are allowed once the first frame is drawn.
package app.resource

object BitmapConfigState {
    @JvmField val hardwareAllowed = java.util.concurrent.atomic.AtomicBoolean(false)
    @JvmStatic fun getInstance() = this
}
