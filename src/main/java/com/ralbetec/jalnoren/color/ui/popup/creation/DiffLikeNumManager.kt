/*
 * Tracks increases in like counts between an earlier and a later snapshot of the user's published
 * works, plus the total likes and fans, so the UI can animate each increase. The expected order is
 * clearAll, then the putOld calls, the putNew calls, computeDiffs, dispatchDiffEvent, and
 * clearDiff once an item's animation ends. All state sits in three shared maps on this object,
 * keyed by creation id or by the two total keys. While a diff is pending, the text getters return
 * the old number, so the animation can step up to the new one.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.ralbetec.jalnoren.color.data.event.CreationItemLikeNumEvent
import com.ralbetec.jalnoren.color.data.event.CreationLikeNumEvent
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.util.CommunityHelper

internal object DiffLikeNumManager {

    /**
     * Earlier counts by creation id or total key; an entry is dropped by clearDiff once its
     * animation has shown.
     */
    private val oldLikeNums = linkedMapOf<String, Long>()
    private val newLikeNums = linkedMapOf<String, Long>()
    /**
     * Pending increases as display text such as "+3", keyed like the other two maps.
     */
    private val diffLikeNums = linkedMapOf<String, String>()

    // 喜欢总数
    private const val USER_TOTAL_LIKE_NUM = "user_total_like_num"
    // 粉丝数
    private const val USER_TOTAL_FANS_NUM = "user_total_fans_num"

    /**
     * 清理所有数据
     */
    fun clearAll() {
        oldLikeNums.clear()
        newLikeNums.clear()
        diffLikeNums.clear()
    }

    /**
     * 存放所有的旧数据
     */
    fun putOldItems(items: List<MyPublishedCreationItem>) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析旧数据，数量 = %s", items.size)
        items.forEach {
            oldLikeNums[it.creationId] = it.likeNum
        }
    }

    /**
     * 存放所有的旧的【作品的收藏数】
     */
    fun putOldLikeNum(totalLikeNum: Long) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析旧数据，Total = %s", totalLikeNum)
        oldLikeNums[USER_TOTAL_LIKE_NUM] = totalLikeNum
    }

    /**
     * 存放所有的旧的【作品的粉丝数】
     */
    fun putOldFansNum(totalFansNum: Long) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析旧数据，粉丝 Total = %s", totalFansNum)
        oldLikeNums[USER_TOTAL_FANS_NUM] = totalFansNum
    }

    /**
     * 存放新的数据
     */
    fun putNewItems(items: List<MyPublishedCreationItem>) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析新数据，数量 = %s", items.size)
        items.forEach {
            // Works whose remainTime is zero or below get no new count, so computeDiffs never
            // records a diff for them.
            if (it.remainTime <= 0) return@forEach
            newLikeNums[it.creationId] = it.likeNum
        }
    }

    /**
     * 存放新的【作品的收藏数】
     */
    fun putNewLikeNum(totalLikeNum: Long) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析新数据，Total = %s", totalLikeNum)
        newLikeNums[USER_TOTAL_LIKE_NUM] = totalLikeNum
    }

    /**
     * 存放新的【作品的粉丝数】
     */
    fun putNewFansNum(totalFansNum: Long) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】解析新数据，粉丝Total = %s", totalFansNum)
        newLikeNums[USER_TOTAL_FANS_NUM] = totalFansNum
    }

    /**
     * 通知Item动画更新
     */
    fun dispatchDiffEvent() {
        if (diffLikeNums.isEmpty()) return

        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】通知Item动画更新，数量 = %s", diffLikeNums.size)
        // A copy is posted, so later clearDiff calls do not change the map that subscribers
        // received.
        KidsRxBus.post(CreationItemLikeNumEvent(HashMap(diffLikeNums)))
    }

    /**
     * 清除指定的Diff
     */
    fun clearDiff(creationId: String) {
        KidsLogUtil.log(KidsLogTag.Community, "【作品更新】动画完成，清除 %s", creationId)
        // Removing the old count as well makes getLikeNumText fall back to the item's
        // displayLikeNum.
        diffLikeNums.remove(creationId)
        oldLikeNums.remove(creationId)
    }

    /**
     * 计算Diff
     */
    fun computeDiffs() {
        // Only keys present in both snapshots are compared; a key found only in the new snapshot
        // gets no diff. Example: old 10 and new 13 store "+3", while new 8 stores nothing. Entries
        // from earlier calls stay until clearDiff or clearAll.
        oldLikeNums.keys.forEach {
            val oldNum = oldLikeNums[it] ?: 0L
            val newNum = newLikeNums[it]
            if (newNum != null) {
                val diffNum = newNum - oldNum
                // 只记录增加的部分
                if (diffNum > 0) {
                    KidsLogUtil.log(
                        KidsLogTag.Community,
                        "【作品更新】计算Diff %s => Old =%s, New = %s, Diff = %s",
                        it,
                        oldNum,
                        newNum,
                        diffNum
                    )
                    diffLikeNums[it] = "+${diffNum}"
                }
            }
        }
        // 发送事件通知
        KidsRxBus.post(CreationLikeNumEvent(diffLikeNums.isNotEmpty()))
    }

    /**
     * 获取比较后的喜欢数的值
     */
    fun getLikeNumText(item: MyPublishedCreationItem): String {
        var likeNum = item.displayLikeNum
        if (diffLikeNums.containsKey(item.creationId)) {
            KidsLogUtil.log(
                KidsLogTag.Community,
                "【作品更新】存在更新的值 %s => %s",
                item.creationId,
                diffLikeNums[item.creationId]
            )
            // If the old count is missing, the item's displayLikeNum is used instead.
            likeNum = oldLikeNums[item.creationId] ?: likeNum
        }
        return CommunityHelper.formatCount(likeNum, false)
    }

    /**
     * 获取比较后的作品收藏数的值
     */
    fun getTotalLikeText(defaultValue: Long, enableZero: Boolean): String {
        // The old total is shown while its increase is pending; otherwise the caller's
        // defaultValue is used.
        val likeTotal = if (diffLikeNums.containsKey(USER_TOTAL_LIKE_NUM)) {
            KidsLogUtil.log(
                KidsLogTag.Community,
                "【作品更新】存在更新的值 %s => %s",
                USER_TOTAL_LIKE_NUM,
                diffLikeNums[USER_TOTAL_LIKE_NUM]
            )
            oldLikeNums[USER_TOTAL_LIKE_NUM] ?: defaultValue
        } else {
            defaultValue
        }
        return CommunityHelper.formatCount(likeTotal, enableZero)
    }

    /**
     * 获取比较后的粉丝数量的值
     */
    fun getFansNumText(defaultValue: Long, enableZero: Boolean): String {
        // Same rule as the total likes: the old fan count is shown while an increase is pending,
        // otherwise defaultValue.
        val fansNum = if (diffLikeNums.containsKey(USER_TOTAL_FANS_NUM)) {
            KidsLogUtil.log(
                KidsLogTag.Community,
                "【作品更新】存在更新的值 %s => %s",
                USER_TOTAL_FANS_NUM,
                diffLikeNums[USER_TOTAL_FANS_NUM]
            )
            oldLikeNums[USER_TOTAL_FANS_NUM] ?: defaultValue
        } else {
            defaultValue
        }
        return CommunityHelper.formatCount(fansNum, enableZero)
    }

}
