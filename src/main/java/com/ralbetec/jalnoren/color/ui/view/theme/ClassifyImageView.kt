/*
 * Draws a background image that is decoded on a background coroutine, scaled down to the view's
 * width and aligned to the bottom of a view whose height is fixed at measure time. onSizeChanged
 * fills viewRect. The loading coroutine waits until viewRect is non-empty, then stores the bitmap
 * and requests a redraw. draw paints only once both the size and the bitmap exist.
 */
package com.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.crash.handler as crashHandler
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * 类型背景图
 */
class ClassifyImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint: Paint
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + crashHandler)

    private var bitmap: Bitmap? = null
    private val srcRect: Rect
    private val viewRect: Rect
    private val destRect: Rect

    init {
        srcRect = Rect()
        viewRect = Rect()
        destRect = Rect()
        paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        // 异步加载错位图
        scope.launch {
            // 如果需要默认原始尺寸大会造成较大开销，需要对图片进行缩放
            // 缩放系数 = 预期最大宽度 / 图片原始宽度
            // 目前预期最大宽度 = viewRect.width()
            val bmpRaw = BitmapFactory.decodeResource(resources, R.drawable.color_bg_classify_list)

            // 确认出ViewRect.... 值
            while (viewRect.isEmpty) {
                // Polls every 10 ms because the width needed for scaling is known only after
                // onSizeChanged runs; if the view never gets a non-zero size, this loop keeps
                // waiting.
                delay(10)
            }

            // Example: a 1500 px wide image in a 1080 px view gives scale 0.72, so the image is
            // shrunk to 1080 px wide; an image no wider than the view is kept as decoded and never
            // enlarged.
            val scale = viewRect.width().toFloat() / bmpRaw.width
            bitmap = if (scale < 1) {
                val w = (bmpRaw.width * scale).toInt()
                val h = (bmpRaw.height * scale).toInt()
                Bitmap.createScaledBitmap(bmpRaw, w, h, true)
            } else {
                bmpRaw
            }
            // postInvalidate is used because this runs on the Default dispatcher, not on the main
            // thread.
            postInvalidate()
        }

        setOnClickListener {
            onViewClicked(it)
        }
    }

    private fun onViewClicked(view: View) {
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!viewRect.isEmpty) {
            if (bitmap != null) {
                val bitmap = bitmap
                // diff drops rows from the top so the bottom of the bitmap is shown: a 600 px high
                // bitmap in a 400 px view gives diff 200 and source rows 200..600; a shorter
                // bitmap gives 0 and is stretched whole.
                val diff = max(bitmap!!.height - viewRect.height(), 0)

                srcRect[0, diff, bitmap.width] = bitmap.height
                // The destination always covers the whole view, so the source region is scaled to
                // the view's size.
                destRect[0, 0, viewRect.width()] = viewRect.height()
                canvas.drawBitmap(bitmap, srcRect, destRect, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored: height is always the notch height plus 230
        // converted by pxToAutoIntValue, while width follows the parent.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                NotchScreenUtil.getNotchHeight(this.context) + 230.pxToAutoIntValue(),
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Filling viewRect here is what ends the polling loop in init and enables drawing.
        viewRect[0, 0, w] = h
    }

}
