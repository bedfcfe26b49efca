/*
 * Counts timer ticks and passes the running count to a callback when enabled; ticking holds from
 * the first tick until finish.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.ifs.adapter

import android.os.CountDownTimer

class VideoCountDownTimer protected constructor() : CountDownTimer(0, 0) {
    private lateinit var callback: (tickCount: Int) -> Unit
    private var ticking = false

    private var callbackEnabled = false
    private var tickCount = 0

    override fun onTick(millisUntilFinished: Long) {
        ticking = true
        if (callbackEnabled) {
            // Pre-increment means the first callback receives 1.
            callback(++tickCount)
        }
    }

    override fun onFinish() {
        ticking = false
    }


}
