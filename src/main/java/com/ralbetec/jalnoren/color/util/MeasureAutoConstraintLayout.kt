/*
 * Wraps AutoConstraintLayout to time each measure and layout pass with System.currentTimeMillis
 * and log each duration under tag BAAA, so passes under a millisecond read as 0. The running
 * totals only count the first four passes of each kind, but every pass is still logged with the
 * current total.
 */
package com.ralbetec.jalnoren.color.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

class MeasureAutoConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    private var measureTotalTime: Long = 0L
    private var measureSampleCount: Int = 0

    private var layoutTotalTime: Long = 0L
    private var layoutSampleCount: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val startTime = System.currentTimeMillis()
        super.onLayout(changed, l, t, r, b)
        val endTime = System.currentTimeMillis()
        val time = (endTime - startTime)
        // Only the first four layout passes add to the total; for example, passes of 3, 1, 2, 0
        // and 5 ms log totals of 3, 4, 6, 6 and 6.
        if (layoutSampleCount < 4) {
            layoutTotalTime += time
            layoutSampleCount++
        }
        Log.d("BAAA", "MeasureAutoConstraintLayout#onLayout t = $time layoutTotalTime = $layoutTotalTime")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val startTime = System.currentTimeMillis()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val endTime = System.currentTimeMillis()
        val time = (endTime - startTime)
        // This uses the same four-sample cap as onLayout, counted separately for measure passes.
        if (measureSampleCount < 4) {
            measureTotalTime += time
            measureSampleCount++
        }
        Log.d("BAAA", "MeasureAutoConstraintLayout#onMeasure t = $time measureTotalTime = $measureTotalTime")
    }
}
