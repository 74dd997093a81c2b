// Stand-in for an image loader's target: keeps a context and the drawable it was last given.
package app.imageholder

import android.content.Context
import android.graphics.drawable.Drawable

class ImageHolder(@JvmField val context: Context) {
    @JvmField var shown: Drawable? = null

    fun setDrawable(drawable: Drawable) { shown = drawable }

    companion object {
        @JvmStatic fun contextOf(h: ImageHolder): Context = h.context
    }
}
