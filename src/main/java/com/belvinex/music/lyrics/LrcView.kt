/*
 * Draws parsed LRC lines centred horizontally, 80 px apart, with the current line in black and the
 * others in grey. updateTime finds the current line for a play position and, when it changes,
 * stores a target offset and posts ActionRunnable 25. scrollTo animates offset to a target through
 * AnimationUpdateListener 9, and onDraw shifts every line by offset. parse turns LRC text into
 * lines sorted by time.
 */
package com.belvinex.music.lyrics

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.View
import app.bindings.ActionRunnable
import app.playback.AnimationUpdateListener

/** Synced lyrics: the sung line is centred and highlighted, and the text scrolls smoothly to each new line. */
class LrcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * time is in milliseconds from the start of the song.
     */
    class Line(val time: Long, val text: String)

    var lyrics = emptyList<Line>()
        private set
    /**
     * The vertical shift applied to every line in onDraw; it is what the animation changes.
     */
    var offset = 0f
    /**
     * Set by updateTime; while it is true, each layout posts ActionRunnable 25 again.
     */
    var pending = false
    var scrollOffset = 0f
    /**
     * -1 means no line has started yet.
     */
    private var current = -1
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 40f }

    fun isReady() = isLaidOut && lyrics.isNotEmpty()

    fun setLyrics(lines: List<Line>) {
        lyrics = lines
        // After a reset, the first updateTime counts as a change unless its time is before the
        // first line.
        current = -1
        offset = 0f
        invalidate()
    }

    fun updateTime(millis: Long) {
        // With times 0, 5000, 9000 and millis 6000 the index is 1; a time before the first line
        // gives -1.
        val index = lyrics.indexOfLast { it.time <= millis }
        if (index == current) return
        current = index
        // An index of -1 is clamped to 0, so the first line sits at the centre before it starts.
        scrollOffset = -maxOf(index, 0) * 80f
        pending = true
        post(ActionRunnable(this, 25))
    }

    fun scrollTo(to: Float, lyrics: List<*>) {
        // Compares by reference, so a request made for lyrics that have since been replaced is
        // dropped.
        if (lyrics !== this.lyrics) return
        // Cancels the running animation so two animators never move offset at once.
        animator?.cancel()
        // Starts from the current offset, so a new scroll continues smoothly from wherever the
        // last one stopped.
        animator = ValueAnimator.ofFloat(offset, to).apply { addUpdateListener(AnimationUpdateListener(this@LrcView, 9)) }
        animator!!.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // A scroll requested before the view was laid out is posted again once layout happens.
        if (pending) post(ActionRunnable(this, 25))
    }

    override fun onDraw(canvas: Canvas) = lyrics.forEachIndexed { i, line ->
        paint.color = if (i == current) Color.BLACK else Color.GRAY
        canvas.drawText(line.text, width / 2f, height / 2f + offset + i * 80f, paint)
    }

    companion object {
        /**
         * Matches [mm:ss], [mm:ss.f] or [mm:ss:f], where f has one to three digits.
         */
        private val TAG = Regex("""\[(\d+):(\d+)(?:[.:](\d{1,3}))?]""")

        /** The timed lines of LRC [text], in time order. */
        @JvmStatic fun parse(text: String?) = text.orEmpty().lines().flatMap { raw ->
            TAG.findAll(raw).map {
                // f is empty when the tag has no fraction.
                val (m, s, f) = it.destructured
                // The fraction is padded on the right to milliseconds, so [01:02.5] gives
                // 60000+2000+500 = 62500. Every tag in a line adds a Line with the same text, and
                // a line without tags adds none.
                Line(m.toLong() * 60000 + s.toLong() * 1000 + f.padEnd(3, '0').toLong(), raw.replace(TAG, "").trim())
            }
        }.sortedBy { it.time }
    }
}
