/*
 * A text view that always reports itself focused, so behaviour TextView ties to focus, such as
 * marquee scrolling, runs without real focus.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun isFocused() = true

}
