package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.ralbetec.jalnoren.color.util.pxToAutoFloat

/**
 * 网格背景
 */
class GridBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The three stops place each color at the top, the middle and the bottom of the gradient.
     */
    private val fillStops = floatArrayOf(0f, 0.5f, 1.0f)
    private val lineStops = floatArrayOf(0f, 0.5f, 1.0f)

    private val fillColors = intArrayOf(
        Color.parseColor("#fff4f2"), Color.parseColor("#fff4f2"),
        Color.parseColor("#fff4f2")
    )
    private val lineColors = intArrayOf(
        Color.parseColor("#4DFFDBD4"), Color.parseColor("#4DFCD9FF"),
        Color.parseColor("#4DD3CAFF")
    )

    private val paint = Paint()
    private val gridSpacing = 40f.pxToAutoFloat()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

    /**
     * A placeholder spanning only one pixel vertically; onSizeChanged replaces it once the real
     * height is known.
     */
    private var fillShader: LinearGradient = LinearGradient(
        0.5f, 0f,
        0.5f, 1.0f,
        fillColors, fillStops, Shader.TileMode.CLAMP
    )
    private var lineShader: LinearGradient =
        LinearGradient(
            0.5f, 0f,
            0.5f, 1.0f,
            lineColors, lineStops, Shader.TileMode.CLAMP
        )

    /**
     * This runs after super.draw, so the fill and grid paint over the background and any content
     * the view drew.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val saveCount = canvas.save()

        paint.shader = fillShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        paint.shader = lineShader
        // The paint is shared with the fill pass, so the stroke settings are applied only after
        // the fill has been drawn.
        paint.strokeWidth = 5f.pxToAutoFloat()
        paint.xfermode = xfermode

        // 绘制垂直线
        var x = 0f
        // Lines start at 0 and stop before the edge. For width 100 and spacing 40, lines are drawn
        // at 0, 40 and 80.
        while (x < width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            x += gridSpacing
        }

        // 绘制水平线
        var y = 0f
        while (y < height) {
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
            y += gridSpacing
        }

        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs down the horizontal centre from y=0 to y=h, so color changes only from
        // top to bottom.
        fillShader = LinearGradient(
            width / 2f, 0f,
            width / 2f, h.toFloat(),
            fillColors, fillStops, Shader.TileMode.CLAMP
        )
        lineShader =
            LinearGradient(
                width / 2f, 0f,
                width / 2f, h.toFloat(),
                lineColors, lineStops, Shader.TileMode.CLAMP
            )
    }
}
