/*
 * Draws a header image whose height is the notch height plus a fixed auto-scaled amount. When the
 * view is attached, a coroutine picks a long-screen or default drawable and decodes it off the
 * main thread. It then waits until onSizeChanged has stored a size, scales the image to the view's
 * width and posts a redraw. The draw step shows only the bottom part of the scaled image.
 * Detaching cancels the load, and a finished bitmap is kept, so later attaches skip loading.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.crash.handler as crashHandler
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class DiyPageHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var bitmap: Bitmap? = null

    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * The IO dispatcher keeps resource decoding off the main thread, and crashHandler is added to
     * the scope's context.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + crashHandler)

    private var loadJob: Job? = null

    private val srcRect = Rect()
    private val viewRect = Rect()
    private val destRect = Rect()

    init {
        // Empty click listener; the header consumes clicks
        super.setOnClickListener(::onViewClicked)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A loaded bitmap or a still-running job means there is nothing to start, so reattaching
        // never decodes twice.
        if (bitmap != null || loadJob?.isActive == true) return
        loadJob = coroutineScope.launch {
            val bitmap = BitmapFactory.decodeResource(
                resources,
                if (KidsUIUtil.isLongScreen()) {
                    R.drawable.color_bg_diy_page_head_pad
                } else {
                    R.drawable.color_bg_diy_page_head
                }
            )
            // The view can be attached before it is sized, and the scale needs the width. Polling
            // every 10 ms waits for it, and cancelling on detach ends the loop at the delay.
            while (viewRect.isEmpty) {
                delay(10)
            }
            // For example, with a view width of 1080 and a bitmap width of 540, the scale is 2 and
            // the result is 1080 wide and twice the original height.
            val scale = viewRect.width().toFloat() / bitmap.width
            this@DiyPageHeaderView.bitmap =
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            // postInvalidate rather than invalidate, because this runs on the IO thread.
            postInvalidate()
        }
    }

    private fun onViewClicked(view: View) {
        when (view) {
            else -> Unit
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!viewRect.isEmpty && bitmap != null) {
            val bitmap = bitmap!!
            // Example: a scaled height of 700 and a view height of 500 give cutHeight 200, so rows
            // 200 to 700 are drawn and the top is cropped. A shorter bitmap gives 0 and is
            // stretched to fill.
            val cutHeight = max(bitmap.height - viewRect.height(), 0)
            srcRect.set(0, cutHeight, bitmap.width, bitmap.height)
            destRect.set(0, 0, viewRect.width(), viewRect.height())
            canvas.drawBitmap(bitmap, srcRect, destRect, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged; the height is forced to an exact value,
        // whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(NotchScreenUtil.getNotchHeight(context) + 230.pxToAutoIntValue(), MeasureSpec.EXACTLY))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The load coroutine polls this rect, so setting it is what lets scaling go ahead.
        viewRect.set(0, 0, w, h)
    }

    override fun onDetachedFromWindow() {
        loadJob?.cancel()
        super.onDetachedFromWindow()
    }
}
