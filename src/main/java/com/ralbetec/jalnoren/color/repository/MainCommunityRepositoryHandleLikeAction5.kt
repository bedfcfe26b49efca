/*
 * Sends one like or unlike request for a creation and copies the count the server returns into the
 * repository caches and into CreationManager. A marker kept in shared preferences, keyed by
 * creation id and target state, stops an identical request from being sent again. likeCount is a
 * shared mutable reference: run() overwrites its element, so the caller can read the final count
 * when the call returns. A CommunityLikeEvent carries the result to the event bus. When the
 * request throws, the like state and counts are rolled back and the rollback is posted instead.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.sp.hasExtraValue
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.manager.CreationManager
import kotlin.jvm.internal.Ref

/**
 * 点赞/取消点赞
 */
internal class MainCommunityRepositoryHandleLikeAction5(
    private val creationId: String,
    private val newLikeState: Boolean,
    private val likeCount: Ref.LongRef,
    private val isFromFollow: Boolean
) {
    suspend fun run() {
        // 检测重复请求更新点赞状态
        val dupCheckKey = "${creationId}_${newLikeState}"
        // Repeated request: the current count is re-posted unchanged, so listeners still get an
        // event, and the network call is skipped.
        if (SpKeyColor.CommunityDupLickState.hasExtraValue(dupCheckKey)) {
            KidsLogUtil.log("$dupCheckKey 存在，不重复请求")
            KidsRxBus.post(
                CommunityLikeEvent(
                    creationId = creationId,
                    likeState = newLikeState,
                    likeCount = likeCount.element
                )
            )
            return
        }
        // Marked before the request, so a second identical call during it is skipped too. A failed,
        // empty or thrown response clears it.
        KidsSpUtil.putWithSuffix(SpKeyColor.CommunityDupLickState, dupCheckKey, newLikeState)
        // Removing the opposite-state marker lets a later toggle back go through. For example,
        // liking creation "a" stores "a_true" and removes "a_false", so a later unlike is not
        // treated as a duplicate.
        SpKeyColor.CommunityDupLickState.clearExtraValue("${creationId}_${!newLikeState}")

        try {
            // 请求更新点赞状态
            val resp = CommunityRequestManager.creationLike(
                creationId = creationId,
                newLikeState = newLikeState,
                isFromFollow = isFromFollow
            )
            // A non-success response only clears the marker so the request can be retried. The
            // caches stay as they are and no event is posted.
            if (!resp.isSuccess()) {
                SpKeyColor.CommunityDupLickState.clearExtraValue(dupCheckKey)
                return
            }
            val creationLikeResp = resp.data ?: run {
                SpKeyColor.CommunityDupLickState.clearExtraValue(dupCheckKey)
                return
            }
            var firePost = true
            // An event is suppressed only when the server count matches the count already held.
            // The caches below are still written in that case.
            if (likeCount.element == creationLikeResp.likeNum) {
                firePost = false
            }
            // 修改点赞数据
            likeCount.element = creationLikeResp.likeNum
            // Every category-list entry with this creation id is updated, not just the first
            // match.
            MainCommunityRepository.categoryLists.asSequence().map {
                it.value
            }.filter {
                it.creationId == creationId
            }.forEach {
                it.like = newLikeState
                it.likeCount = creationLikeResp.likeNum
            }
            val item = MainCommunityRepository.itemsById[creationId]
            if (item != null) {
                item.like = newLikeState
                item.likeCount = creationLikeResp.likeNum
            }
            // 更新点赞数量
            CreationManager.updateCreationLikeNum(creationId, creationLikeResp.likeNum)
            if (firePost) {
                // 通知事件总线点赞状态变更
                KidsRxBus.post(
                    CommunityLikeEvent(
                        creationId = creationId,
                        likeState = newLikeState,
                        likeCount = likeCount.element
                    )
                )
            }
        } catch (e: Exception) {
            // Rollback restores the previous like state and moves each cached count one step the
            // other way. For example, a failed like on a count of 10 becomes 9 with like false.
            KidsLogUtil.logException(e)
            // 调用失败，回退到之前的状态
            SpKeyColor.CommunityDupLickState.clearExtraValue(dupCheckKey)
            val oldLikeState = !newLikeState
            MainCommunityRepository.categoryLists.asSequence().map {
                it.value
            }.filter {
                it.creationId == creationId
            }.forEach {
                it.like = oldLikeState
                if (!newLikeState) {
                    it.likeCount = it.likeCount + 1
                } else {
                    it.likeCount = it.likeCount - 1
                }
                // likeCount ends up with the last cache value written. itemsById runs after the
                // category lists, so its value wins when it exists.
                likeCount.element = it.likeCount
            }
            val item = MainCommunityRepository.itemsById[creationId]
            if (item != null) {
                item.like = oldLikeState
                if (!newLikeState) {
                    item.likeCount = item.likeCount + 1
                } else {
                    item.likeCount = item.likeCount - 1
                }
                likeCount.element = item.likeCount
            }
            // -1 means no stored number. When one exists it takes priority and is moved one step
            // opposite to newLikeState.
            val lastLikeNum = CreationManager.getLikeNum(creationId, -1L)
            if (lastLikeNum != -1L) {
                likeCount.element = if (newLikeState) lastLikeNum - 1 else lastLikeNum + 1
                CreationManager.setLikeNum(creationId, likeCount = likeCount.element)
            }
            // The local count is written whether or not a stored count was found.
            CreationManager.setLocalLikeNum(creationId, likeCount = likeCount.element)
            // The state is written under CommunityLickState, which is a different key from the
            // duplicate marker that was cleared above.
            KidsSpUtil.putWithSuffix(SpKeyColor.CommunityLickState, creationId, oldLikeState)
            // On failure an event is always posted, even if the count is unchanged, so the UI
            // shows the reverted state.
            KidsRxBus.post(
                CommunityLikeEvent(
                    creationId = creationId,
                    likeState = oldLikeState,
                    likeCount = likeCount.element
                )
            )
        }
    }
}
