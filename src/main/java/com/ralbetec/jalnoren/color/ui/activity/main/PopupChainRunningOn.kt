/*
 * When invoked as a no-argument function, sets the activity's popupChainRunning flag to true.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

/**
 * 操作：开启弹窗链条执行标识
 */
internal class PopupChainRunningOn(private val activity: ColorMainActivity) : () -> Unit {
    override fun invoke() {
        activity.popupChainRunning = true
    }
}
