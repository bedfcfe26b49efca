package com.ralbetec.jalnoren.color.repository

import android.graphics.Bitmap
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object MainCommunityRepository : ILog {

    /**
     * SupervisorJob keeps one failed report from cancelling the other launched requests.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val netCache: NetCacheSource =
        NetCacheSource()

    private val cacheDir: File by lazy {
        // A child of "/" resolves to filesDir itself.
        File(Kid.getApp().filesDir, "/")
    }

    // ========== 内存集合 ==========
    private val categoryLists = ConcurrentHashMap<Int, List<ColorCommunityItem>>()
    private val itemsById = ConcurrentHashMap<String, ColorCommunityItem>()
    private val detailCache = ConcurrentHashMap<String, Any>()

    // 待发布队列，访问时需对其加锁
    private val pendingItems = LinkedList<ColorCommunityItem>()

    override fun mainTag(): KidsLogTag {
        return KidsLogTag.Community
    }

    override fun subTag(): String {
        return "社区存储库"
    }

    /** 只从本地缓存读取首页数据，不走网络 */
    private suspend fun loadCommunityCachePageData(categoryId: Int): PagerDataState {
        val result = netCache.loadCache<ColorCommunityPageDataResp>(
            communityFirstPageKey(categoryId),
            object : TypeToken<ColorCommunityPageDataResp>() {}.type
        )
        if (result.isSuccess) {
            // Items read from cache are not given itemType 1; only the network first page marks
            // its head item.
            val items = result.getOrThrow().paintList.map { DataConvertHelper.toCommunityItemFromPublish(it) }
            return PagerDataState.Data(
                items = items,
                isFromCache = true,
                hasMore = items.size >= 12
            )
        }
        return PagerDataState.Empty
    }

    /**
     * 请求社区分页数据，首页数据会写入本地缓存，并将首项标记为首页类型
     */
    private suspend fun requestCommunityPageData(
        categoryId: Int,
        score: String = "0",
        isFirstPage: Boolean = false
    ): PagerDataState {
        val response = CommunityRequestManager.getCommunityPageData(categoryId, score)
        // A missing body becomes an Error carrying the server message, and nothing is written to
        // the first-page cache in that case.
        val resp = response.data ?: return PagerDataState.Error(IllegalStateException(response.message))
        if (isFirstPage) {
            // The cache is written before the empty check, so an empty first page also replaces
            // the cached page for this category.
            netCache.saveCache(communityFirstPageKey(categoryId), resp)
        }
        if (resp.paintList.isEmpty()) {
            return PagerDataState.Empty
        }
        val items = resp.paintList
            .map { DataConvertHelper.toCommunityItemFromPublish(it) }
            .distinctBy { it.creationId }
        if (isFirstPage) {
            // The list is non-empty here because of the check above, so first() cannot throw.
            items.first().itemType = 1
        }
        return PagerDataState.Data(
            items = items,
            isFromCache = false,
            hasMore = items.size >= 12
        )
    }

    private suspend fun uploadImage(imagePath: File): String? =
        suspendCancellableCoroutine { }

    private fun cacheUploadImageUrls(urls: Map<String, String>) {
        if (urls.isNotEmpty()) {
            for ((key, value) in urls) {
                KidsSpUtil.putWithSuffix(SpKeyColor.CacheUploadImageUrl, key, value)
            }
        }
    }

    private fun communityFirstPageKey(categoryId: Int): String {
        return "community_first_page_$categoryId"
    }

    private fun detailRequestKey(creationId: String): String =
        RequestKeyBuilder.create()
            .setKey("/BabyColour/Paint/Detail")
            .addParam("creationId", creationId)
            .build()

    /**
     * 读取本地缓存的作品详情
     */
    private suspend fun getLocalCommunityDetail(key: String): Any {
        val result = netCache.loadCache<CommunityDetailResp>(key, CommunityDetailResp::class.java)
        val resp = if (result.isSuccess) result.getOrNull() else null
        if (resp == null) {
            return EmptyState
        }
        // The exists flag is fixed at load time and kept as-is while the state sits in
        // detailCache.
        val exists = CreationManager.checkCreationExists(resp.id)
        return CreationDetailState(resp, exists, isFromCache = true)
    }

    /**
     * 取出并移除待发布队列中属于该分类的作品
     */
    private fun getPendingItems(categoryId: Int): List<ColorCommunityItem> {
        val list = ArrayList<ColorCommunityItem>()
        try {
            // LinkedList is not thread-safe, so every read or change of the queue holds this lock,
            // and removal goes through the iterator during the scan.
            synchronized(pendingItems) {
                val iterator = pendingItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.categoryId == categoryId) {
                        list.add(item)
                        iterator.remove()
                    }
                }
            }
            return list
        } catch (e: Exception) {
            // On failure the items taken so far are still returned, and they have already left the
            // queue.
            FirebasePao.recordException(e)
            return list
        }
    }

    fun loadInitDataFlow(categoryId: Int, memoryCache: Boolean): Flow<PagerDataState> = flow {
        val cachedItems = categoryLists[categoryId]
        // An empty in-memory list falls through to the disk and network path, the same as a
        // missing one.
        if (memoryCache && !cachedItems.isNullOrEmpty()) {
            emit(PagerDataState.Data(items = cachedItems, isFromCache = true, hasMore = cachedItems.size >= 12))
            return@flow
        }
        // Collectors get two states in turn, cached first and then network, and either may be
        // Empty.
        emit(loadCommunityCachePageData(categoryId))
        emit(requestCommunityPageData(categoryId, isFirstPage = true))
    }.flowOn(Dispatchers.IO)

    fun loadMoreDataFlow(categoryId: Int): Flow<PagerDataState> {
        // The score is read when this function is called, not when the flow is collected; with no
        // list for the category it falls back to "0".
        val score = categoryLists[categoryId]?.lastOrNull()?.score ?: "0"
        return flow {
            emit(requestCommunityPageData(categoryId, score))
        }.flowOn(Dispatchers.IO)
    }

    fun refreshDataFlow(categoryId: Int, isAutoRefresh: Boolean): Flow<PagerDataState> = flow {
        emit(requestCommunityPageData(categoryId, isFirstPage = true))
    }.flowOn(Dispatchers.IO)

    /**
     * 发布作品
     */
    fun publishPaintCreation(
        themeId: String,
        drawId: String,
        renderBitmap: Bitmap,
        photoFramePath: String?,
        isModelPaint: Boolean
    ): Flow<String?> = flow {
        emit(uploadImage(File(cacheDir, "${themeId}_$drawId")))
    }.flowOn(Dispatchers.IO)

    /**
     * 批量发布创作
     */
    fun batchPublishCreation(
        list: List<CommunityPublishPaintBean>
    ): Flow<List<ColorCommunityItem>> = flow {
        val items = list.map { DataConvertHelper.toCommunityItemFromPublish(it) }
        synchronized(pendingItems) {
            pendingItems.addAll(items)
        }
        items.forEach { itemsById[it.creationId] = it }
        emit(items)
    }.flowOn(Dispatchers.IO)

    /**
     * 加载作品详情，优先使用内存缓存
     */
    fun getCreateDetail(
        creationId: String,
        categoryId: Int,
    ): Flow<Any> = flow {
        val request = detailRequestKey(creationId)
        val cachedSource = detailCache[request]
        // Only CreationDetailState is stored below, so an EmptyState result is looked up again on
        // the next call.
        if (cachedSource != null) {
            emit(cachedSource)
            return@flow
        }
        val state = getLocalCommunityDetail(request)
        if (state is CreationDetailState) {
            detailCache[request] = state
        }
        emit(state)
    }.flowOn(Dispatchers.IO)

    /**
     * 从待发布队列中移除该作品
     */
    fun removePendingItem(creationId: String) {
        synchronized(pendingItems) {
            val iterator = pendingItems.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().creationId == creationId) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 处理作品点赞行为
     * @param item  当前点击的作品数据
     * @param newLikeState 新状态：true为点赞，false为取消
     * @param isFromFollow 是否从关注列表点击
     */
    fun handleLikeAction(
        item: ColorCommunityItem,
        newLikeState: Boolean,
        isFromFollow: Boolean = false
    ) {
        // 同步更新内存缓存中所有相同ID的数据
        handleLikeAction(item.creationId, newLikeState, isFromFollow)
        // Only likes are reported here; the local update above runs for both likes and unlikes.
        if (!newLikeState) return
        scope.launch {
            CommunityRequestManager.reportLike(item.creationId)
        }
    }

    /**
     * 同步更新内存缓存中所有相同ID的数据，并发送点赞事件
     */
    fun handleLikeAction(
        creationId: String,
        newLikeState: Boolean,
        isFromFollow: Boolean = false
    ) {
        // 持久化点赞状态
        KidsSpUtil.putWithSuffix(
            SpKeyColor.CommunityLickState,
            creationId,
            newLikeState
        )
        // 同步数据层
        var currentFollowCount = 0L
        // Each matching copy in every list and in itemsById is changed, and currentFollowCount
        // holds the count of the last one updated.
        categoryLists.values.forEach { items ->
            items.filter { it.creationId == creationId }.forEach {
                it.isLike = newLikeState
                if (newLikeState) {
                    it.likeCount += 1
                    currentFollowCount = it.likeCount
                } else {
                    it.likeCount -= 1
                    currentFollowCount = it.likeCount
                }
            }
        }
        itemsById[creationId]?.let {
            it.isLike = newLikeState
            if (newLikeState) {
                it.likeCount += 1
                currentFollowCount = it.likeCount
            } else {
                it.likeCount -= 1
                currentFollowCount = it.likeCount
            }
        }

        // 更新保存在本地的创作中心数据
        var likeNum = CreationManager.getLikeNum(creationId, -1L)
        // -1 means no stored value.
        if (likeNum != -1L) {
            likeNum += 1
            currentFollowCount = likeNum
            CreationManager.setLikeNum(creationId, likeNum)
        }
        // The local count is handled last, so when present it decides the count sent in the event
        // and request.
        likeNum = CreationManager.getLocalLikeNum(creationId, -1L)
        if (likeNum != -1L) {
            if (newLikeState) {
                likeNum += 1
            } else {
                likeNum -= 1
            }
            currentFollowCount = likeNum
            CreationManager.setLocalLikeNum(creationId, likeNum)
        }
        // A count of zero or less posts no event, but the like request below is still sent.
        if (currentFollowCount > 0) {
            KidsRxBus.post(CommunityLikeEvent(creationId, newLikeState, currentFollowCount))
        }
        scope.launch {
            CommunityRequestManager.likeCreation(creationId, newLikeState, currentFollowCount, isFromFollow)
        }
    }
}
