/*
 * Paints a panel behind the list's children: a horizontal three-colour gradient and a border, with
 * rounded top corners and square bottom corners. The panel starts a fixed distance below the
 * view's top. onSizeChanged rebuilds the clip path, the border path and the gradient for each new
 * size. dispatchDraw draws the panel inside the clip, restores the canvas, and only then lets the
 * children draw, so they sit on top and are not clipped.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.kt.toPxFloat

class BrushRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    // 渐变背景
    private var gradient: LinearGradient? = null

    /**
     * The panel begins this far below the top edge. Children can still draw in the band above it,
     * but no background is painted there.
     */
    private val topOffset = 34f.toPxFloat()
    /**
     * One paint serves both the gradient fill and the border. dispatchDraw switches its shader and
     * style before each use.
     */
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.parseColor("#9E94AF")
    }
    private val strokeWidth = 3f.toPxFloat()
    private val clipPath = Path()
    private val rect = RectF()
    private val cornerRadius = 30f.toPxFloat()
    private val strokePath = Path()
    /**
     * SRC_OVER is ordinary alpha blending, so the border is laid over the gradient as usual.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

    /**
     * Before the first size change, the paths are empty and the gradient is null, so no panel is
     * drawn.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()

        canvas.clipPath(clipPath)

        try {
            // 绘制渐变背景
            gradient?.let { grad ->
                strokePaint.shader = grad
                strokePaint.style = Paint.Style.FILL
                canvas.drawPath(clipPath, strokePaint)
                // The shader is cleared so the border that follows is drawn in the paint's plain
                // colour.
                strokePaint.shader = null
            }

            // 绘制边框
            strokePaint.xfermode = xfermode
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = strokeWidth
            canvas.drawPath(strokePath, strokePaint)
        } finally {
            // 恢复画布状态
            canvas.restoreToCount(count)
        }

        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 更新 RectF 使用新的参数
        rect.set(0f, topOffset, w.toFloat(), h.toFloat())

        // 更新裁剪路径
        clipPath.reset()
        // The radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded by cornerRadius.
        clipPath.addRoundRect(
            rect,
            floatArrayOf(
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f
            ),
            Path.Direction.CCW
        )

        // 更新描边路径（使用相同的 topOffset）
        strokePath.reset()
        // The left, right and top edges are inset by half the stroke width so the whole line falls
        // inside the clip. The bottom edge is not inset, so half of the bottom border is clipped
        // away.
        strokePath.addRoundRect(
            strokeWidth / 2,
            topOffset + strokeWidth / 2,
            w - strokeWidth / 2,
            h.toFloat(),
            floatArrayOf(
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f
            ),
            Path.Direction.CCW
        )

        // 创建渐变
        gradient = LinearGradient(
            0f, h / 2f, w.toFloat(), h / 2f,
            intArrayOf(
                Color.parseColor("#FFFFC1E3"),
                Color.parseColor("#FFD8CEFF"),
                Color.parseColor("#FFBFE0FF")
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }

}
