/*
 * Draws a filled circular background, an optional centred icon and a round-capped arc whose sweep
 * follows a progress fraction from 0 to 1. Styled attributes fix the stroke width, the colours and
 * the icon once, in init. onMeasure sizes the two rectangles from the measure specs. onDraw
 * combines them with the value stored by setProgress, which triggers a redraw.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.ralbetec.android.util.ImageUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R

/**
 * 自定义绘制进度 View
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
	: View(context, attrs, defStyleAttr) {

	/**
	 * 绘制矩形
	 */
	private val arcRect = RectF()
	private val progressRect = RectF()

	/**
	 * 画笔
	 */
	private val backgroundPaint: Paint
	private val progressPaint: Paint
	private val iconPaint: Paint

	private val arcWidth: Float
	private var progress : Float = 0f
	/**
	 * 中间 icon
	 */
	private var icon: Bitmap? = null

	init {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
		// If the attributes are not set, the stroke falls back to 1 px and both colours fall back
		// to white.
		arcWidth = typedArray.getDimension(R.styleable.CircleProgressView_arc_width, 1f)
		val arcColor = typedArray.getColor(R.styleable.CircleProgressView_arc_color, Color.WHITE)
		val backgroundColor = typedArray.getColor(R.styleable.CircleProgressView_background_color, Color.WHITE)
		icon = typedArray.getDrawable(R.styleable.CircleProgressView_icon)?.let { bitmap -> ImageUtils.drawable2Bitmap(bitmap) }
		typedArray.recycle()

		backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = backgroundColor
		}

		progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = arcColor
			style = Paint.Style.STROKE
			strokeCap = Paint.Cap.ROUND
			strokeWidth = arcWidth
		}

		iconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
	}

	/**
	 * 设置进度
	 *
	 * @param progress 0-1
	 */
	fun setProgress(progress: Float) {
		// Values outside 0..1 are ignored, so the previous progress stays and no redraw happens.
		if (progress < 0 || progress > 1) return

		this.progress = progress
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		canvas.apply {
		    // The background paint keeps the default fill style, so this paints the whole oval
		    // behind the icon and the arc.
		    drawArc(arcRect, 0F, 360F, false, backgroundPaint)
			icon?.let { bitmap -> drawBitmap(bitmap, (arcRect.centerX() - bitmap.getWidth() / 2f), (arcRect.centerY() - bitmap.getHeight() / 2f), iconPaint) }
			// The rotation happens after the icon is drawn, so the icon stays upright while the
			// arc's start moves from 3 o'clock to 12 o'clock. For example, progress 0.25 then
			// sweeps 90 degrees clockwise, ending at 3 o'clock.
			rotate(-90F, arcRect.centerX(), arcRect.centerY())
		    drawArc(progressRect, 0F, progress * 360F, false, progressPaint)
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
		val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
		arcRect.left = 0f
		arcRect.top = 0f
		arcRect.right = viewWidth.toFloat()
		arcRect.bottom = viewHeight.toFloat()

		// The half-stroke inset keeps the thick stroke inside the view. For a 100 px square view
		// with arcWidth 8, the rectangle spans 4 to 96 on both axes.
		progressRect.left = arcWidth / 2f
		progressRect.top = arcWidth / 2f
		progressRect.right = arcRect.right - arcWidth / 2f
		progressRect.bottom = arcRect.bottom - arcWidth / 2f
	}

}
