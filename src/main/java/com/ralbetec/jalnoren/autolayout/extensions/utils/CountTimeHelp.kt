/*
 * Wraps one CountDownTimer at a time. start cancels any running timer first, and each tick's
 * remaining milliseconds are split into whole hours, whole minutes and fractional seconds.
 */
package com.ralbetec.jalnoren.autolayout.extensions.utils

import android.os.CountDownTimer

/**
 * Counts down from totalMillis, reporting each tick as hours, minutes and seconds left.
 */
class CountTimeHelp(
    private val totalMillis: Long,
    private val intervalMillis: Long,
    private val listener: OnCountListener
) {
    interface OnCountListener {
        fun onTick(time: Long, hour: Long, minute: Long, second: Float)
        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    fun start() {
        cancelTimer()
        timer = object : CountDownTimer(totalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,500 ms gives hour 1, minute 2, and second 5.5, because second
                // keeps the sub-second remainder.
                val hour = millisUntilFinished / 3_600_000
                val minute = millisUntilFinished % 3_600_000 / 60_000
                val second = millisUntilFinished % 60_000 / 1000f
                listener.onTick(millisUntilFinished, hour, minute, second)
            }

            override fun onFinish() {
                listener.onFinish()
            }
        }.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
