/*
 * Fits a 16:9 area centred inside a page of the given size and works out how much a smaller source
 * rectangle must scale to fill it. The init block computes resultRect and scaleValue once and logs
 * the inputs and outputs. pivot then uses paramRect and resultRect to find the fixed point of that
 * scaling.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.bean

import android.graphics.Rect

import com.ralbetec.android.base.util.L

data class VideoPlayerParamsBean(
    private val pageWidth: Float,
    private val pageHeight: Float,
    private val pageRatio: Float,
    private val paramRect: Rect
) {
    private val baseRatio = 16f / 9f
    private val resultRect: Rect
    var scaleValue = 0f

    init {
        L.infoFormat(
            TAG,
            "pageWidth = $pageWidth, pageHeight = $pageHeight, baseRatio = $baseRatio, pageRatio = $pageRatio"
        )
        L.infoFormat(
            TAG,
            "smallWidth = ${paramRect.width()}, smallHeight = ${paramRect.height()}"
        )
        val smallLeft = paramRect.left
        val smallTop = paramRect.top
        var bigLeft = 0f
        var bigTop = 0f
        var bigWidth = pageWidth
        var bigHeight = pageHeight
        // The branch follows the passed pageRatio, not pageWidth/pageHeight. For example, a
        // 2400x1080 page with ratio 2.22 takes this path, which gives bigWidth 1920, bigLeft 240
        // and resultRect (240,0,2160,1080). A 270-high paramRect then yields scaleValue 4.
        if (pageRatio >= baseRatio) {
            bigWidth = pageHeight * baseRatio
            scaleValue = pageHeight / paramRect.height()
            bigLeft = (pageWidth - bigWidth) / 2
        } else {
            bigHeight = pageWidth / baseRatio
            scaleValue = pageWidth / paramRect.width()
            bigTop = (pageHeight - bigHeight) / 2
        }
        resultRect = Rect(
            bigLeft.toInt(),
            bigTop.toInt(),
            (bigLeft + bigWidth).toInt(),
            (bigTop + bigHeight).toInt()
        )
        // A zero-width or zero-height paramRect makes the float division infinite, and that case
        // falls back to a scale of 1.
        scaleValue = if (scaleValue.isInfinite()) 1f else scaleValue.coerceAtMost(Float.MAX_VALUE)
        L.infoFormat(
            TAG,
            "bigWidth = $bigWidth, bigHeight = $bigHeight, scaleValue = $scaleValue"
        )
        L.infoFormat(
            TAG,
            "smallLeft = $smallLeft, smallTop = $smallTop, bigLeft = $bigLeft, bigTop = $bigTop"
        )
        L.infoFormat(TAG, "paramRect = $paramRect")
        L.infoFormat(TAG, "resultRect = $resultRect")
    }

    // Fixed point of the scaling that maps paramRect onto resultRect, relative to paramRect's top-left corner.
    fun pivot(): Pair<Float, Float> {
        // With paramRect (100,50,580,320) and resultRect (240,0,2160,1080), x = -76800 / -1440 -
        // 100 ≈ -46.7 and y = -54000 / -810 - 50 ≈ 16.7.
        val x = (paramRect.right * resultRect.left - paramRect.left * resultRect.right) * 1.0f /
                (paramRect.right + resultRect.left - paramRect.left - resultRect.right) -
                paramRect.left
        val y = (paramRect.bottom * resultRect.top - paramRect.top * resultRect.bottom) * 1.0f /
                (paramRect.bottom + resultRect.top - paramRect.top - resultRect.bottom) -
                paramRect.top
        L.infoFormat(TAG, "pivot x = $x, y = $y")
        return Pair(x, y)
    }

    companion object {
        private const val TAG = "VideoPlayerParamsBean"
    }
}
