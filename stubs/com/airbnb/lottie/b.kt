// Stand-in for LottieDrawable (minified com.airbnb.lottie.b), its CompositionLayer and LottieValueAnimator: plays a parsed composition's frames; draws no shapes.
package com.airbnb.lottie

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.async.AsyncDefaults
import app.playback.AnimationUpdateListener
import n0.Composition

class CompositionLayer(@JvmField val composition: Composition) {
    @JvmField var progress = 0f
    fun setProgress(frame: Float) { progress = frame }
}

class LottieValueAnimator : ValueAnimator() {
    fun c(): Float = animatedValue as? Float ?: 0f
}

class b : Drawable() {
    @JvmField var M: AsyncUpdates? = null
    @JvmField var p: CompositionLayer? = null
    @JvmField val b = LottieValueAnimator()

    init { b.addUpdateListener(AnimationUpdateListener(this, 8)) }

    fun setComposition(composition: Composition) {
        p = CompositionLayer(composition)
        b.setFloatValues(composition.startFrame, composition.endFrame)
        b.duration = composition.durationMs
    }

    override fun draw(canvas: Canvas) { if ((M ?: AsyncDefaults.defaultUpdates) == AsyncUpdates.ENABLED) p?.setProgress(b.c()) }
    /**
     * Alpha and color filter are ignored, unlike LottieDrawable, which applies them when drawing.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Deprecated("Deprecated in Java") override fun getOpacity() = PixelFormat.TRANSLUCENT
}
