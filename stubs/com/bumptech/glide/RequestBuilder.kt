// Stand-in for Glide's RequestBuilder: model, placeholder, error, into(ImageView or target).
package com.bumptech.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView

class RequestBuilder<T>(@JvmField val manager: m, @JvmField val transcodeClass: Class<T>) {
    @JvmField var model: Any? = null
    private var placeholder: Any? = null
    private var error: Any? = null

    fun load(model: Any?) = apply { this.model = model }
    fun placeholder(drawableOrId: Any?) = apply { placeholder = drawableOrId }
    fun error(drawableOrId: Any?) = apply { error = drawableOrId }

    private fun drawable(p: Any?) = p as? Drawable ?: (p as? Int)?.let { manager.context.getDrawable(it) }
    internal fun placeholderOrNull() = drawable(placeholder)
    internal fun errorOrNull() = drawable(error) ?: placeholderOrNull()

    /**
     * Stores the request in the view's plain tag, replacing any app tag; Glide uses its own tag
     * id.
     */
    fun into(view: ImageView) = view.also { manager.clear(it); it.tag = Request(this, it).also(manager::track) }

    fun <Y : d0.b> into(target: Y) = target.also { (it.request as? Request)?.clear(); it.request = Request(this, it).also(manager::track) }
}
