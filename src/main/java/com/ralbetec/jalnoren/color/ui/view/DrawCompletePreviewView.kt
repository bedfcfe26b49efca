/*
 * Frames a finished artwork in four layers: a white rounded card, a rounded outline ring, an inner
 * rectangular border, and the artwork bitmap inside that border, with child views drawn last. All
 * geometry is computed in onSizeChanged from the size, the stroke width and the margin.
 * setImageBitmap only records the bitmap and its full source rect, and the draw then scales the
 * image into destRect.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taldavex.magina.autolayout.AutoLayout

/**
 * Description: 作品完成框
 */
class DrawCompletePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * 作品图片
     */
    private var imageBitmap: Bitmap? = null

    /**
     * 背景填充色
     */
    private val fillColor = Color.parseColor("#59516C")


    /**
     * 绘图区周边颜色
     */
    private val borderColor = Color.parseColor("#9E94AF")

    /**
     * 绘图背景框的线宽
     */
    private val strokeWidth = (3 * AutoLayout.getScale()).toInt()

    /**
     * 作品框圆角
     */
    private val cornerRadius = 20 * AutoLayout.getScale()

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        strokeWidth = this@DrawCompletePreviewView.strokeWidth.toFloat()
        style = Paint.Style.STROKE
    }

    /**
     * Once set on the canvas, this filter turns on anti-aliasing and bitmap filtering for
     * everything drawn afterwards, including child views.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * 圆角剪裁区
     */
    private val clipPath = Path()

    /**
     * 背景框Round Rect
     */
    private val bounds = RectF()

    /**
     * 绘图框
     */
    private val borderRect = Rect()

    /**
     * 作品位置
     */
    private val destRect = Rect()

    /**
     * 作品源区域
     */
    private val srcRect = Rect()

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * 画布到四周的距离
     */
    private val margin = (23 * AutoLayout.getScale()).toInt()


    override fun dispatchDraw(canvas: Canvas) {
        // The clip limits the white fill to the rounded card. It is restored before the outlines
        // so strokes centred on the card's edge are not cut in half.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        try {
            // 清空
            canvas.drawColor(Color.WHITE)
        } finally {
            // 恢复剪切区域
            canvas.restoreToCount(save)
        }
        canvas.drawFilter = drawFilter
        strokePaint.color = fillColor
        // fillColor is drawn with a stroke paint here, so it forms a ring around the card rather
        // than a filled area.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)
        strokePaint.color = borderColor
        canvas.drawRect(borderRect, strokePaint)
        imageBitmap?.also {
            canvas.drawBitmap(it, srcRect, destRect, bitmapPaint)
        }
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insetting by strokeWidth keeps the whole ring inside the view. With a stroke of 3,
        // bounds start at 3, and the stroke spans 1.5 to 4.5.
        bounds.set(strokeWidth.toFloat(), strokeWidth.toFloat(), w - strokeWidth.toFloat(), h - strokeWidth.toFloat())
        with(clipPath) {
            reset()
            addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW)
            close()
        }
        // The border is pushed out by half a stroke so its line hugs the artwork. With margin 23
        // and stroke 3, strokeWidth / 2 is 1 in integer division, so the left edge sits at 22 and
        // the stroke covers 20.5 to 23.5.
        borderRect.set(margin - strokeWidth / 2, margin - strokeWidth / 2, w - margin + strokeWidth / 2, h - margin + strokeWidth / 2)
        // The bitmap is scaled to fill this rect whatever its own aspect ratio.
        destRect.set(margin, margin, w - margin, h - margin)
    }

    fun setImageBitmap(bm: Bitmap?) {
        imageBitmap = bm
        bm?.also {
            // A null bitmap leaves srcRect as it was, but nothing is drawn because imageBitmap is
            // null.
            srcRect.set(0, 0, it.width, it.height)
        }
    }
}
