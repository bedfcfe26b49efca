/*
 * Counts seconds in a volatile field that a loop on the Default dispatcher writes and
 * getElapsedSeconds reads from other threads. start passes the counting loop to
 * launchRepeatWhenLifecycle with the RESUMED state and keeps the returned job.
 */
package com.ralbetec.jalnoren.color.util.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.ralbetec.jalnoren.color.util.IColorLog
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 计时Helper
 */
class LifecycleTimeHelper(private val activity: AppCompatActivity) : IColorLog {

    private var timerJob: Job? = null

    @Volatile
    internal var elapsedSeconds: Long = 0

    // 对外提供计时数据
    fun getElapsedSeconds(): Long = elapsedSeconds

    // 开始计时（仅在 RESUMED 状态下运行）
    fun start(reset: Boolean = false) {
        val lifecycle = activity.lifecycle
        timerJob = lifecycle.launchRepeatWhenLifecycle(
            Lifecycle.State.RESUMED, Dispatchers.Default
        ) {
            // The reset runs inside the block, so it applies each time the block starts, not only
            // at the start call.
            if (reset) {
                elapsedSeconds = 0
            }
            while (true) {
                // The count goes up before the delay, so it reads 1 as soon as the loop starts and
                // 3 after about two seconds.
                elapsedSeconds++
                delay(1000)
            }
        }
    }

    override fun subTag(): String {
        return "计时"
    }
}
