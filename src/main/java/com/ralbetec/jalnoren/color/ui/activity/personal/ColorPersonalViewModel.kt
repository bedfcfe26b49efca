/*
 * Keeps the personal page's paged creation list as observable states. reloadPage and loadMore each
 * cancel the running load job and then collect CreationManager's user creation flow through
 * requestPageData, which commits the page index, shows error toasts and mirrors the follow flag.
 * Reload results replace loadState and, for the user's own creations, pass the old and new states
 * to DiffLikeNumManager. Load-more results are merged into loadState and reported through
 * loadMoreState. A KidsRxBus delete event removes the item locally and clears the user creation
 * cache, and onCleared drops that subscription.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.data.event.CreationDeleteEvent
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.PaintEmptyState
import com.ralbetec.jalnoren.color.data.state.PaintsListUiState
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.ui.popup.creation.DiffLikeNumManager
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.cancelJob

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * <pre>
 *     desc : 个人中心页面 ViewModel 用于管理个人中心的数据加载、用户互动等功能
 * </pre>
 */
class ColorPersonalViewModel : ViewModel() {

    // 重新加载页面时记录的点赞总数
    var oldestId: Long = 0
        /**
         * Only handleReloadState writes this value: it takes totalLike from a list state or
         * likeCount from an empty state, and any other reload state keeps the last value.
         */
        private set

    // 重新加载页面时记录的粉丝数
    var latestId: Long = 0
        /**
         * Only handleReloadState writes this value, taking fansCount from a PaintsListUiState or a
         * PaintEmptyState.
         */
        private set

    /**
     * Holds the one running reload or load-more collection. Each entry point cancels it before
     * launching a new one, so a late page from an older request cannot overwrite newer state.
     */
    private var loadJob: Job? = null


    // 加载状态流，用于UI更新当前加载状态
    val loadState = MutableStateFlow<ListUiState<MyPublishedCreationItem>>(ListLoadingState)

    // 加载更多状态流，用于控制加载更多操作的UI展示
    val loadMoreState = MutableStateFlow<ListLoadMoreUiState<*>>(ListLoadMoreNone)

    // 用户关注状态流，记录是否已关注当前用户
    val followingState = MutableStateFlow(false)

    // 当前页标
    private var pageIndex = 1

    /**
     * The subscription is registered with this ViewModel as its owner, and onCleared unregisters
     * it with the same key.
     */
    init {
        // RxBus事件监听，用于处理作品删除事件
        KidsRxBus.subscribeType(this, CreationDeleteEvent::class.java) { event ->
            removeCreation(event.creationId)
        }
    }

    /**
     * 移除作品项
     *
     * @param creationId 作品ID
     */
    private fun removeCreation(creationId: String) {
        // The code edits only a PaintsListUiState. Any other current state keeps its value, and
        // isDeleted stays false, so no cache is cleared.
        var isDeleted = false
        val currentState = loadState.value
        if (currentState is PaintsListUiState) {
            // 获取现有数据的可变列表
            val currentData = currentState.data.toMutableList()
            // 遍历数据，查找并移除指定creationId的作品项
            for (index in currentData.indices) {
                // Only the first match is removed, and the break stops the loop before it reaches
                // indices that removeAt has shifted.
                if (currentData[index].creationId == creationId) {
                    currentData.removeAt(index)
                    isDeleted = true
                    break
                }
            }
            // 判断数据集是否为空或移除后数据大小有变化
            if (currentData.isEmpty()) {
                // Removing the last item switches the page to the empty state and copies the
                // header counts across. For example, a single item with paintCount 1 becomes a
                // PaintEmptyState, and no count is decremented.
                loadState.value = PaintEmptyState(
                    userInfo = currentState.userInfo,
                    hasFollow = currentState.hasFollow,
                    likeCount = currentState.totalLike,
                    followCount = currentState.followCount,
                    fansCount = currentState.fansCount
                )
            } else if (currentData.size != currentState.data.size) {
                // 数据大小变化，但非空，更新数据并减少作品总数
                loadState.value = currentState.copy(
                    paintCount = currentState.paintCount.minus(1),
                    data = currentData
                )
            }
        }
        // 删除了作品则重新请求作品列表
        if (isDeleted) {
            // The suspend cache-clearing call runs in viewModelScope for the current device id and
            // game bind play id, and no reload is started here.
            viewModelScope.launch {
                CreationManager.clearUserCreationCache(
                    UserManager.getDeviceId(), UserManager.getGameBindPlayId()
                )
            }
        }
    }

    /**
     * 请求指定页码的数据
     *
     * @param deviceId 设备ID
     * @param pageIndex 页码
     * @param selfCreation 用户自己发布还是其他用户的作品
     * @param accountId 账号ID
     * @return Flow<ListUiState<MyPublishedCreationItem>> 返回表示当前状态的流
     */
    private fun requestPageData(
        deviceId: String,
        pageIndex: Int,
        selfCreation: Boolean,
        accountId: String
    ): Flow<ListUiState<MyPublishedCreationItem>> {
        // The pageIndex parameter is the requested page, and the field is updated only when a
        // result reports more data.
        val source = CreationManager.getUserCreationList(
            deviceId = deviceId,
            page = pageIndex,
            isSelfCreation = selfCreation,
            accountID = accountId
        )
        // 使用map处理数据流，更新状态并按需更新页码和关注状态
        return source.map { newState ->
            // 还有更多数据时记录当前页码，加载失败时提示
            when {
                // The requested page is committed only when more data remains. For example, when
                // loadMore asks for page 3 and the result reports hasMoreData, the field becomes
                // 3. If page 3 is the last page, the field stays at 2, and the next loadMore asks
                // for page 3 again.
                newState is PaintsListUiState && newState.hasMoreData -> {
                    this.pageIndex = pageIndex
                }

                newState is ListDataState && newState.hasMoreData -> {
                    this.pageIndex = pageIndex
                }

                // When online, the toast shows the error text from the state; when offline, it
                // shows the generic network error string resource.
                newState is ListErrorState -> {
                    if (KidsNetUtil.isConnected()) {
                        KidsToastUtil.showShortToast(newState.error)
                    } else {
                        KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                    }
                }

                else -> {}
            }
            // Both list and empty states refresh the follow flag, so the follow button matches
            // each new result.
            when (newState) {
                is PaintsListUiState -> {
                    followingState.value = newState.hasFollow
                }

                is PaintEmptyState -> {
                    followingState.value = newState.hasFollow
                }

                else -> {}
            }
            // The state passes through unchanged, and the collecting handler decides whether it
            // replaces the list or extends it.
            newState
        }
    }

    /**
     * 上报点赞数变化值
     */
    private fun reportLikeNumDiff(
        newState: ListUiState<MyPublishedCreationItem>,
        oldState: ListUiState<MyPublishedCreationItem>
    ) {
        // Diffs are reported only when both states carry counts, that is, when each is a list
        // state or an empty state. A loading or error state on either side skips reporting.
        val isOldPaintsListState = oldState is PaintsListUiState
        val isOldEmptyState = oldState is PaintEmptyState
        val oldLegal = isOldPaintsListState || isOldEmptyState

        val isNewPaintsListState = newState is PaintsListUiState
        val isNewEmptyState = newState is PaintEmptyState
        val newLegal = isNewPaintsListState || isNewEmptyState

        if (oldLegal && newLegal) {
            // An empty state leaves its item list empty and supplies only its like and fans
            // counts.
            var oldItems = emptyList<MyPublishedCreationItem>()
            var newItems = emptyList<MyPublishedCreationItem>()
            var oldLikeNum = 0L
            var newLikeNum = 0L
            var oldFansCount = 0L
            var newFansCount = 0L
            when (oldState) {
                is PaintsListUiState -> {
                    oldLikeNum = oldState.totalLike
                    oldItems = oldState.data
                    oldFansCount = oldState.fansCount
                }

                is PaintEmptyState -> {
                    oldLikeNum = oldState.likeCount
                    oldFansCount = oldState.fansCount
                }

                else -> {}
            }
            when (newState) {
                is PaintsListUiState -> {
                    newLikeNum = newState.totalLike
                    newItems = newState.data
                    newFansCount = newState.fansCount
                }

                is PaintEmptyState -> {
                    newLikeNum = newState.likeCount
                    newFansCount = newState.fansCount
                }

                else -> {}
            }
            // All six old and new values are stored before computeDiffs is called.
            DiffLikeNumManager.putOldLikeNum(oldLikeNum)
            DiffLikeNumManager.putNewLikeNum(newLikeNum)
            DiffLikeNumManager.putOldItems(oldItems)
            DiffLikeNumManager.putNewItems(newItems)
            DiffLikeNumManager.putOldFansNum(oldFansCount)
            DiffLikeNumManager.putNewFansNum(newFansCount)
            DiffLikeNumManager.computeDiffs()
        }
    }

    /**
     * 关注用户
     *
     * @param userId 用户ID
     */
    suspend fun followUser(userId: Int) {
        // 取消关注/添加关注结果，同步到关注状态到UI同步更新
        if (CommunityHelper.followUser(userId, followingState.value)) {
            // The flag flips only when CommunityHelper returns true for the current flag, and on a
            // false result it stays as it is.
            followingState.value = followingState.value.not()
        }
    }

    /**
     * 加载更多数据
     *
     * @param openParam 个人中心参数
     */
    fun loadMore(openParam: OpenPersonalParam) {
        // Asks for pageIndex + 1. For example, after a reload commits page 1, this call requests
        // page 2.
        loadJob.cancelJob()
        loadJob = viewModelScope.launch {
            requestPageData(
                deviceId = openParam.deviceId,
                pageIndex = pageIndex + 1,
                selfCreation = openParam.isSelfCreation,
                accountId = openParam.accountId
            ).collect { value -> handleLoadMoreState(value) }
        }
    }

    /**
     * 加载更多详细状态处理
     */
    private fun handleLoadMoreState(state: ListUiState<MyPublishedCreationItem>) {
        when (state) {
            // 加载loading
            is ListLoadingState -> {
                loadMoreState.value = ListLoadMoreLoading
            }
            // 没有更多了
            is PaintEmptyState -> {
                loadMoreState.value = ListLoadMoreFinal
            }
            // 有数据
            is ListDataState -> {
                // Items from the new page replace earlier items with the same creationId: the
                // matching old items are removed and the new page is appended. For example, old
                // [a,b,c] with page [c,d] gives [a,b,c,d], where c comes from the new page. The
                // new state is copied, so its non-list fields win. If the current state is not a
                // ListDataState, loadState is left alone, but loadMoreState still reports the
                // page.
                loadState.value.let { previousState ->
                    if (previousState is ListDataState) {
                        val copy = previousState.data.toMutableList()
                        copy.removeAll { previousItem ->
                            state.data.any { it.creationId == previousItem.creationId }
                        }
                        loadState.value = state.copy(data = copy + state.data)
                    }
                }
                loadMoreState.value = ListLoadMoreData(state.data, state.hasMoreData)
            }
            // 有数据
            is PaintsListUiState -> {
                // The de-duplication works as in the ListDataState branch, except that the
                // previous state is copied. Header values from the reload, such as paintCount and
                // totalLike, therefore stay, and only the list grows.
                loadState.value.let { previousState ->
                    if (previousState is PaintsListUiState) {
                        val copy = previousState.data.toMutableList()
                        copy.removeAll { previousItem ->
                            state.data.any { it.creationId == previousItem.creationId }
                        }
                        // 更新旧的作品列表：移除与新加载作品ID重复的项后再拼接新作品
                        loadState.value = previousState.copy(data = copy + state.data)
                    }
                }
                loadMoreState.value = ListLoadMoreData(state.data, state.hasMoreData)
            }
            // 加载失败
            is ListErrorState -> {
                // The error content is not forwarded. loadMoreState receives a new empty
                // Throwable, and the message toast was already shown in requestPageData.
                loadMoreState.value = ListLoadMoreError(Throwable())
            }

            // Any other state restores the initial state. Loading, data, no-more-data and error are
            // kept, so the page's collector sees them.
            else -> {
                loadMoreState.value = ListLoadMoreNone
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the RxBus subscription made in init, so delete events stop reaching this
        // ViewModel.
        KidsRxBus.unregister(this)
    }

    /**
     * 重新加载整个页面数据
     *
     * @param openParam 个人中心参数
     */
    fun reloadPage(openParam: OpenPersonalParam) {
        // Always requests page 1. pageIndex is reset to 1 only if that page reports more data;
        // otherwise it keeps its earlier value.
        loadJob.cancelJob()
        loadJob = viewModelScope.launch {
            requestPageData(
                deviceId = openParam.deviceId,
                pageIndex = 1,
                selfCreation = openParam.isSelfCreation,
                accountId = openParam.accountId
            ).collect { value -> handleReloadState(value, openParam) }
        }
    }

    /**
     * 重新加载详细状态处理
     */
    private fun handleReloadState(state: ListUiState<MyPublishedCreationItem>, openParam: OpenPersonalParam) {
        // Counts are recorded from the new state before the comparison, so oldestId and latestId
        // follow the latest reload.
        when (state) {
            is PaintsListUiState -> {
                oldestId = state.totalLike
                latestId = state.fansCount
            }
            is PaintEmptyState -> {
                oldestId = state.likeCount
                latestId = state.fansCount
            }

            else -> {}
        }
        // The previous state must be read before the assignment below; otherwise the diff would
        // compare the new state with itself.
        val oldState = loadState.value
        if (openParam.isSelfCreation && oldState != null) {
            // 用户自己的作品更新情况才需要上报点赞数变化值
            reportLikeNumDiff(state, oldState)
        }
        // Every reload emission replaces loadState, including loading and error states.
        loadState.value = state
    }
}
