/*
 * A rounded linear layout that consumes every touch event itself, so neither it nor its children
 * react, until enableDispatcherTouch is set true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.ad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout

class InterruptTouchLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    AutoRoundLinearLayout(context, attrs) {

    var enableDispatcherTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only when enabled does normal dispatch run.
        if (enableDispatcherTouch) {
            return super.dispatchTouchEvent(ev)
        }
        return true
    }
}
