/*
 * Draws a rounded box with an outer shadow, an inner shadow and an optional grid, all described by
 * one BBShadowUiData object. The data comes from XML attributes at construction or from setData.
 * onDraw hands it to drawShadows, which first sizes the box to the view. It then paints the outer
 * shadow, the fill and the clipped inner shadow in that order, and the grid on top. The data
 * property returns the same held object, so changes made to it appear on the next redraw.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shadow

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralbetec.jalnoren.autolayout.extensions.R
import com.taldavex.magina.autolayout.AutoLayout
import com.taldavex.magina.autolayout.util.LayoutScreenUtil
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout

/**
 * 用于实现设计稿中的阴影效果
 * 优势：真实模拟外阴影，内阴影效果
 *
 */
class BBShadowView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AutoRelativeLayout(context, attributeSet, defStyleAttr) {
    /**
     * Null until XML attributes are read or setData is called; while null, drawShadows and
     * drawGrid return without painting.
     */
    private var uiData: BBShadowUiData? = null
    /**
     * One Paint is reused for every pass, and each pass resets it first, so a shadow's blur mask
     * does not carry into the fill or the grid.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * True only while drawShadows runs, so a nested onDraw skips painting instead of re-entering
     * it.
     */
    private var drawing = false

    init {
        // 开启绘制并关闭硬件加速
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // A view built in code gets no attributes, so it has no data and draws nothing until
        // setData is called.
        attributeSet?.let {
            loadAttributes(it)
        }
    }

    /**
     * Reads every corner, shadow, color and size attribute, multiplies each integer by scaleRatio,
     * and builds the data object; a missing attribute counts as 0 or false, so round_shadow_all of
     * 10 with scaleRatio 1.5 gives 15.
     */
    private fun loadAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BBShadowView)
        val builder = BBShadowUiData.Config()
        val scaleXY = a.getString(R.styleable.AutoView_auto_scale_all)
        // A missing scale attribute is passed on as an empty string rather than null.
        val scaleRatio = AutoLayout.getScale(scaleXY ?: "")
        builder.round(
            BBShadowUiData.Round(
                a.getInteger(R.styleable.BBShadowView_round_shadow_left_top, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_round_shadow_right_top, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_round_shadow_right_bottom, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_round_shadow_left_bottom, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_round_shadow_all, 0) * scaleRatio
            )
        )
        // The inner shadow is built first so it can go into the same shadow call as the outer one.
        val inner = BBShadowUiData.Shadow(
            a.getInteger(R.styleable.BBShadowView_inner_shadow_x, 0) * scaleRatio,
            a.getInteger(R.styleable.BBShadowView_inner_shadow_y, 0) * scaleRatio,
            a.getInteger(R.styleable.BBShadowView_inner_shadow_blur, 0) * scaleRatio,
            a.getInteger(R.styleable.BBShadowView_inner_shadow_expand, 0) * scaleRatio,
            a.getColor(R.styleable.BBShadowView_inner_shadow_color, 0)
        )
        builder.shadow(
            BBShadowUiData.Shadow(
                a.getInteger(R.styleable.BBShadowView_outer_shadow_x, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_outer_shadow_y, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_outer_shadow_blur, 0) * scaleRatio,
                a.getInteger(R.styleable.BBShadowView_outer_shadow_expand, 0) * scaleRatio,
                a.getColor(R.styleable.BBShadowView_outer_shadow_color, 0)
            ),
            inner
        )
        builder.color(a.getColor(R.styleable.BBShadowView_view_color, 0))
        builder.enabled(a.getBoolean(R.styleable.BBShadowView_show_grid, false))
        builder.size(
            a.getInteger(R.styleable.BBShadowView_view_width, 0) * scaleRatio,
            a.getInteger(R.styleable.BBShadowView_view_height, 0) * scaleRatio
        )
        uiData = builder.build()
        // Recycled only after build, since every value above is read from this TypedArray.
        a.recycle()
    }

    /**
     * Draws horizontal and then vertical lines across the whole view, writing their start and step
     * values into the shared data object. With insetY 13, offsetY 18 and height 50, rows land at
     * 13, 31 and 49, and the next row at 67 ends the loop. Because each loop is a do-while, at
     * least one line is drawn even when the start is past the edge.
     */
    private fun drawGrid(canvas: Canvas) {
        val p = uiData ?: return
        paint.reset()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#E8F4F8")
        paint.strokeWidth = LayoutScreenUtil.getIntUnitSize(this, 2).toFloat()
        paint.isAntiAlias = true
        p.insetX = LayoutScreenUtil.getIntUnitSize(this, 36).toFloat()
        p.insetY = LayoutScreenUtil.getIntUnitSize(this, 13).toFloat()
        p.offsetX = LayoutScreenUtil.getIntUnitSize(this, 27).toFloat()
        p.offsetY = LayoutScreenUtil.getIntUnitSize(this, 18).toFloat()
        do {
            canvas.drawLine(0f, p.insetY, width.toFloat(), p.insetY, paint)
            p.insetY += p.offsetY
        } while (p.insetY <= height)
        do {
            canvas.drawLine(p.insetX, 0f, p.insetX, height.toFloat(), paint)
            p.insetX += p.offsetX
        } while (p.insetX <= width)
    }

    private fun drawShadows(canvas: Canvas) {
        val p = uiData ?: return
        // The box size is set before any path is read below, so the paths follow the view's
        // current width and height.
        p.setBoxSize(width.toFloat(), height.toFloat())
        // 开启抗锯齿与位图过滤
        canvas.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        uiData?.let { data ->
            // 绘制带曲线的外阴影
            data.getOuterShadowPath()?.let {
                // The outer shadow is painted first so the fill drawn next covers its inner part;
                // blur is added only for a non-zero radius.
                data.outerShadow?.let { outer ->
                    paint.reset()
                    paint.color = outer.color
                    paint.style = Paint.Style.FILL
                    if (data.outerShadow?.blur != 0f) {
                        paint.maskFilter = BlurMaskFilter(data.outerShadow!!.blur, BlurMaskFilter.Blur.NORMAL)
                    }
                    canvas.drawPath(it, paint)
                }
            }
            // 绘制中心区域
            paint.reset()
            // The reset above clears the outer shadow's blur mask, so the fill edge stays sharp.
            paint.color = data.color
            paint.style = Paint.Style.FILL
            canvas.drawPath(data.roundedPath, paint)

            // 在中心区域基础上绘制内阴影并晕开
            val saveCount = canvas.save()
            // Clipping to the rounded shape keeps the inner shadow and its blur inside the box.
            canvas.clipPath(data.roundedPath)
            data.getInnerShadowPath()?.let {
                // EVEN_ODD leaves areas covered by two subpaths of the inner path unfilled.
                data.innerShadow?.let { inner ->
                    it.fillType = Path.FillType.EVEN_ODD
                    paint.reset()
                    paint.color = inner.color
                    paint.style = Paint.Style.FILL
                    if (data.innerShadow?.blur != 0f) {
                        paint.maskFilter = BlurMaskFilter(data.innerShadow!!.blur, BlurMaskFilter.Blur.NORMAL)
                    }
                    canvas.drawPath(it, paint)
                }
            }
            // Restoring removes the clip, so the grid below can cover the whole view.
            canvas.restoreToCount(saveCount)
        }
        // 如果实现网格则绘制
        if (p.enabled) {
            drawGrid(canvas)
        }
    }

    /**
     * Returns the held object itself, so edits made through it change what the next draw shows.
     */
    val data: BBShadowUiData?
        get() {
            return uiData
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // 防止重复进入绘制
            if (!drawing) {
                drawing = true
                drawShadows(canvas)
                drawing = false
            }
        } catch (e: Exception) {
            // The flag is cleared on any exception so later frames still draw; the current frame
            // stops where it failed.
            drawing = false
            e.printStackTrace()
        }
    }

    /**
     * postInvalidate can be called from any thread; the new data is drawn on the next frame.
     */
    fun setData(data: BBShadowUiData) {
        uiData = data
        postInvalidate()
    }

    /**
     * When no data is set yet, the color is dropped, but a redraw is still requested.
     */
    fun setViewColor(viewColor: Int) {
        uiData?.apply {
            this.color = viewColor
        }
        // 重绘
        postInvalidate()
    }
}
