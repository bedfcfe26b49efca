/*
 * Paints the edit-mode button's pill behind its children: a filled, outlined pill with a white
 * dashed pill inset inside it. An optional tag image is drawn over the children at the top-right.
 * The top and right padding set in init push the pill and the children away from that corner,
 * leaving room for the tag. onSizeChanged builds both pill shapes from the size. loadTagBitmap
 * decodes the tag and posts updateTagRect, so the tag rect uses the laid-out size.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.widget.AutoLinearLayout

/**
 * 涂色页编辑模式按钮
 */
class EditColorButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AutoLinearLayout(context, attrs, defStyleAttr) {

    private val strokeWidth = 3f.pxToAutoFloat()
    private val cornerRadius = 10f.pxToAutoFloat()

    private val strokeColor = Color.parseColor("#FF6C6D76")

    private val fillColor = Color.parseColor("#FF38E3D9")

    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        strokeWidth = this@EditColorButton.strokeWidth
        style = Paint.Style.STROKE
    }
    private val bounds = RectF()

    /**
     * Dashes and gaps both use the auto-scaled 10, with a phase of 5.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(10f.pxToAutoFloat(), 10f.pxToAutoFloat()), 5f)

    private val roundPath = Path()

    private var radius = 20f.pxToAutoFloat()

    private var topPadding = 13.pxToAutoInt()

    private var rightPadding = 13.pxToAutoInt()

    private var tagBitmap: Bitmap? = null

    private val destRect = Rect()

    private val srcRect = Rect()

    init {
        // The same topPadding and rightPadding values also offset bounds and roundPath, so the
        // children and the pill stay aligned.
        setPadding(0, topPadding, rightPadding, 0)
    }

    fun loadTagBitmap() {
        val width = 84.pxToAutoInt()
        val height = 104.pxToAutoInt()
        srcRect.set(0, 0, width, height)
        tagBitmap = BitmapUtil.decodeScaledResource(resources, R.drawable.color_ic_vip_tag_handing_in_painting, width, height)
        // Posting defers the rect update until the view has a width and height from layout.
        post(::updateTagRect)
    }

    /**
     * 更新Tag位置
     */
    private fun updateTagRect() {
        // The tag is right-aligned and keeps its source width, but its height runs from the top to
        // 15 auto units above the bottom, so it is stretched vertically.
        destRect.set(width - srcRect.width(), 0, width, height - 15.pxToAutoInt())
        requestLayout()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        // The paint is shared and the last draw left it white and dashed, so the effect and style
        // are reset before the fill.
        paint.pathEffect = null
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.color = Color.WHITE
        paint.pathEffect = dashEffect
        canvas.drawPath(roundPath, paint)
        canvas.restoreToCount(save)
        // Children are drawn after the pill, and the tag after the children, so the tag sits on
        // top.
        super.dispatchDraw(canvas)
        tagBitmap?.also {
            canvas.drawBitmap(it, srcRect, destRect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(strokeWidth, strokeWidth + topPadding, w - strokeWidth - rightPadding, h - strokeWidth)
        // The radius is half the full height, e.g. 50 when h is 100, even though bounds are
        // shorter by the top padding and strokes.
        radius = h / 2f
        roundPath.run {
            reset()
            // The dashed path is inset by cornerRadius rather than by strokeWidth, so the white
            // dashes run inside the solid outline.
            addRoundRect(cornerRadius, cornerRadius + topPadding, w - cornerRadius - rightPadding, h - cornerRadius, radius, radius, Path.Direction.CW)
        }
    }


}
