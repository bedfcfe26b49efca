/*
 * Draws the banner's page indicator as a row of rounded bars, with the current page as a wider bar
 * in the selected color and every other page as a shorter bar in the normal color. The banner
 * reports page events to this view. onPageChanged stores the page count and current position and
 * requests a new layout, and onPageSelected updates the position. onPageScrolled invalidates the
 * view so it is redrawn. onMeasure and onDraw both read that shared config together with fixed
 * sizes converted by toPxFloat.
 */
package com.ralbetec.jalnoren.color.ui.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.Indicator

/**
 * <pre>
 *     desc   : 主题页banner视图的自定义指示器
 * </pre>
 */
class CustomBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Indicator {
    private var positionOffset: Float = 0.0f
    /**
     * Holds the page count, the current position and both colors, and is written by the page
     * callbacks and read by measuring and drawing.
     */
    private val indicatorConfig: IndicatorConfig = IndicatorConfig()
    /**
     * Its color is overwritten for every bar in onDraw, so transparent is only the starting value.
     */
    private val paint: Paint = Paint().apply {
        this.isAntiAlias = true
        this.color = Color.TRANSPARENT
    }

    /**
     * 获取当前位置下的指示器颜色
     * 如果当前位置等于传入的位置，则返回选中颜色，否则返回正常颜色。
     *
     * @param position Int 当前的位置
     * @return Int 指示器颜色
     */
    private fun colorAt(position: Int): Int = if (indicatorConfig.currentPosition == position) {
        indicatorConfig.selectedColor
    } else {
        indicatorConfig.normalColor
    }

    /**
     * 获取指定位置指示器的宽度，选中时为指示器宽度，否则为指示器高度。
     *
     * @param position Int 指示器的位置
     * @return Float 该位置指示器的宽度
     */
    private fun sizeAt(position: Int): Float = if (indicatorConfig.currentPosition == position) {
        indicatorWidth.toFloat()
    } else {
        indicatorHeight.toFloat()
    }

    /**
     * One rectangle is reused for every bar, so drawing creates no new rectangle per frame.
     */
    private val indicatorRect = RectF()

    override fun getIndicatorConfig(): IndicatorConfig = indicatorConfig
    override fun getIndicatorView(): View {
        // Layout params are set only when the banner hosts the indicator, placing it at bottom
        // center with a margin of 14 converted by toPxInt.
        if (indicatorConfig.isAttachToBanner) {
            //设置位置
            val params: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 居中对齐
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            // 距离底部距离
            params.bottomMargin = 14.toPxInt()
            this.layoutParams = params
        }
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = indicatorConfig.indicatorSize
        // With zero or one page nothing is drawn.
        if (count <= 1) return

        var left = 0f
        // Example in unscaled units with 3 pages and position 1: bar 0 spans 0..16, bar 1 spans
        // 32..72 and bar 2 spans 88..104, because each step adds the bar width plus a spacing of
        // 16.
        for (i in 0..<count) {
            paint.color = colorAt(i)
            val w = sizeAt(i)
            indicatorRect.set(left, 0f, left + w, indicatorHeight.toFloat())
            left += w + indicatorSpace
            canvas.drawRoundRect(indicatorRect, indicatorRadius.toFloat(), indicatorRadius.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val count = indicatorConfig.indicatorSize
        // With zero or one page the size from super.onMeasure is kept.
        if (count <= 1) return

        // Width is width + (space + width/2) × (count - 1). For 3 pages in unscaled units that is
        // 40 + 2 × (16 + 20) = 112, against 104 drawn, and 10 px is added after conversion on both
        // axes.
        setMeasuredDimension(
            (indicatorWidth + indicatorSpace * (count - 1)
                    + (indicatorWidth / 2) * (count - 1)).toInt() + 10,
            indicatorHeight.toInt() + 10
        )
    }

    override fun onPageSelected(position: Int) {
        // Only records the position, and this method requests no redraw itself.
        indicatorConfig.currentPosition = position
    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        indicatorConfig.indicatorSize = count
        indicatorConfig.currentPosition = currentPosition
        // Relayout is needed because the measured width depends on the page count.
        requestLayout()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.positionOffset = positionOffset
        // Forces onDraw to run again with the current config.
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
        //不处理
    }

    /**
     * These getters recompute the conversion on every read.
     */
    private val indicatorWidth: Float
        get() = 40f.toPxFloat()

    private val indicatorHeight: Float
        get() = 16f.toPxFloat()

    private val indicatorRadius: Float
        get() = 8f.toPxFloat()

    private val indicatorSpace: Float
        get() = 16f.toPxFloat()
}
