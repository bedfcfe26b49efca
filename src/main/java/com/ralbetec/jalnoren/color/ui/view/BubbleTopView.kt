/*
 * Paints a white rounded body under its children with a triangle rising from its top edge. show
 * and dismiss fade it over 200 ms.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * A tip bubble whose arrow points up; the arrow stands offsetRight from the bubble's right edge.
 * Hidden until show(), hidden again by dismiss().
 */
class BubbleTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoFrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()
    private val rect = RectF()
    private var offsetRight = 0f

    init {
        // A ViewGroup skips onDraw by default; without this the bubble shape would never be
        // painted.
        setWillNotDraw(false)
        visibility = View.GONE
    }

    fun setOffsetRight(offset: Float) {
        offsetRight = offset
        invalidate()
    }

    fun show() {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(200).setListener(null).start()
    }

    fun dismiss() {
        animate().alpha(0f).setDuration(200).withEndAction { visibility = View.GONE }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // The top fifth of the height holds the arrow. For example, height 100 gives a 20 px arrow
        // and a body from y 20 to 100 with corner radius 40, a pill shape.
        val arrow = height / 5f
        val radius = (height - arrow) / 2f
        rect.set(0f, arrow, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Clamped so the arrow's 2*arrow wide base stays inside the view. For example, width 200,
        // arrow 20 and offsetRight 190 give 10, which is raised to 20.
        val tipX = (width - offsetRight).coerceIn(arrow, width - arrow)
        path.moveTo(tipX - arrow, arrow)
        path.lineTo(tipX, 0f)
        path.lineTo(tipX + arrow, arrow)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
