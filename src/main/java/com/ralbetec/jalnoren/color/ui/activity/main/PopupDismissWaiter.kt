/*
 * Suspends until XPopupStackManager reports no popups, checking once per second, and returns at
 * once when none are showing.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.xpopup.XPopupStackManager
import kotlinx.coroutines.delay

/**
 * 等待弹窗消失
 */
suspend fun waitPopupDismiss() {
    var hasPopup = XPopupStackManager.getInstance().hasPopups()
    while (hasPopup) {
        delay(1000)
        hasPopup = XPopupStackManager.getInstance().hasPopups()
    }
}
