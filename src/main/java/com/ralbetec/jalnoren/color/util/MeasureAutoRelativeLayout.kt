/*
 * Subclasses AutoRelativeLayout to measure how long each onMeasure and onLayout call to the parent
 * takes, in whole milliseconds, and logs every result under tag BAAA. Separate totals for measure
 * and layout stop growing after four samples each, while logging continues for every later pass.
 */
package com.ralbetec.jalnoren.color.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import com.taldavex.magina.autolayout.widget.AutoRelativeLayout

class MeasureAutoRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRelativeLayout(context, attrs) {

    private var measureTotalTime: Long = 0L
    private var measureSampleCount: Int = 0

    private var layoutTotalTime: Long = 0L
    private var layoutSampleCount: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val startTime = System.currentTimeMillis()
        super.onLayout(changed, l, t, r, b)
        val endTime = System.currentTimeMillis()
        val time = (endTime - startTime)
        // After the fourth sample the logged total stays fixed; for example, layout times of 2, 2,
        // 1, 4 and 9 ms give totals of 2, 4, 5, 9 and 9.
        if (layoutSampleCount < 4) {
            layoutTotalTime += time
            layoutSampleCount++
        }
        Log.d("BAAA", "MeasureAutoRelativeLayout#onLayout t = $time layoutTotalTime = $layoutTotalTime")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val startTime = System.currentTimeMillis()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val endTime = System.currentTimeMillis()
        val time = (endTime - startTime)
        // The measure total is capped independently, so a view that measures more often than it
        // lays out still sums only its first four measures.
        if (measureSampleCount < 4) {
            measureTotalTime += time
            measureSampleCount++
        }
        Log.d("BAAA", "MeasureAutoRelativeLayout#onMeasure t = $time measureTotalTime = $measureTotalTime")
    }
}
