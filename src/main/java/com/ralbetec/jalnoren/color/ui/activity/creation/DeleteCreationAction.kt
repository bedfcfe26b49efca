/*
 * Deletes the current creation once the delete popup from CreationDeleteClickListener is
 * confirmed. It needs a network connection, shows a loading popup on the main thread around the
 * delete call, and closes the activity half a second after a successful delete.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.KidsNetUtil
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.util.CommunityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desc : 删除作品
 */
class DeleteCreationAction(
    private val activity: ColorCreationActivity
) : () -> Unit {

    override fun invoke() {
        // With no connection the call returns silently, with no report and no popup.
        if (!KidsNetUtil.isConnected()) return
        activity.lifecycleScope.launch {
            // AIO上报
            AioClickPoint.communityCreationDelete()
            // 弹出 LoadingDialog
            val loadingPopup = LoadingPopup(activity)
            withContext(Dispatchers.Main.immediate) {
                loadingPopup.show()
            }
            // 删除作品
            val ret = try {
                CommunityHelper.deleteCreation(activity.creationId, activity.openSource)
            } finally {
                withContext(Dispatchers.Main.immediate) {
                    loadingPopup.dismiss()
                }
            }
            // A failed delete leaves the page open.
            if (!ret) return@launch
            delay(500)
            activity.finish()
        }
    }
}
