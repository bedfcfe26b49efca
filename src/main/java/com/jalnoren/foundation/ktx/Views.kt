package com.jalnoren.foundation.ktx

import android.os.SystemClock
import android.view.View

/**
 * [View] 相关扩展。
 */

// 所有通过节流监听注册的 View 共享的上次有效点击时间
private var lastClickTime: Long = 0

/**
 * 为 View 设置带全局（按 SystemClock 计）节流的点击监听器。
 *
 * 距上次有效点击不足 [delay] 毫秒的点击将被丢弃。
 *
 * 示例：
 * ```
 * ivClose.setOnGlobalThrottleClickListener {
 *     finish()
 * }
 * ```
 *
 * @param delay 节流阈值（毫秒），默认 500ms。
 * @param listener 真正的点击回调，参数为注册监听的 View。
 */
fun View.setOnGlobalThrottleClickListener(delay: Long = 500L, listener: View.OnClickListener) {
    setOnClickListener { dispatchThrottledClick(delay, listener, this, it) }
}

private fun dispatchThrottledClick(delay: Long, listener: View.OnClickListener, view: View, it: View) {
    // elapsedRealtime keeps counting during sleep and ignores wall-clock changes. lastClickTime
    // starts at 0, so the first click passes whenever the device has been up longer than delay.
    val now = SystemClock.elapsedRealtime()
    val delta = now - lastClickTime
    // A click exactly delay ms after the last accepted one passes. Dropped clicks do not move the
    // window; with a delay of 500, clicks at 0, 300 and 600 fire at 0 and 600.
    if (delta >= delay) {
        lastClickTime = now
        listener.onClick(view)
    }
}
