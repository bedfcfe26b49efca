/*
 * Runs a follow or unfollow request for a user while a loading popup is shown, and updates the
 * follow button only when the request reports success.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.util.CommunityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ColorCreationActivity.followUserWithLoading(
    popup: LoadingPopup,
    userId: Int,
    isFollow: Boolean
) {
    withContext(Dispatchers.Main.immediate) { popup.show() }
    try {
        if (CommunityHelper.followUser(userId, isFollow)) {
            binding.btnFollow.isSelected = isFollow
            this.isFollowed = !isFollow
        }
    } finally {
        // This is in finally so the popup closes even when the request throws or the coroutine is
        // cancelled.
        withContext(Dispatchers.Main.immediate) { popup.dismiss() }
    }
}
