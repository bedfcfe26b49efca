/*
 * Draws a horizontal seek bar on the canvas and turns touches into progress values. Progress and
 * its maximum are kept as longs. onDraw maps progress onto the width left after the 60 px thumb,
 * then draws a rounded track, a filled part from the left edge to the thumb's right edge, and a
 * two-layer thumb. Every touch event sets progress and redraws, but the listener hears only the
 * value at the moment the finger lifts.
 */
package com.ralbetec.android.protocolagent.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * SeekBar
 */
class BBSeekBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress: Long = 0L
    private var secondProgress: Long = 0L
    /**
     * Zero means there is no scale, and onDraw then keeps the thumb at the left edge.
     */
    private var maxProgress: Long = 0

    private lateinit var paintBg: Paint
    private lateinit var paintProgress: Paint
    private lateinit var paintThumb: Paint
    private lateinit var paintThumbBg: Paint
    private lateinit var rectF: RectF
    private lateinit var rectFTemp: RectF

    private var seekBarChangeListener: OnSeekBarChangeListener? = null

    init {
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        paintBg = Paint().apply {
            color = Color.parseColor("#99F0F0F0")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        paintProgress = Paint().apply {
            color = Color.parseColor("#FB6F45")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        paintThumb = Paint().apply {
            color = Color.parseColor("#FFDF6E")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        paintThumbBg = Paint().apply {
            color = Color.parseColor("#FFBA43")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        rectF = RectF()
        rectFTemp = RectF()
    }

    /**
     * 通知进度改变
     */
    private fun notifyProgressChanged(progress: Int, fromUser: Boolean) {
        seekBarChangeListener?.onProgressChanged(progress, fromUser)
    }

    fun getProgress() = progress

    fun getSecondProgress() = secondProgress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height

        // draw bg
        val bgHeight = 20
        // The 20 px track is centred vertically; with height 60, top is 20 and bottom is 40.
        val top = ((height - bgHeight) / 2).toFloat()
        val bottom = top + bgHeight

        rectF.set(0F, top, width.toFloat(), bottom)
        canvas.drawRoundRect(rectF, 10F, 10F, paintBg)

        //draw progress; the filled part always covers the 60px wide thumb
        val thumbWidth = 60
        var progressTemp = 0
        if (maxProgress > 0 && progress > 0) {
            // Progress is scaled over the width minus the thumb, so at full progress the thumb
            // ends at the right edge: width 1060, max 100 and progress 50 give 500, and the thumb
            // spans 500 to 560.
            progressTemp = ((width - thumbWidth) * progress / maxProgress).toInt()
        }
        val rightP = (progressTemp + thumbWidth).toFloat()

        rectF.set(0F, top, rightP, bottom)
        canvas.drawRoundRect(rectF, 10F, 10F, paintProgress)

        // draw thumb
        val thumbHeight = 45
        // Integer division centres the 45 px thumb; with height 60 it runs from 7 to 52.
        val topThumbBg = ((height - thumbHeight) / 2).toFloat()
        val bottomThumbBg = topThumbBg + thumbHeight

        rectF.set(progressTemp.toFloat(), topThumbBg, rightP, bottomThumbBg)
        canvas.drawRoundRect(rectF, 22F, 22F, paintThumbBg)

        // The lighter inner thumb stops 9 px short of the bottom, which leaves a band of the
        // darker background shape visible beneath it.
        val bottomThumb = topThumbBg + thumbHeight - 9
        rectF.set(progressTemp.toFloat(), topThumbBg, rightP, bottomThumb)
        canvas.drawRoundRect(rectF, 22F, 22F, paintThumb)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch x is scaled over the full view width and kept between 0 and max. With width 1000,
        // max 120 and x 500, the result is 60.
        var p = (maxProgress * event.x / width).toInt()
        if (p >= maxProgress) p = maxProgress.toInt()
        if (p < 0) p = 0
        // Only the lift reports to the listener, with fromUser true, and it does so before the
        // progress is stored.
        if (event.action == MotionEvent.ACTION_UP) {
            notifyProgressChanged(p, true)
        }
        setProgress(p.toLong())
        // Returning true claims the gesture, so move and up events keep arriving.
        return true
    }

    fun setMaxProgress(max: Long) {
        // Does not invalidate, so the new scale shows on the next redraw, such as the one after
        // the next setProgress.
        maxProgress = max
    }

    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        seekBarChangeListener = l
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        invalidate()
    }

    fun setSecondProgress(secondProgress: Long) {
        this.secondProgress = secondProgress
        invalidate()
    }

    interface OnSeekBarChangeListener {
        fun onProgressChanged(progress: Int, fromUser: Boolean)
    }
}
