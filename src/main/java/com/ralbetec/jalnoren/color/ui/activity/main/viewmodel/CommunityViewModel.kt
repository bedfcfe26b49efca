/*
 * Holds the list state and load-more state of one community category and exposes both as
 * StateFlows. loadInitData sets the category and starts the first load. loadMoreData and
 * refreshData then reuse that category and turn repository PagerDataState emissions into list
 * states, inserting ad items into each list built from network data. Bus events also drive it: an
 * API refresh starts an auto refresh, a Wi-Fi event retries the first load until data arrives, and
 * a deletion removes the matching item. Work runs in a main-thread scope that ensureScope rebuilds
 * after onCleared cancels it.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import androidx.lifecycle.ViewModel
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.event.CreationDeleteEvent
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.item.MainCommunityAdsItem
import com.ralbetec.jalnoren.color.data.item.MainCommunityItem
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.util.cancelJob
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Color社区ViewModel
 *
 */

class CommunityViewModel : ViewModel() {

    /**
     * Tracks only the initial load, so a new loadInitData can replace it; load-more and refresh
     * jobs are not stored and end only when their flow completes or the scope is cancelled.
     */
    private var loadJob: Job? = null

    /**
     * Set only when an initial load delivers network data, not memory data; while it is false, a
     * Wi-Fi event retries loadInitData, and nothing here resets it.
     */
    private var dataLoaded = false

    /**
     * Stays -1 until loadInitData runs; deletion events, load-more and refresh all read it, so
     * loadInitData must be called first.
     */
    var categoryId: Int = -1
        private set

    /**
     * Volatile because ensureScope may swap in a new scope after cancellation; Main.immediate lets
     * collectors write state without an extra dispatch when they are already on the main thread.
     */
    @Volatile
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // UI状态 - 使用StateFlow管理列表状态
    val uiState = MutableStateFlow<ListUiState<*>>(ListLoadingState)

    // 加载更多状态
    val loadMoreState = MutableStateFlow<ListLoadMoreUiState<*>>(ListLoadMoreNone)

    init {
        // Subscriptions are keyed on this instance, which is the key onCleared unregisters.
        KidsRxBus.subscribe2<Any>(this, KidsEvent.API_REFRESH) { onApiRefresh(it) }

        KidsRxBus.subscribe2<Any>(this, KidsEvent.NET_WIFI) { onWifiConnected(it) }

        KidsRxBus.subscribeType(this, CreationDeleteEvent::class.java) {
            onCreationDeleted(it)
        }
    }

    private fun onApiRefresh(unused: Any?) {
        if (KidsNetUtil.isConnected()) {
            refreshData(true)
        }
    }

    private fun onWifiConnected(unused: Any?) {
        if (KidsNetUtil.isConnected() && !dataLoaded) {
            loadInitData(categoryId,false)
        }
    }

    private fun onCreationDeleted(event: CreationDeleteEvent) {
        // Deletions from other categories are ignored.
        if (event.category != categoryId) return
        removeCreation(event.creationId)
    }

    /**
     * 插入广告的方法
     */
    private fun insertAds(list: List<MainCommunityItem>): List<MainCommunityItem> {
        // 判断是否需要展示广告
        if (!PaintHelper.shouldShowAd()) {
            return list
        }
        // 创建一个新的可变列表，并将原始数据复制到新的列表中
        val resultList = ArrayList(list)
        // 确保每8个位置插入一个广告，从第3个位置开始（索引为2）
        for (i in 2 until resultList.size step 8) {
            resultList.add(i, MainCommunityAdsItem(i))
        }
        return resultList
    }

    private fun ensureScope(): CoroutineScope {
        // After onCleared cancels the scope, a later call builds a fresh one instead of launching
        // into the cancelled one.
        if (scope.isActive) return scope
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        return scope
    }

    private fun removeCreation(delCreationId: String) {
        val stateNow = uiState.value
        if (stateNow is ListDataState<*>) {
            // Only the first matching creation is removed and ad items stay in place; a miss or a
            // non-data state leaves uiState unchanged.
            val index = stateNow.data.indexOfFirst { it is ColorCommunityItem && it.creationId == delCreationId }
            if (index >= 0) {
                val newData = stateNow.data.toMutableList()
                newData.removeAt(index)
                if (newData.isEmpty()) {
                    uiState.value = ListEmptyState
                } else {
                    // The has-more flag carries over, and isUpdateData is set as in load-more
                    // merges.
                    uiState.value = ListDataState(newData, hasMoreData = stateNow.hasMoreData, isUpdateData = true)
                }
            }
        }
    }

    fun loadInitData(categoryId: Int, memoryCache: Boolean) {
        this.categoryId = categoryId
        // The earlier initial-load job is handed to cancelJob before the new job is stored.
        loadJob.cancelJob()
        loadJob = ensureScope().launch {
            MainCommunityRepository.loadInitDataFlow(categoryId, memoryCache).collect { state ->
                when (state) {
                    is PagerDataState.Loading -> {
                        uiState.value = ListLoadingState
                    }

                    is PagerDataState.Empty -> {
                        uiState.value = ListEmptyState
                    }

                    is PagerDataState.Error -> {
                        // hasNet picks between the server-error and the network-error message; the
                        // same string goes into the error state and the toast.
                        if (state.hasNet) {
                            uiState.value = ListErrorState(
                                BBModuleManager.getContext().getString(R.string.common_server_error)
                            )
                            KidsToastUtil.showShortToastById(R.string.common_server_error)
                        } else {
                            uiState.value =
                                ListErrorState(BBModuleManager.getContext().getString(R.string.mvp_net_error))
                            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                        }
                    }

                    is PagerDataState.Data -> {
                        dataLoaded = true
                        val dataList = insertAds(state.data)
                        uiState.value = ListDataState(dataList, state.hasMoreData)
                    }

                    is PagerDataState.MemoryData -> {
                        // Memory data is shown without ads and assumed to have more pages;
                        // dataLoaded stays false, so a later Wi-Fi event still triggers a network
                        // load.
                        uiState.value = ListDataState(state.data, true)
                    }

                    else -> {}
                }
            }
        }
    }

    fun loadMoreData() {
        ensureScope().launch {
            MainCommunityRepository.loadMoreDataFlow(categoryId).collect { state ->
                when (state) {
                    is PagerDataState.Loading -> {
                        loadMoreState.value = ListLoadMoreLoading
                    }

                    is PagerDataState.Empty -> {
                        KidsToastUtil.showShortToastById(R.string.color_community_empty)
                        loadMoreState.value = ListLoadMoreFinal
                    }

                    is PagerDataState.Data -> {
                        val currentState = uiState.value
                        if (currentState is ListDataState<*>) {
                            // Ads are stripped before the new page is appended and then
                            // re-inserted across the whole list, so their spacing is recomputed
                            // and they do not stack. Items that are not MainCommunityItem are
                            // dropped, and if the list is not in a data state the page is
                            // discarded.
                            val newData = currentState.data.filterIsInstance<MainCommunityItem>()
                                .filterNot { it is MainCommunityAdsItem } + state.data
                            val dataList = insertAds(newData)
                            uiState.value = ListDataState(dataList, hasMoreData = state.hasMoreData, isUpdateData = true)

                        }
                        // The footer learns only that a page arrived; the items themselves live in
                        // uiState.
                        loadMoreState.value = ListLoadMoreData(emptyList<MainCommunityItem>(), true)
                    }

                    is PagerDataState.Error -> {

                        if (state.hasNet) {
                            KidsToastUtil.showShortToastById(R.string.common_server_error)
                        } else {
                            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                        }

                        loadMoreState.value = ListLoadMoreError(state.e)

                    }

                    // Any other state restores the initial state. Loading, data, no-more-data and
                    // error are kept, so the page's collector sees them.
                    else -> {
                        loadMoreState.value = ListLoadMoreNone
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops every bus subscription made in init, then cancels all jobs launched in the scope.
        KidsRxBus.unregister(this)
        scope.cancel()
    }

    fun refreshData(isAutoRefresh: Boolean = false) {
        ensureScope().launch {
            MainCommunityRepository.refreshDataFlow(
                categoryId,
                isAutoRefresh
            ).collect { state ->
                when (state) {
                    is PagerDataState.Loading -> {
                        uiState.value = ListSwiperLoadingState(true)
                    }

                    is PagerDataState.None, PagerDataState.Empty -> {
                        // No new data only stops the indicator, but this replaces uiState, so a
                        // list that was showing is no longer a ListDataState and removeCreation
                        // and loadMoreData then skip their update.
                        uiState.value = ListSwiperLoadingState(false)

                    }

                    is PagerDataState.Data -> {
                        val dataList = insertAds(state.data)
                        // A refresh replaces the list outright, with ads inserted afresh.
                        uiState.value = ListDataState(dataList, state.hasMoreData)
                    }

                    is PagerDataState.Error -> {
                        uiState.value = ListSwiperLoadingState(false)
                        if (state.hasNet) {
                            KidsToastUtil.showShortToastById(R.string.common_server_error)
                        } else {
                            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

}
