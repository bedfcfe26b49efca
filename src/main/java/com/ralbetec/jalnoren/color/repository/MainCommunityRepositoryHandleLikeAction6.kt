/*
 * Decides whether to show a bubble prompting the user to follow a creation's author. Cheap local
 * frequency checks run first: at most one bubble per minute overall, a daily cap, and one bubble
 * per author per day. Only after those does it ask the server whether the prompt is allowed. When
 * all checks pass, it posts a FollowUserTipsEvent and only then records the three counters, so
 * skipped or failed attempts leave no record.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.ServerException
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.Once
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FollowUserTipsEvent
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import java.util.concurrent.TimeUnit

/**
 * 判断是否展示关注提示气泡
 */
internal class MainCommunityRepositoryHandleLikeAction6(private val item: ColorCommunityItem) {

    /**
     * Daily cap predicate: a count of 2 still allows a bubble, while 3 or more blocks it.
     */
    private fun isShowLimitReached(it: Int) = it >= 3

    suspend fun run() {
        if (Once.hasRecordWithin(TimeUnit.MINUTES, 1, "follow_tips_show_frequency")) {
            KidsLogUtil.log(KidsLogTag.Community, "【关注提示】展示限制1分钟内只展示一次")
            return
        }

        // This cap is counted across all authors, not per author.
        if (Once.checkCountToday("user_show_frequency", ::isShowLimitReached)) {
            KidsLogUtil.log(KidsLogTag.Community, "【关注提示】用户已展示过3次气泡，不再展示")
            return
        }

        try {
            // The request is keyed by the item's device id and account id. Any failure lands in
            // the catch blocks below.
            val resp = CommunityRequestManager.hasFollow(
                item.deviceId,
                item.accountID
            )
            KidsLogUtil.log(
                KidsLogTag.Community,
                "【关注提示】用户: %s, 是否关注: %s, 粉丝数 = %s",
                resp.userID,
                resp.hasFollowState,
                resp.fansCount
            )

            // 如果未达到条件，则直接不展示，也不记录
            if (!resp.canShowFollowTips) {
                return
            }

            // The per-author key uses the user id returned by the server rather than an id taken
            // from the item.
            val creationUserShowFollowKey = "creation_user_show_follow_${resp.userID}"
            if (Once.hasRecordToday(creationUserShowFollowKey)) {
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "【关注提示】用户: %s，当天已经展示该用户关注提示了",
                    resp.userID
                )
                return
            }

            // The bubble is posted before anything is recorded, so if posting throws, no counter
            // is written.
            KidsRxBus.post(
                FollowUserTipsEvent(
                    FollowUserTipsEvent.Show(
                        userId = resp.userID,
                        userAvatarId = item.userAvatar.id,
                        userAvatarWidgetId = item.avatarWidgetId,
                        userNickName = item.userNickname
                    )
                )
            )
            // 记录最近一次展示时间
            Once.recordNow("follow_tips_show_frequency")
            // 记录总展示次数
            Once.recordNow("user_show_frequency")
            // 展示关注记录
            Once.recordNow(creationUserShowFollowKey)
        } catch (e: ServerException) {
            // Server errors log only their message and other exceptions are logged in full.
            // Neither records anything, so the next call can try again.
            KidsLogUtil.log(KidsLogTag.Community, "【关注提示】关注提示异常：${e.msg}")
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
    }

}
