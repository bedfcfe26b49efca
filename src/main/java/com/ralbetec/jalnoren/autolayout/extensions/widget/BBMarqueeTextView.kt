/*
 * Makes a single-line text view scroll its text as a marquee without stopping. isFocused always
 * returns true, so the marquee runs even when the view has no real focus.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import com.taldavex.magina.autolayout.widget.AutoTextView

class BBMarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoTextView(context, attrs) {
    /**
     * While true, focus-loss events are dropped, and only focus gains reach TextView.
     */
    private var focusChangeIntercept = true

    // 跑马灯效果
    init {
        ellipsize =  TextUtils.TruncateAt.MARQUEE
        // 设置单行
        isSingleLine = true
        // 设置跑马灯重复次数：一直循环
        marqueeRepeatLimit = -1

    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focusChangeIntercept) {
            if (focused) {
                super.onFocusChanged(true, direction, previouslyFocusedRect)
            }
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (focusChangeIntercept) {
            if (hasWindowFocus) {
                super.onWindowFocusChanged(true)
            }
        } else {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * Passing false lets every focus change through to TextView, while isFocused still reports
     * true.
     */
    fun setFocusChangedIntercept(intercept: Boolean) {
        focusChangeIntercept = intercept
    }

    override fun isFocused(): Boolean {
        return true
    }
}
