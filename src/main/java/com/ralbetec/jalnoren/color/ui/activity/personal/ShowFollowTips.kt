/*
 * Decides whether to show a follow-user tip bubble for the viewed profile and posts it on
 * KidsRxBus. A key built from the user ID in Once limits the tip to one attempt per user every 24
 * hours. The key is recorded before a 5-second wait, and the tip is dropped if pendingRefresh is
 * set by then.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.Once
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FollowUserTipsEvent
import com.ralbetec.jalnoren.color.data.state.PaintsListUiState
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

/**
 * 检查关注提示条件并显示气泡
 */
suspend fun ColorPersonalActivity.showFollowTips(state: PaintsListUiState) {
    // Called only for a state with user info.
    val userInfo = state.userInfo!!
    val followTipsKey = "Personal_Follow_Tips_" + userInfo.userID
    if (Once.hasRecordWithin(TimeUnit.HOURS, 24, followTipsKey)) {
        // 关注提示24小时内仅显示一次
        return
    }
    // Because the time is recorded before the delay, a tip skipped by pendingRefresh still uses up
    // that 24-hour window.
    Once.recordNow(followTipsKey)
    delay(5000)
    if (pendingRefresh) {
        KidsLogUtil.log(KidsLogTag.Community, "【关注提示】用户操作过关注按钮，不再显示")
        return
    }
    KidsRxBus.post(
        FollowUserTipsEvent(
            FollowUserTipsEvent.Show(
                userInfo.userID,
                userInfo.headerID,
                userInfo.pendantID,
                userInfo.nickName,
                "个人中心页"
            )
        )
    )
}
