/*
 * Turns a subclass's per-page Flow of PagerDataState into two observable StateFlows: listState for
 * the whole list and loadMoreState for the load-more footer. loadInitData and refreshData set the
 * page counter back to 1 and replace listState, while loadMoreData requests page + 1 and appends
 * the result to the list already held. Writes to the page counter go through a Mutex. State kinds
 * the engine does not recognise are handed to optional onExtraValueConvert callbacks. Appending
 * only happens when listState already holds a ListDataState, so loadMoreData depends on an earlier
 * initial load or refresh having produced data.
 */
package com.ralbetec.jalnoren.color.repository

import androidx.annotation.StringRes
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 基于页码的加载状态引擎 (Pager Load State Engine)
 *
 * 实现了基于页码的分页数据加载、刷新和加载更多的统一状态管理。
 *
 * @param T 数据的类型。
 */
abstract class PagerLoadStateEngine<T> {

    // 列表 UI 状态 (可观察)
    val listState = MutableStateFlow<ListUiState<*>>(ListEmptyState)

    // 加载更多状态 (可观察)
    val loadMoreState = MutableStateFlow<ListLoadMoreUiState<*>>(ListLoadMoreNone)

    // 当前页码
    private var page = 1

    // 互斥锁，保护页码的更新
    private val mutex = Mutex()

    /**
     * 抽象的数据获取方法。
     */
    abstract suspend fun loadPage(pageIndex: Int): Flow<PagerDataState<*>>

    // -----------------------------------------------------------------------------------------
    // 核心数据操作
    // -----------------------------------------------------------------------------------------

    /**
     * 加载初始数据或首次刷新。
     */
    suspend fun loadInitData(
        @StringRes defaultErrorResId: Int = R.string.common_server_error,
        onExtraValueConvert: (suspend (PagerDataState<*>, MutableStateFlow<ListUiState<*>>) -> Unit)? = null
    ) {
        // Starting again at 1 makes the next loadMoreData ask for page 2.
        mutex.withLock { page = 1 }
        // collect suspends until the flow from loadPage completes, and each emission overwrites
        // listState in turn.
        loadPage(page).collect { state ->
            when (state) {
                is PagerDataState.Loading -> {
                    listState.value = ListLoadingState
                }

                is PagerDataState.Empty -> {
                    listState.value = ListEmptyState
                }

                is PagerDataState.Error -> {
                    // With a network, the error shows the caller's message (common_server_error by
                    // default); without one, it shows the fixed net error string. Both branches
                    // set the error state and show a toast with the same text.
                    if (state.hasNet) {
                        val errorMessage = BBModuleManager.getContext().getString(defaultErrorResId)
                        listState.value = ListErrorState(errorMessage)
                        KidsToastUtil.showShortToastById(defaultErrorResId)
                    } else {
                        val noNetErrorMessage = BBModuleManager.getContext().getString(R.string.mvp_net_error)
                        listState.value = ListErrorState(noNetErrorMessage)
                        KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                    }
                }

                is PagerDataState.Data<*> -> {
                    // The whole list is replaced, and isCache is carried over as hasCache.
                    listState.value = ListDataState(
                        data = state.data,
                        hasMoreData = state.hasMoreData,
                        hasCache = state.isCache
                    )
                }

                else -> {
                    // Any PagerDataState not matched above goes to the callback together with
                    // listState; if the callback is null, the emission is ignored.
                    onExtraValueConvert?.invoke(state, listState)
                }
            }
        }
    }

    /**
     * 加载更多数据。自动处理加载更多视图状态更新和页码推进。
     */
    suspend fun loadMoreData(
        onExtraValueConvert: (suspend (
            PagerDataState<*>,
            MutableStateFlow<ListUiState<*>>,
            MutableStateFlow<ListLoadMoreUiState<*>>
        ) -> Boolean)? = null
    ) {
        // For example, with page at 3 this requests 4, and page stays 3 until a branch below
        // advances it.
        val currentPageIndex = page + 1
        loadPage(currentPageIndex).collect { state ->
            when (state) {
                is PagerDataState.Loading -> {
                    loadMoreState.value = ListLoadMoreLoading
                }

                is PagerDataState.Empty -> {
                    // An empty page only switches the footer to final; the list and page are left
                    // as they are.
                    loadMoreState.value = ListLoadMoreFinal
                }

                is PagerDataState.Data<*> -> {
                    // as? gives null when listState holds a loading, error or swiper state, and
                    // then the new items are dropped while the footer is still updated.
                    val currentList = (listState.value as? ListDataState<T>)
                    if (currentList != null) {
                        // The existing items are copied before appending, so a new list object is
                        // emitted. For example, 20 held plus 20 loaded gives 40 items.
                        val newList = currentList.data.toMutableList().apply {
                            addAll(state.data as List<T>)
                        }
                        listState.value = currentList.copy(
                            data = newList,
                            isUpdateData = true
                        )
                    }

                    // If hasMoreData is false, page is not advanced. For example, with page 2 and
                    // a request for 3, page stays 2, so a later call asks for 3 again.
                    if (state.hasMoreData) {
                        mutex.withLock { page = currentPageIndex }
                    }
                    loadMoreState.value = ListLoadMoreSuccess(state.hasMoreData)
                }

                is PagerDataState.Error -> {
                    // An error leaves both the list and page unchanged, so a retry requests the
                    // same index.
                    loadMoreState.value = ListLoadMoreError()
                }

                else -> {
                    // The callback returns true to advance the page; a null callback counts as
                    // false.
                    val handled = onExtraValueConvert?.invoke(state, listState, loadMoreState) ?: false
                    if (handled) {
                        mutex.withLock { page = currentPageIndex }
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新数据。刷新操作会重置页码、加载更多状态以及具体 UI 状态。
     */
    suspend fun refreshData(
        onExtraValueConvert: (suspend (PagerDataState<*>, MutableStateFlow<ListUiState<*>>) -> Unit)? = null
    ) {
        // The footer is reset here as well, so a final or error state left from a previous
        // load-more does not carry into the refreshed list.
        mutex.withLock { page = 1 }
        loadMoreState.value = ListLoadMoreNone
        loadPage(page).collect { state ->
            when (state) {
                is PagerDataState.Loading -> {
                    // Empty and Error below replace listState with ListSwiperLoadingState(false),
                    // so any earlier ListDataState is lost, and a later loadMoreData will not
                    // append to it.
                    listState.value = ListSwiperLoadingState(true)
                }

                is PagerDataState.Data<*> -> {
                    listState.value = ListDataState(
                        data = state.data,
                        hasMoreData = state.hasMoreData,
                        hasCache = state.isCache
                    )
                }

                is PagerDataState.Empty -> {
                    listState.value = ListSwiperLoadingState(false)
                }

                is PagerDataState.Error -> {
                    listState.value = ListSwiperLoadingState(false)
                }

                else -> {
                    // Works as in loadInitData: unmatched states reach the callback with
                    // listState, or are ignored when it is null.
                    onExtraValueConvert?.invoke(state, listState)
                }
            }
        }
    }
}
