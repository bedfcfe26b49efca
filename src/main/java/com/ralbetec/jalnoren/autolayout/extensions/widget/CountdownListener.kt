/*
 * Forwards countdown timer callbacks into a BBUISuperCloseView.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import com.ralbetec.jalnoren.autolayout.extensions.utils.CountTimeHelp

internal class CountdownListener(val closeView: BBUISuperCloseView) : CountTimeHelp.OnCountListener {
    override fun onTick(time: Long, hour: Long, minute: Long, second: Float) {
        // post moves the update onto the view's UI thread. onFinish is not posted and runs on
        // whatever thread calls it.
        closeView.post { updateCountdown(closeView, second) }
    }

    private fun updateCountdown(closeView: BBUISuperCloseView, second: Float) {
        // The Float prints with a decimal, for example 4.0, while tempCountdownTime truncates, so
        // 4.7 becomes 4.
        closeView.textView?.text = second.toString()
        closeView.tempCountdownTime = second.toLong()
    }

    override fun onFinish() {
        closeView.countdownOverAction?.invoke()
    }
}
