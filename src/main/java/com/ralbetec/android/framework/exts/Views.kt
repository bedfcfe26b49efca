/*
 * Throttles clicks app-wide: every view using this listener shares one timestamp, so an accepted
 * tap on any view blocks taps on all of them for the interval.
 */
package com.ralbetec.android.framework.exts

import android.os.SystemClock
import android.view.View

/**
 * 处理上次点击事件的时间戳
 */
private var lastClickTime = 0L

/**
 * 设置全局防抖（节流）点击监听
 *
 * @param interval 时间间隔（ms）
 * @param listener 点击监听器
 */
fun View.setOnGlobalThrottleClickListener(interval: Long = 500, listener: View.OnClickListener) {
    setOnClickListener {
        val currentClickTime = SystemClock.elapsedRealtime()
        // 判断两次点击的间隔，如果小于interval，则认为是无效重复点击
        if (currentClickTime - lastClickTime >= interval) {
            // Updated only on accepted clicks; with interval 500, taps at 1000, 1300 and 1500 ms
            // run, skip and run.
            lastClickTime = currentClickTime
            listener.onClick(this)
        }
    }
}
