// Stand-in for Glide's SingleRequest and Engine: decoded on the source executor, delivered on the main thread.
package com.bumptech.glide

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import java.io.File

class Request internal constructor(private val b: RequestBuilder<*>, @JvmField val target: Any) {
    @JvmField val model = b.model
    @Volatile @JvmField var cancelled = false
    @JvmField var result: Result<Any>? = null
    private val context = b.manager.context

    internal fun begin() {
        show(b.placeholderOrNull())
        Glide.sourceExecutor.execute {
            val r = runCatching { transcode(decode(resolve(model)!!)) }
            threads.MainThread.post { if (!cancelled) deliver(r) }
        }
    }

    private fun resolve(m: Any?): Any? = when (m) {
        is String -> if (':' in m) Uri.parse(m) else File(m)
        is Uri -> if (m.scheme == "file") File(m.path!!) else m
        is com.bumptech.glide.load.model.ModelLoader -> resolve(m.load(context))
        else -> m
    }

    /**
     * Unlike Glide, no caching, sizing or downsampling: each source decodes at full size every
     * time.
     */
    private fun decode(s: Any): Any = when (s) {
        is Bitmap, is Drawable -> s
        is Int -> context.getDrawable(s)!!
        else -> (if (s is File) s.readBytes() else if (s is Uri) context.contentResolver.openInputStream(s)!!.use { it.readBytes() } else s as ByteArray)
            .let { BitmapFactory.decodeByteArray(it, 0, it.size)!! }
    }

    private fun transcode(d: Any): Any {
        val to = b.transcodeClass
        if (to.isInstance(d)) return d
        val bitmap = d as? Bitmap ?: (d as Drawable).run { toBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1)) }
        return when {
            to.isAssignableFrom(BitmapDrawable::class.java) -> app.util.DelegatingHandler(context.resources, 0).l(T.y_2(bitmap, 0), K.i())!!.get()
            to == v3.BitmapPaletteWrapper::class.java -> app.misc.MiscHelper(0).l(T.y_2(bitmap, 0), K.i()).get()
            to == Bitmap::class.java -> bitmap
            else -> throw ClassCastException(to.name)
        }
    }

    private fun deliver(r: Result<Any>) {
        result = r
        val res = r.getOrNull()
        when {
            target is d0.b -> if (res != null) target.h(res, null) else target.d(b.errorOrNull())
            res is Bitmap -> (target as ImageView).setImageBitmap(res)
            else -> show(res as Drawable? ?: b.errorOrNull())
        }
    }

    private fun show(d: Drawable?) = (target as? ImageView)?.setImageDrawable(d)

    fun clear() {
        if (cancelled) return
        cancelled = true
        b.manager.untrack(this)
        if (target is d0.b) target.j(b.placeholderOrNull()) else show(b.placeholderOrNull())
    }
}
