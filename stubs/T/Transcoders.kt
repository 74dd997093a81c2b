// Stand-in for Glide's ResourceTranscoder (T.k nullable, T.n_2 non-null), LazyBitmapDrawableResource (T.d), SimpleResource (T.y_2).
package T

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

interface k<Z, R> { fun l(resource: M.z_2<Z>?, options: K.i): M.z_2<R>? }

interface n_2<Z, R> { fun l(resource: M.z_2<Z>, options: K.i): M.z_2<R> }

class d(private val res: android.content.res.Resources, private val bitmap: M.z_2<Bitmap>) : M.z_2<BitmapDrawable> {
    override fun get() = BitmapDrawable(res, bitmap.get())
    override fun recycle() = bitmap.recycle()
}

class y_2<T>(private val value: T, @JvmField val kind: Int) : M.z_2<T> {
    override fun get() = value
    /**
     * Recycles a Bitmap value, while Glide's SimpleResource does nothing on recycle.
     */
    override fun recycle() { (value as? Bitmap)?.recycle() }
}
