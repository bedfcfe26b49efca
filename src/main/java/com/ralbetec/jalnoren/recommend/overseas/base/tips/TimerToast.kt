/*
 * A CountDownTimer with zero length and zero interval that ignores ticks and cancels itself when
 * it finishes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.tips

import android.os.CountDownTimer

class TimerToast private constructor() : CountDownTimer(0L, 0L) {
    override fun onTick(millisUntilFinished: Long) {
        // no-op
    }

    override fun onFinish() {
        cancel()
    }

}
