// Stand-in for Glide's RequestManager (minified as m): requests held while stopped, cleared at the end.
package com.bumptech.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper

class m(@JvmField val context: android.content.Context, @JvmField val c: Z.g_2) : Z.i {
    private val requests = LinkedHashSet<Request>()
    private val pending = ArrayList<Request>()
    @JvmField var paused = false

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) c.o(this) else threads.MainThread.post(app.bindings.ActionRunnable(this, 11))
    }

    fun <T> `as`(resourceClass: Class<T>) = RequestBuilder(this, resourceClass)
    fun asBitmap() = `as`(Bitmap::class.java)
    fun load(model: Any?) = `as`(Drawable::class.java).load(model)
    fun clear(view: android.view.View) = (view.tag as? Request)?.clear()

    internal fun track(r: Request) {
        requests.add(r)
        if (paused) pending.add(r) else r.begin()
    }

    internal fun untrack(r: Request) = requests.remove(r) or pending.remove(r)

    override fun onStart() {
        paused = false
        pending.toList().also { pending.clear() }.forEach { it.begin() }
    }

    /**
     * Unlike Glide's RequestManager, which pauses running requests on stop, this only holds back
     * requests tracked later.
     */
    override fun onStop() { paused = true }

    override fun onDestroy() {
        requests.toList().forEach { it.clear() }
        c.n(this)
    }
}
