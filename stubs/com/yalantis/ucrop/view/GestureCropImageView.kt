// Stand-in for uCrop's GestureCropImageView: zoom, rotate, wrap to crop rect p.
package com.yalantis.ucrop.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Has no touch handling here; uCrop's version zooms and rotates from gestures itself.
 */
class GestureCropImageView(context: Context) : ImageView(context) {
    @JvmField
    val p = RectF()
    private val mx = Matrix()
    private var minScale = 1f
    private var animator: ValueAnimator? = null

    init { scaleType = ScaleType.MATRIX }

    private fun values(m: Matrix = mx) = FloatArray(9).also(m::getValues)
    private fun set(m: Matrix) { mx.set(m); imageMatrix = mx }
    private fun edit(f: Matrix.() -> Unit) = set(Matrix(mx).apply(f))
    fun getCurrentScale() = values().let { hypot(it[0], it[3]) }
    fun getMinScale() = minScale
    fun getMaxScale() = minScale * 10

    /**
     * The crop rect spans the whole view here; in uCrop the overlay sets it to the chosen aspect
     * ratio.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) { p.set(0f, 0f, w.toFloat(), h.toFloat()); setImageDrawable(drawable) }

    // The image fills p, centred; it may shrink to fit inside p.
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        val w = (drawable ?: return).intrinsicWidth.toFloat()
        val h = drawable.intrinsicHeight.toFloat()
        minScale = min(p.width(), p.height()) / max(w, h)
        val s = max(p.width() / w, p.height() / h)
        set(Matrix().apply { setScale(s, s); postTranslate(p.centerX() - w * s / 2, p.centerY() - h * s / 2) })
    }

    fun i(deltaScale: Float, px: Float, py: Float) {
        val s = getCurrentScale() * deltaScale
        if (deltaScale > 1 && s <= getMaxScale() || deltaScale < 1 && s >= minScale) edit { postScale(deltaScale, deltaScale, px, py) }
    }

    fun j(scale: Float, cx: Float, cy: Float) { if (scale <= getMaxScale()) i(scale / getCurrentScale(), cx, cy) }
    fun h(deltaAngle: Float) = edit { postRotate(deltaAngle, p.centerX(), p.centerY()) }
    fun f() { animator?.cancel() }

    // Bounds of p's corners in image coordinates, where the image is (0, 0, w, h).
    private fun crop(m: Matrix): RectF {
        val c = floatArrayOf(p.left, p.top, p.right, p.top, p.right, p.bottom, p.left, p.bottom)
        Matrix().also(m::invert).mapPoints(c)
        return RectF(minOf(c[0], c[2], c[4], c[6]), minOf(c[1], c[3], c[5], c[7]), maxOf(c[0], c[2], c[4], c[6]), maxOf(c[1], c[3], c[5], c[7]))
    }

    fun setImageToWrapCropBounds(animate: Boolean) {
        val d = drawable ?: return
        val w = d.intrinsicWidth
        val h = d.intrinsicHeight
        val to = Matrix(mx)
        var b = crop(to)
        val k = max(b.width() / w, b.height() / h)
        if (k > 1) { to.postScale(k, k, p.centerX(), p.centerY()); b = crop(to) }
        to.preTranslate(if (b.left < 0) b.left else max(b.right - w, 0f), if (b.top < 0) b.top else max(b.bottom - h, 0f))
        f()
        if (!animate) return set(to)
        val a = values()
        val z = values(to)
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500).apply {
            addUpdateListener { v -> val t = v.animatedValue as Float; set(Matrix().apply { setValues(FloatArray(9) { a[it] + (z[it] - a[it]) * t }) }) }
            start()
        }
    }
}
