/*
 * Keeps the user's community message list and related counters: it pages messages from the server
 * and keeps a stored copy in preferences as a fallback. firstRequestMessageData emits Loading,
 * then the stored cache if asked for, then the first server page. That first page replaces the
 * in-memory set and the stored copy. Later pages come from createMessageFlow, using the cursor
 * that fetchRemoteMessages records in lastUpdateTime. Counters are stored under keys suffixed with
 * the bound play id, and a companion-level marker suspends count requests for five minutes.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.KidsOnce
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.supervisorContext
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor.LastNewFansPopupShowTime
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor.LocalMessageCacheData
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor.MessageMaxUpdateTime
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor.MessageTotalCount
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor.NewFansLastRequestTime
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.NoDataException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * 主页消息仓库
 *
 */
class MainMessageRepository {

    /**
     * Cursor for incremental paging: the updateTime of the last item in the latest non-empty
     * server page. While still 0, an incremental request asks for the same start as the full flow.
     */
    private var lastUpdateTime = 0L

    /**
     * Sent to the server as the page size and used as the threshold for hasMoreData on cached
     * data.
     */
    private val pageSize = 12

    /**
     * In-memory copy of everything written to the stored cache; being a set, an item equal to one
     * already held is kept once, and insertion order is preserved, so the stored list is not in
     * time order.
     */
    private val cachedMessages = CopyOnWriteArraySet<MessageDataItem>()

    /**
     * Last non-null response from newMessageData, returned again when a later call yields null.
     */
    private var latestNewResp: MessageNewResp? = null

    /**
     * Reads the stored list, returns Empty when it holds nothing, and otherwise returns it as
     * cached Data; for example 30 stored items report hasMoreData true and 5 report false.
     */
    private fun loadLocalCache(): PagerDataState<MessageDataItem> {
        val cachedData: List<MessageDataItem> =
            KidsSpUtil.getTypedByKey(
                LocalMessageCacheData,
                object : TypeToken<List<MessageDataItem>>() {}.type
            )
        if (cachedData.isEmpty()) {
            return PagerDataState.Empty
        }
        // The cache is shown in descending updateTime order, whatever order it was stored in.
        val sortedCacheData = cachedData.sortedByDescending { it.updateTime }
        // Seeds the in-memory set so a following saveMessages writes these items back together
        // with new ones instead of dropping them.
        cachedMessages.addAll(sortedCacheData)
        return PagerDataState.Data(
            data = sortedCacheData,
            isCache = true,
            hasMoreData = cachedData.size >= pageSize
        )
    }

    /**
     * Builds a one-page request starting from lastMessageTime; when offline it emits only an Error
     * wrapping NoDataException, without a preceding Loading.
     */
    private fun createMessageFlow(lastMessageTime: Long): Flow<PagerDataState<MessageDataItem>> =
        flow {
            // 检查网络
            if (!KidsNetUtil.isConnected()) {
                emit(PagerDataState.Error(e = NoDataException()))
                return@flow
            }

            emit(PagerDataState.Loading)

            try {
                val networkState = fetchRemoteMessages(lastMessageTime, pageSize)
                // The page is emitted first and written to the stored cache afterwards; Empty and
                // Error results leave the cache untouched.
                emit(networkState).also {
                    if (networkState is PagerDataState.Data<MessageDataItem>) {
                        saveMessages(networkState.data)
                    }
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(exception = e)
                emit(PagerDataState.Error(e = e))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Both an empty list and NoDataException map to Empty, while any other exception propagates to
     * the caller, which turns it into Error.
     */
    private suspend fun fetchRemoteMessages(
        updateTime: Long,
        pageSize: Int
    ): PagerDataState<MessageDataItem> {
        try {
            val response = CommunityRequestManager.messageList(updateTime, pageSize)
            val msgList = response.msgList

            if (msgList.isEmpty()) {
                return PagerDataState.Empty
            }

            // 更新最后更新时间
            lastUpdateTime = msgList.last().updateTime

            // The literal 12 decides hasMoreData: 12 items give true, 7 give false.
            return PagerDataState.Data(
                data = msgList,
                isCache = false,
                hasMoreData = msgList.size >= 12
            )
        } catch (e: NoDataException) {
            return PagerDataState.Empty
        }
    }

    /**
     * Merges the page into the set and stores a full snapshot of it, so the stored cache grows
     * with every page until firstRequestMessageData clears the set.
     */
    private fun saveMessages(newList: List<MessageDataItem>) {
        cachedMessages.addAll(newList)
        KidsSpUtil.put(
            LocalMessageCacheData,
            ArrayList(cachedMessages)
        )
    }

    /**
     * 计算新增消息数量
     *
     * @param force 是否强制请求
     * @return 新增消息数量
     */
    suspend fun calculateDiffMessage(force: Boolean): Int {
        // Runs on IO; any exception is logged and counted as 0 new messages.
        return withContext(Dispatchers.IO) {
            try {
                // Without force, a call within five minutes of postponeMessageNewRequest returns 0
                // and leaves the stored count unchanged.
                if (!force && isMessageNewInterrupted()) {
                    KidsLogUtil.log(KidsLogTag.Community, "【消息数】停止请求，当前处理个人中心返回的5分钟时间内")
                    return@withContext 0
                }

                val accountId = UserManager.getGameBindPlayId() // 用作本地存储 key 的后缀
                val userId = UserManager.getUserId()
                val currentMessageNum = CommunityRequestManager.messageCount().totalLike
                val localMessageNum: Int = KidsSpUtil.getWithSuffix(MessageTotalCount, accountId)
                val diff = currentMessageNum - localMessageNum
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "【消息数】accountId = %s, userId = %s, remote = %s, local = %s, diff = %s",
                    accountId,
                    userId,
                    currentMessageNum,
                    localMessageNum,
                    diff
                )
                // The remote value becomes the new baseline before the result is chosen, so each
                // difference is reported once: local 10 and remote 14 give 4, and a repeat with
                // remote 14 gives 0.
                KidsSpUtil.putWithSuffix(
                    MessageTotalCount,
                    accountId,
                    currentMessageNum
                )
                // When the install version is below the current version code and nothing was
                // stored yet, 0 is returned even for a positive diff, and the value just stored
                // becomes the baseline.
                if (KidsAppUtil.getInstallVersion() < KidsAppUtil.getVersionCode() && localMessageNum == 0
                ) {
                    return@withContext 0
                }
                // A shrinking total is clamped: remote 8 against local 10 gives 0.
                return@withContext if (diff > 0) diff else 0
            } catch (ex: Exception) {
                KidsLogUtil.logError(ex, false)
                return@withContext 0
            }
        }
    }

    /**
     * 请求第一次消息数据
     *
     * @param loadCache 是否加载缓存
     * @return PagerDataState<*>
     */
    fun firstRequestMessageData(loadCache: Boolean): Flow<PagerDataState<MessageDataItem>> {
        // Cache read failures are only logged, so the network request still runs.
        return flow<PagerDataState<MessageDataItem>> {
            // 优先发射加载状态
            emit(PagerDataState.Loading)
            var hasCache = false
            if (loadCache) {
                // 尝试读取缓存
                try {
                    val localState = loadLocalCache()
                    if (localState is PagerDataState.Data<*>) {
                        emit(localState)
                        hasCache = true
                    }
                } catch (e: Exception) {
                    KidsLogUtil.logException(exception = e)
                }
            }
            try {
                // A successful first page stores its first item's updateTime for
                // requestMessageNewData and clears the set, so the stored cache afterwards holds
                // only this page.
                val networkState = fetchRemoteMessages(0, pageSize).apply {
                    if (this is PagerDataState.Data<MessageDataItem>) {
                        KidsSpUtil.put(
                            MessageMaxUpdateTime,
                            this.data.first().updateTime
                        )
                        cachedMessages.clear()
                        saveMessages(this.data)
                    }
                }
                // 已展示缓存时不再发射空状态
                if (networkState is PagerDataState.Empty && hasCache) {
                    return@flow
                }
                emit(networkState)
            } catch (e: Exception) {
                KidsLogUtil.logException(exception = e)
                // 没有缓存时才把error状态显示出来
                if (!hasCache) {
                    emit(
                        PagerDataState.Error(e = e)
                    )
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 增量拉取消息数据
     *
     * @return Flow<PagerDataState<MessageDataItem>> 返回一个Flow，里面包含的是PagerDataState类型的数据，表示消息数据状态
     */
    fun getIncrementalMessageFlow() = createMessageFlow(this.lastUpdateTime)

    /**
     * GP绑定成功回调
     *
     */
    fun onGpGameUserBindSuccess() {
        // Moves a count stored under the unsuffixed key to the key suffixed with the bound id;
        // nothing happens without an id or when the unsuffixed count is 0 or below.
        val userId = UserManager.getGameBindPlayId()
        if (userId.isEmpty()) return
        val localMessageNum: Int =
            KidsSpUtil.getTypedByKey(
                MessageTotalCount,
                object : TypeToken<Int>() {}.type
            )
        if (localMessageNum <= 0) return
        KidsSpUtil.putWithSuffix(
            MessageTotalCount,
            userId,
            localMessageNum
        ).apply {
            // Zeroing the unsuffixed key makes a repeated call return early instead of copying the
            // same count again.
            KidsSpUtil.put(MessageTotalCount, 0)
        }
    }

    /**
     * 获取完整消息流
     *
     * @return Flow<PagerDataState<MessageDataItem>> 返回一个Flow，其中包含了消息数据状态
     */
    fun getFullMessageFlow() = createMessageFlow(0)

    /**
     * 请求MessageNew数据
     *
     * @param force 是否强制请求
     * @return 返回MessageNewResp类型的对象
     */
    suspend fun requestMessageNewData(force: Boolean): MessageNewResp? {
        // Reads the updateTime saved by firstRequestMessageData as the reference point for the
        // new-message request.
        val result = withContext(supervisorContext) {
            KidsSpUtil.getTypedByKey<Long>(
                MessageMaxUpdateTime,
                object : TypeToken<Long>() {}.type
            )
        }
        // A null result keeps the previous latestNewResp, so callers may get an older response
        // rather than null.
        CommunityRequestManager.newMessageData(result, force)?.let {
            latestNewResp = it
        }
        return latestNewResp
    }

    /**
     * 请求新粉丝消息
     *
     * @return NewFansMsgResp?
     */
    suspend fun requestNewFansMsg(): NewFansMsgResp? {
        // Runs on Default; any exception yields null.
        return withContext(Dispatchers.Default) {
            try {
                val accountId = UserManager.getGameBindPlayId() // 用作本地存储 key 的后缀
                val lastNewFansPopupShowTime: Long =
                    KidsSpUtil.getWithSuffix(LastNewFansPopupShowTime, accountId)
                val now = System.currentTimeMillis()
                val distance = (now - lastNewFansPopupShowTime).milliseconds
                // Example: a popup shown two hours ago is under the six-hour release limit, so
                // null is returned without any request.
                val showLimitDuration = if (KidsAppUtil.isDebug()) 5.minutes else 6.hours
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "【新粉丝消息】距离上次展示时间 = %s 限制间隔 = %s",
                    distance,
                    showLimitDuration
                )
                // This method reads the popup time but never writes it, so the interval only
                // starts again when LastNewFansPopupShowTime is updated elsewhere.
                if (distance < showLimitDuration) {
                    return@withContext null
                }
                val lastRequestTime: Long =
                    KidsSpUtil.getWithSuffix(NewFansLastRequestTime, accountId)
                val resp = CommunityRequestManager.newFansCountMsg(lastRequestTime)
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "【新粉丝消息】请求结果 = %s",
                    resp
                )
                // The request time is saved only after the call returned, so a failed request
                // leaves the previous lastRequestTime for the next attempt.
                KidsSpUtil.putWithSuffix(
                    NewFansLastRequestTime,
                    accountId,
                    System.currentTimeMillis()
                )
                return@withContext resp
            } catch (ex: Exception) {
                KidsLogUtil.logError(ex, false)
                return@withContext null
            }
        }
    }

    /**
     * The pause is kept in KidsOnce under one fixed key, so it is shared by every instance of the
     * repository.
     */
    companion object {
        /**
         * 个人中心接口成功返回后，需要5分钟内不去拉消息的最新条数
         */
        private const val MessageNewInterrupt = "MessageNewInterrupt"

        /**
         * 个人中心接口成功返回后，需要5分钟内不去拉消息的最新条数
         */
        private const val MessageNewInterruptWindow = 1000L * 60 * 5

        /**
         * 是否中断了拉取消息的最新条数
         */
        private fun isMessageNewInterrupted(): Boolean {
            // True while less than 300000 ms (five minutes) have passed since the last record
            // call.
            return KidsOnce.isWithinWindow(
                MessageNewInterrupt,
                MessageNewInterruptWindow
            )
        }

        /**
         * 个人中心接口成功返回后，需要5分钟内不去拉消息的最新条数
         */
        fun postponeMessageNewRequest() {
            KidsLogUtil.log(KidsLogTag.Community, "【消息数】标记下次请求消息变化延迟 5分钟")
            // Starts the five-minute window checked by isMessageNewInterrupted.
            KidsOnce.record(MessageNewInterrupt)
        }

        /**
         * 离开个人中心后清除 5 分钟的暂停，消息数可以立即重新请求
         */
        fun clear() {
            // Ends the window early, so the next calculateDiffMessage requests again even without
            // force.
            KidsOnce.remove(MessageNewInterrupt)
        }
    }
}
