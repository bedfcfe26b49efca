/*
 * Holds a clickable span that passes taps to a settable callback.
 */
package com.ralbetec.jalnoren.autolayout.extensions.spannablestring

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class BBSpannableStringHelp {
    companion object
    class ClickSpan: ClickableSpan() {
        var callback: ((View) -> Unit)? = null

        override fun onClick(widget: View) {
            callback?.invoke(widget)
        }

        /**
         * Does not call super, so the link color is not applied and the underline is turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
