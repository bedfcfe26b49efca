package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.widget.AutoTextView

class MessageBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoTextView(context, attrs) {

    /**
     * 气泡颜色
     */
    private val bubbleColor: Int = Color.parseColor("#FF58506B")
    private val bubblePath: Path = Path()
    private val innerBubblePath: Path = Path()

    /**
     * 气泡尖端坐标
     */
    private val tailAnchor = PointF()
    private val innerInset = 2f.pxToAutoFloat()
    private val tailWidth = 30f.pxToAutoFloat()
    private val tailHeight = 20f.pxToAutoFloat()
    private val paint: Paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    init {
        // The bottom padding matches the tail height, so text stays inside the rounded body.
        setPadding(50.pxToAutoInt(), 0, 50.pxToAutoInt(), 20.pxToAutoInt())
    }

    /**
     * 更新圆角矩形和尖端
     */
    private fun updatePaths() {
        val w = width.toFloat()
        val h = height.toFloat()

        bubblePath.reset()
        buildBubblePath(bubblePath, w, h, 0f)

        innerBubblePath.reset()
        buildBubblePath(innerBubblePath, w, h, innerInset)
    }

    /**
     * 构建气泡路径
     */
    private fun buildBubblePath(path: Path, w: Float, h: Float, offset: Float) {
        // The body leaves tailHeight free at the bottom for the tail.
        path.addRoundRect(
            offset,
            offset,
            w - offset,
            h - tailHeight - offset,
            h / 2f,
            h / 2f,
            Path.Direction.CW
        )
        // The tail starts on the body's bottom edge and curves to the anchor and back. A positive
        // offset narrows and raises it for the inner path.
        path.moveTo(tailAnchor.x - tailWidth / 2f + offset, tailAnchor.y - tailHeight - offset)
        path.cubicTo(
            tailAnchor.x,
            tailAnchor.y - offset,
            tailAnchor.x,
            tailAnchor.y - offset,
            tailAnchor.x + tailWidth / 2f - offset,
            tailAnchor.y - tailHeight - offset
        )
    }

    override fun draw(canvas: Canvas) {
        // Paths are rebuilt on every draw, so anchor and size changes need no other hook.
        updatePaths()
        val saveCount = canvas.save()
        // 绘制气泡
        paint.color = bubbleColor
        // With the default fill style, painting the white inner path over the dark outer one
        // leaves an innerInset-wide border.
        canvas.drawPath(bubblePath, paint)

        // 绘制内圈
        paint.color = Color.WHITE
        canvas.drawPath(innerBubblePath, paint)
        canvas.restoreToCount(saveCount)
        // The bubble is painted first, so the text draws on top.
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The anchor defaults to the bottom centre. A size change discards any offset set before
        // it.
        tailAnchor.set(w / 2f, h * 1f)
    }


    /**
     * 设置尖端距右边的偏移量
     */
    fun setOffsetRight(offset: Float) {
        // The offset is measured from the current width, so it must be applied after layout.
        val newX = width - offset
        tailAnchor.x = newX
        invalidate()
    }
}
