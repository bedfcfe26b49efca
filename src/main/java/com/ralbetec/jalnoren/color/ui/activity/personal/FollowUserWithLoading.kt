/*
 * Wraps a follow request in a loading popup that is shown and dismissed on the main dispatcher.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 关注用户并显示加载弹窗
 * - 显示加载弹窗
 * - 调用 [personalViewModel] 方法
 * - 关闭弹窗
 */
suspend fun ColorPersonalActivity.followUserWithLoading(popup: LoadingPopup, userId: Int) {
    // Main.immediate runs the block straight away when the caller is already on the main thread.
    withContext(Dispatchers.Main.immediate) {
        popup.show()
    }
    try {
        personalViewModel.followUser(userId)
    } finally {
        // The finally block dismisses the popup even when followUser throws.
        withContext(Dispatchers.Main.immediate) {
            popup.dismiss()
        }
    }
}
