// Stand-in for Snowfall's SnowfallView and Snowflake.
package com.jetradarmobile.snowfall

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.bindings.ActionRunnable
import app.misc2.DelegatingHolder

class Snowflake(random: DelegatingHolder, width: Int, private val height: Int) {
    val size = random.randomInRange(2, 8, true).toFloat()
    var x = random.randomInRange(0, width, false).toFloat()
    var y = -random.randomInRange(0, height, false).toFloat()
    private val speedX = (random.nextClampedGaussian() * size / 4).toFloat()
    private val speedY = size
    val isVisible get() = y <= height

    fun update() { x += speedX; y += speedY }
}

class SnowfallView(context: Context) : View(context) {
    private val paint = Paint().apply { color = -1 }
    @JvmField
    var m: Array<Snowflake>? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val random = DelegatingHolder(12)
        m = Array(100) { Snowflake(random, w, h) }
    }

    override fun onDraw(canvas: Canvas) {
        // Flakes below the bottom are dropped, never reset; Snowfall instead restarts them at the
        // top.
        val visible = m?.filter { it.isVisible } ?: return
        visible.forEach { canvas.drawCircle(it.x, it.y, it.size, paint) }
        if (visible.isNotEmpty()) post(ActionRunnable(this, 14))
    }
}
