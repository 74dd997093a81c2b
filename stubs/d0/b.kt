// Stand-in for Glide's CustomTarget (minified as d0.b): h onResourceReady, d onLoadFailed, j onLoadCleared.
package d0

import android.graphics.drawable.Drawable

abstract class b(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var request: Any? = null
    abstract fun h(resource: Any, transition: e0.c?)
    open fun d(errorDrawable: Drawable?) {}
    abstract fun j(placeholder: Drawable?)
}
