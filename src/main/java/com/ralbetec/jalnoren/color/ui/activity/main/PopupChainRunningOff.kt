/*
 * When invoked as a no-argument function, clears the activity's popupChainRunning flag.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

/**
 * 操作：关闭弹窗链条执行标识
 */
internal class PopupChainRunningOff(private val activity: ColorMainActivity) : () -> Unit {
    override fun invoke() {
        activity.popupChainRunning = false
    }
}
