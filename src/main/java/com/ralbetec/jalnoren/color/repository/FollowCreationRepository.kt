/*
 * Loads the feed of followed creations, showing a cached first page before the network reply, and
 * turns each page result into list and load-more UI states. The PagerLoadStateEngine calls
 * loadPage, which routes to requestFollowCreations; loadInitData, loadMoreData and refreshData
 * give the engine callbacks that map those results onto its state flows. loadInitData, refreshData
 * and requestNewDataCount all share a saved timestamp under LastRequestFollowMills.
 * requestNewDataCount publishes the server's new-content reply to newDataStateFlow, and the init
 * and refresh paths read it to decide whether to show the "content updated" toast.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.supervisorContext
import com.jalnoren.plugin.color.R
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.NoNetException
import com.ralbetec.jalnoren.color.api.resp.CommunityFollowDataResp
import com.ralbetec.jalnoren.color.api.resp.FollowCreationNewResp
import com.ralbetec.jalnoren.color.api.resp.FollowUserListResp
import com.ralbetec.jalnoren.color.api.resp.OfficialFollowResp
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.FollowCreationsData
import com.ralbetec.jalnoren.color.data.state.FollowCreationsDataListUiState
import com.ralbetec.jalnoren.color.data.state.FollowCreationsEmpty
import com.ralbetec.jalnoren.color.data.state.FollowCreationsError
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * 关注频道数据管理
 *
 */
class FollowCreationRepository {

    /**
     * Holds the first-page response under the key built by buildRequestUrl.
     */
    private val cacheSource = NetCacheSource()

    /**
     * Returns the same mutable flow as newDataStateFlow, so callers holding it can also write to
     * it.
     */
    val newDataFlow: MutableStateFlow<FollowCreationNewResp?>
        get() = newDataStateFlow

    /**
     * Stays null until requestNewDataCount first returns.
     */
    private val newDataStateFlow = MutableStateFlow<FollowCreationNewResp?>(null)

    /**
     * Starts as an empty response and is replaced only when a fetch succeeds; a failed fetch keeps
     * the previous value.
     */
    val followUsersFlow = MutableStateFlow(FollowUserListResp())

    /**
     * The engine asks for pages by index, and this object passes each request straight to
     * requestFollowCreations.
     */
    private val followCreationLoadStateEngine = object : PagerLoadStateEngine<ColorCommunityItem>() {
        override suspend fun loadPage(pageIndex: Int): Flow<PagerDataState<ColorCommunityItem>> {
            return requestFollowCreations(pageIndex)
        }
    }

    val followCreationsState
        get() = followCreationLoadStateEngine.listState

    val loadMoreState
        get() = followCreationLoadStateEngine.loadMoreState

    /**
     * 构建请求URL
     */
    private fun buildRequestUrl(): String {
        // The key is fixed to page 1 and size 50 for every requested page, so there is a single
        // cache entry, and it is read and written only when pageIndex is 1.
        return RequestKeyBuilder.create()
            .setKey("/BabyColour/UserFollow/FollowPaints")
            .addParam("pageIndex", "1")
            .addParam("pageSize", "50")
            .build()
    }

    /**
     * 请求关注的创作数据
     *
     * @param pageIndex 页码
     */
    private fun requestFollowCreations(pageIndex: Int): Flow<PagerDataState<ColorCommunityItem>> {
        // flowOn moves the whole body onto Dispatchers.IO, including the cache read and mapping.
        return flow {
            val cacheUrl = buildRequestUrl()
            // Set once cached items have been emitted; it lets the request go ahead when the
            // connectivity check fails and hides later errors.
            var isRequestCache = false
            if (pageIndex == 1) {
                // 读缓存
                cacheSource.loadCache(cacheUrl, CommunityFollowDataResp::class.java).onSuccess { cacheResp ->
                    if (cacheResp.paints.isNotEmpty()) {
                        // An empty cached list emits nothing and leaves isRequestCache false, so
                        // going offline afterwards still produces an error state.
                        val listData =
                            cacheResp.paints.map {
                                with(DataConvertHelper) { it.toCommunityItemFromPublish() }
                            }
                        emit(
                            FollowCreationsData(
                                listData,
                                cacheResp.hasFollowState,
                                isCache = true
                            )
                        )
                        isRequestCache = true
                    }
                }
            }
            // 请求接口
            if (KidsNetUtil.isConnected() || isRequestCache) {
                // Reached when online or when cache is already showing; in the offline-with-cache
                // case, a failed request is only logged.
                try {
                    // The server's pages start at zero: pageIndex 1 sends 0 and pageIndex 2 sends
                    // 1.
                    val result = CommunityRequestManager.followCreatesData(pageIndex - 1)
                    // The response is saved before its emptiness is checked, so an empty reply
                    // also replaces the cache, and a later cache read then emits nothing.
                    if (pageIndex == 1) {
                        // 存储缓存
                        cacheSource.saveCache(cacheUrl, result)
                    }
                    if (result.paints.isNotEmpty()) {
                        val listData =
                            result.paints.map {
                                with(DataConvertHelper) { it.toCommunityItemFromPublish() }
                            }
                        // hasMoreData holds only when at least 12 items arrived: 12 items give
                        // true, 11 give false.
                        emit(
                            FollowCreationsData(
                                listData,
                                result.hasFollowState,
                                hasMoreData = listData.size >= 12,
                            )
                        )
                    } else {
                        emit(
                            FollowCreationsEmpty(result.hasFollowState)
                        )
                    }
                } catch (e: Exception) {
                    KidsLogUtil.logException(e, false)
                    // After cached data has been shown, a network failure leaves that data in
                    // place with no error state.
                    if (!isRequestCache) {
                        // 未展示缓存数据时才发送错误
                        emit(FollowCreationsError(e, KidsNetUtil.isConnected()))
                    }
                }
            } else {
                // Offline with no cache shown: reports a NoNetException together with the current
                // connectivity flag.
                emit(
                    FollowCreationsError(NoNetException(), KidsNetUtil.isConnected())
                )
            }
        }.onStart {
            // Loading is emitted before any cache or network result.
            emit(PagerDataState.Loading)
        }.catch {
            // Handles exceptions that escape the body's own try, such as failures during the cache
            // read or its mapping.
            emit(FollowCreationsError(it))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 请求关注的用户列表
     */
    private suspend fun requestFollowUsersUpdateList() {
        try {
            // Any exception is printed and dropped, so followUsersFlow keeps its old value.
            followUsersFlow.value = CommunityRequestManager.followUsersUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载初始数据
     */
    suspend fun loadInitData() {
        // Followed users are fetched to completion before the feed load starts.
        requestFollowUsersUpdateList()
        // Captures the new-content reply from an earlier requestNewDataCount; it is null if none
        // has run yet.
        val hasNewMessage = newDataFlow.value
        withContext(supervisorContext) {
            // Stored before the feed loads, so the requestNewDataCount call inside the callback
            // reads this timestamp.
            KidsSpUtil.put(SpKeyColor.LastRequestFollowMills, System.currentTimeMillis())
        }
        followCreationLoadStateEngine.loadInitData { loadMoreState, modifyState ->
            if (loadMoreState is FollowCreationsData) {
                modifyState.value = loadMoreState.toUiState()
                // A cached emission updates the list but skips the new-count request and the
                // toast; only network data reaches them.
                if (loadMoreState.isCache) {
                    return@loadInitData
                }
                requestNewDataCount()
                if (hasNewMessage != null && hasNewMessage.hasNewState) {
                    KidsToastUtil.showShortToastById(
                        R.string.color_community_content_update
                    )
                }
            } else if (loadMoreState is FollowCreationsEmpty) {
                modifyState.value = loadMoreState.toUiState()
            } else if (loadMoreState is FollowCreationsError) {
                // On an initial-load failure the list is replaced by an error state carrying the
                // resource message.
                val errMsg =
                    BBModuleManager.getContext()
                        .getString(R.string.color_community_follow_channel_failure)
                modifyState.value = ListErrorState(errMsg)
            }
        }
    }

    /**
     * 加载更多数据
     */
    suspend fun loadMoreData() {
        // The callback returns true only when it has appended items into modifyState itself; every
        // other path returns false.
        followCreationLoadStateEngine.loadMoreData { loadMoreState, modifyState, listState ->
            if (loadMoreState is FollowCreationsData) {
                // Items are appended only onto an existing data-list state: 12 shown plus 12
                // loaded gives 24, with isUpdateData set.
                if (modifyState.value is FollowCreationsDataListUiState) {
                    val curState = modifyState.value as FollowCreationsDataListUiState
                    modifyState.value = curState.copy(
                        data = curState.data + loadMoreState.data,
                        isUpdateData = true
                    )
                    return@loadMoreData true
                } else {
                    // With no data-list state to extend, only the load-more status is reported and
                    // the loaded items are not added.
                    listState.value = ListLoadMoreSuccess(loadMoreState.hasMoreData)
                }
            } else if (loadMoreState is FollowCreationsEmpty) {
                listState.value = ListLoadMoreFinal
            } else if (loadMoreState is FollowCreationsError) {
                listState.value = ListLoadMoreError()
            }
            return@loadMoreData false
        }
    }

    /**
     * 请求官方定制关注
     */
    suspend fun officialFollow(): OfficialFollowResp? {
        try {
            val resp = CommunityRequestManager.officialFollow()
            // Only an isSuccess value of 1 returns the response; a null response, any other value
            // or an exception gives null.
            if (resp?.isSuccess == 1) {
                return resp
            }
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
        return null
    }

    /**
     * 刷新数据
     */
    suspend fun refreshData() {
        // The count is requested against the previously stored time before the new time is saved,
        // so it covers content since the last load or refresh.
        requestNewDataCount()
        withContext(supervisorContext) {
            KidsSpUtil.put(SpKeyColor.LastRequestFollowMills, System.currentTimeMillis())
        }
        // Read once before refreshing and used only for the toast on successful data.
        val hasNewMessage = newDataFlow.value != null && newDataFlow.value!!.hasNewState
        followCreationLoadStateEngine.refreshData { loadMoreState, modifyState ->
            if (loadMoreState is FollowCreationsData) {
                modifyState.value = loadMoreState.toUiState()
                if (hasNewMessage) {
                    KidsToastUtil.showShortToastById(
                        R.string.color_community_content_update
                    )
                }
            } else if (loadMoreState is FollowCreationsEmpty) {
                modifyState.value = loadMoreState.toUiState()
            } else if (loadMoreState is FollowCreationsError) {
                // A refresh failure keeps the current list, shows a toast and ends the
                // swipe-loading indicator.
                KidsToastUtil.showShortToastById(
                    R.string.color_community_follow_channel_failure
                )
                modifyState.value = ListSwiperLoadingState(false)
            }
        }
    }

    /**
     * 关注频道是否有新数据
     */
    suspend fun requestNewDataCount(): FollowCreationNewResp? {
        var lastRequestTime = withContext(supervisorContext) {
            KidsSpUtil.getTypedByKey<Long>(
                SpKeyColor.LastRequestFollowMills,
                object : TypeToken<Long>() {}.type,
            )
        }
        // A stored 0 counts as no earlier request: the current time is saved and used for the
        // query.
        if (lastRequestTime == 0L) {
            val curTime = System.currentTimeMillis()
            lastRequestTime = curTime
            withContext(supervisorContext) {
                KidsSpUtil.put(SpKeyColor.LastRequestFollowMills, curTime)
            }
        }
        // Exceptions from the request reach the caller, and newDataStateFlow is left unchanged.
        val result = CommunityRequestManager.followNewCount(lastRequestTime)
        newDataStateFlow.value = result
        return result
    }
}
