/*
 * Draws a circular download indicator: a translucent full ring with a round-capped arc on top that
 * grows clockwise from the top. Colors and stroke thickness are read once from XML attributes in
 * init and stored in two Paint objects. onSizeChanged computes the arc's bounding box, which
 * onDraw reuses. setProgress turns a 0–100 value into a sweep angle, shows the view, and redraws
 * only when that angle changes.
 */
package com.ralbetec.jalnoren.color.ui.view.download

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.taldavex.magina.autolayout.AutoLayout
import kotlin.math.max
import kotlin.math.min

/**
 * 环形下载进度条
 */
class CircleDownloadProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 圆环背景颜色
     */
    private var backgroundColor = Color.parseColor("#4DFFFFFF")

    /**
     * 进度颜色
     */
    private var progressColor = Color.WHITE

    /**
     * This default is replaced in init before either Paint reads it.
     */
    private var strokeWidth: Float = 10f.pxToAutoFloat()

    /**
     * 圆环画笔
     */
    private var backgroundPaint = Paint()

    /**
     * 进度画笔
     */
    private var progressPaint = Paint()

    /**
     * 需要避锯齿
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        //初始化
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.CircleDownloadProgressBar
        )
        backgroundColor =
            array.getColor(
                R.styleable.CircleDownloadProgressBar_downloadBackgroundColor, Color.LTGRAY
            )
        progressColor =
            array.getColor(R.styleable.CircleDownloadProgressBar_downloadProgressColor, Color.WHITE)
        // The attribute is read as an integer pixel count (default 10) and scaled by
        // AutoLayout.getScale(), replacing the field's initial value.
        strokeWidth =
            AutoLayout.getScale() * (array.getInt(
                R.styleable.CircleDownloadProgressBar_downloadProgressWidthPixel, 10
            ))
        // The TypedArray is recycled only after every attribute has been read, because it must not
        // be used after recycling.
        array.recycle()

        //圆环画笔
        backgroundPaint.apply {
            this.isAntiAlias = true
            this.isDither = true
            color = backgroundColor
            // The outer reference is needed because a plain strokeWidth inside apply would refer
            // to the Paint's own property.
            strokeWidth = this@CircleDownloadProgressBar.strokeWidth
            style = Paint.Style.STROKE
        }

        //进度画笔
        progressPaint.apply {
            this.isAntiAlias = true
            this.isDither = true
            color = progressColor
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@CircleDownloadProgressBar.strokeWidth
            style = Paint.Style.STROKE
        }
    }

    /**
     * Inset by half the stroke so the arc's outer edge stays inside the view. It stays empty until
     * the first size change, so no arc is visible before layout.
     */
    private val arcBounds = RectF()

    /**
     * 进度对应的扫过角度
     */
    private var sweepAngle = 0

    /**
     * The ring is drawn first so the arc paints over it. The arc starts at -90 degrees, which is
     * the top, and sweeps clockwise.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //圆心坐标
        val centerX = width / 2.0f
        // The radius is half the width minus half the stroke, so the stroke's outer edge touches
        // the sides. For example, a width of 100 with a stroke of 10 gives a radius of 45.
        val centerY = height / 2.0f
        //圆半径
        val radius = (width / 2.0f) - strokeWidth / 2

        //避锯齿
        canvas.drawFilter = drawFilter

        //绘制圆环
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        //绘制进度
        canvas.drawArc(
            arcBounds, -90f, sweepAngle.toFloat(), false, progressPaint
        )

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //坐标设置
        arcBounds.set(
            strokeWidth / 2,
            strokeWidth / 2,
            w - strokeWidth / 2,
            h - strokeWidth / 2
        )
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    fun setProgress(progress: Int) {
        //0~100
        val percent = min(100, max(progress, 0))
        //转换角度0~360
        val sweep = (percent / 100f * 360f).toInt()
        // For example, progress 37 gives 0.37 × 360 = 133.2, truncated to 133. Progress 150 clamps
        // to 100, giving 360.
        val changed = sweepAngle != sweep

        // Visibility is set on every call, even when the angle is unchanged.
        this.setVisible(true)

        // Invalidating only on a changed angle avoids redraws when nearby progress values truncate
        // to the same degree.
        if (changed) {
            sweepAngle = sweep
            invalidate()
        }
    }
}
