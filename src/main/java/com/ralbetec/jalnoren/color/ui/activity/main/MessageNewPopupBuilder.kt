/*
 * This builder is one step of a popup chain, and its evaluate method must run before show and
 * createPopup. On the main thread, evaluate fails if the network is down, the community is hidden
 * or follow is disabled; otherwise it fetches and stores the message count and passes when that
 * count is above zero. show waits until the view model's requesting flag is set and the activity
 * is at least RESUMED, then defers to the base show. createPopup builds the popup with the stored
 * count.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import androidx.lifecycle.Lifecycle
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.XPopupBuilder
import com.ralbetec.jalnoren.color.ui.popup.message.MessageNewPopup
import com.ralbetec.jalnoren.color.util.CommunityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MessageNewPopupBuilder(private val activity: ColorMainActivity) : XPopupBuilder() {
    /**
     * Written only by evaluate after all three checks pass, so it stays 0 when evaluate returns
     * early.
     */
    private var count = 0
    override suspend fun evaluate(): ConditionResult {
        return withContext(Dispatchers.Main) {
            if (!KidsNetUtil.isConnected()) {
                return@withContext ConditionResult(false)
            }
            if (!CommunityHelper.isCommunityVisible()) {
                KidsLogUtil.log(KidsLogTag.Community, "【消息】社区关闭，不请求消息弹窗")
                return@withContext ConditionResult(false)
            }
            if (!activity.isFollowEnabled) {
                KidsLogUtil.log(KidsLogTag.Community, "【消息】弹窗链，点赞弹窗配置关闭")
                return@withContext ConditionResult(false)
            }
            count = activity.viewModel.requestMessageData()
            KidsLogUtil.log(KidsLogTag.Community, "【消息】弹窗链，是否展示消息 count = %s", count)
            ConditionResult(count > 0)
        }
    }

    override suspend fun show(conditionResult: ConditionResult) {
        // 等待标记就绪且页面处于 RESUMED 状态后再展示
        withContext(Dispatchers.Main) {
            // Polls every 100 ms with no timeout; it ends only when both conditions hold or the
            // coroutine is cancelled.
            while (true) {
                if (activity.viewModel.requestingFlag.get() && activity.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.RESUMED
                    )
                ) {
                    break
                }
                delay(100)
            }
        }
        super.show(conditionResult)
    }

    override fun createPopup(conditionResult: ConditionResult): BaseXPopup {
        return MessageNewPopup(activity, activity.viewModel).withCount(count)
    }
}
