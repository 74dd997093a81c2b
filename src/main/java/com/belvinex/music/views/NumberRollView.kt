package com.belvinex.music.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.View
import app.ui.widgets.RollValueProperty

/** A number that rolls to its new value: the old one slides up and out as the new one comes in. */
class NumberRollView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var rollProgress = 1f
    private var from = 0
    var number = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 48f }

    fun rollTo(value: Int) {
        from = number
        number = value
        ObjectAnimator.ofFloat(this, RollValueProperty(Float::class.java, "rollProgress"), 0f, 1f).start()
    }

    override fun onDraw(canvas: Canvas) {
        val y = height * (.5f - rollProgress)
        canvas.drawText("$from", width / 2f, y, paint)
        canvas.drawText("$number", width / 2f, y + height, paint)
    }

    companion object {
        @JvmStatic fun getRollProgress(view: NumberRollView) = view.rollProgress
        @JvmStatic fun setRollProgress(view: NumberRollView, value: Float) {
            view.rollProgress = value
            view.invalidate()
        }
    }
}
