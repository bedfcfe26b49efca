/*
 * Follows a user from the personal screen, showing a loading popup on the main thread while the
 * view model's followUser call runs, then closing it.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.lifecycle.lifecycleScope

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SetupFollowButtonAction(
    private val activity: ColorPersonalActivity,
    private val userId: Int
) : () -> Unit {
    override fun invoke() {
        val popup = LoadingPopup(activity, false)
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) { showLoadingPopupBlock(popup) }
            try {
                activity.personalViewModel.followUser(userId)
            } finally {
                // Sits in finally so the popup is dismissed even when followUser throws.
                withContext(Dispatchers.Main.immediate) { dismissLoadingPopupBlock(popup) }
            }
        }
    }
}
