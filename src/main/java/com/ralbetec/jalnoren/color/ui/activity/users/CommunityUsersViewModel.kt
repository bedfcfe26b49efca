/*
 * Holds the follow and fans lists of one target user for a screen, each as a list state flow, a
 * load-more state flow and a count flow. applyOpenParam must run first, because every load returns
 * at once while targetUserId is 0. Each load picks the repository's own-profile or other-user
 * call, collects the PagerDataState flow it returns on the main dispatcher and maps each state
 * into UI states. Load-more appends pages to the list already shown. Bus events patch follow flags
 * in the loaded lists and retry lists that show no data; the subscriptions end in onCleared.
 */
package com.ralbetec.jalnoren.color.ui.activity.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.event.FollowUserEvent
import com.ralbetec.jalnoren.color.data.item.CommunityUserItem
import com.ralbetec.jalnoren.color.data.state.CommunityUserDataState
import com.ralbetec.jalnoren.color.data.state.FollowUserListUiState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.repository.CommunityUserRepository
import com.ralbetec.jalnoren.color.util.CommunityHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CommunityUsersViewModel : ViewModel() {

    // 保存初始参数，用于分页加载
    private var targetUserId = 0
    private var openSource = 0
    /**
     * Used as a user ID: loaded items whose userId equals it mark the row to scroll to.
     */
    private var tabType = 0
    /**
     * Matched against each item's deviceId for the same scroll target.
     */
    private var searchKeyword = ""

    /**
     * Number of the last page taken into the list. It is 0 until a first load or refresh sets it,
     * so the next load-more asks for this value plus 1.
     */
    private var followPageIndex = 0
    private var fansPageIndex = 0

    private val userRepository = CommunityUserRepository()

    /**
     * FollowUserListUiState is the only list state that the bus handlers and load-more treat as
     * loaded data. Every other state counts as having nothing to patch or append to.
     */
    val followListFlow = MutableStateFlow<ListUiState<CommunityUserItem>>(ListLoadingState)
    val followLoadMoreFlow = MutableStateFlow<ListLoadMoreUiState<CommunityUserItem>>(ListLoadMoreNone)
    /**
     * Total from the server, set by init and refresh loads. Follow events in init also adjust it
     * by 1.
     */
    val followCountFlow = MutableStateFlow(0)

    val fansListFlow = MutableStateFlow<ListUiState<CommunityUserItem>>(ListLoadingState)
    val fansLoadMoreFlow = MutableStateFlow<ListLoadMoreUiState<CommunityUserItem>>(ListLoadMoreNone)
    val fansCountFlow = MutableStateFlow(0)

    init {
        // The follow count changes only when the user is in the list shown at the moment. For example, a
        // follow count of 10 becomes 9 when a listed user is unfollowed. If the list is not
        // loaded, the count is left as it is. The fans count is never changed here.
        KidsRxBus.subscribeType(this, FollowUserEvent::class.java) { event ->
            // 更新关注列表中对应用户的状态
            val followUpdated = updateFollowState(followListFlow, event.userId, event.newFollowState)
            if (followUpdated) {
                followCountFlow.value += if (event.newFollowState) 1 else -1
            }
            // 更新粉丝列表中对应用户的状态
            updateFollowState(fansListFlow, event.userId, event.newFollowState)
        }
        // Only lists not holding data are reloaded on this event: loading, empty, error and swipe
        // states. A list already showing users is kept as it is.
        KidsRxBus.subscribe2<Any>(this, KidsEvent.NET_WIFI) {
            if (followListFlow.value !is FollowUserListUiState) {
                loadFollows()
            }
            if (fansListFlow.value !is FollowUserListUiState) {
                loadFans()
            }
        }
    }

    /** 根据用户ID更新关注列表中的关注状态 */
    private fun updateFollowState(
        flow: MutableStateFlow<ListUiState<CommunityUserItem>>,
        userId: Int,
        newState: Boolean,
    ): Boolean {
        // The item is replaced with a copy that has the new flag. The list and state are copied
        // too, so collectors receive a new value rather than a changed object.
        val currentFollowState = flow.value
        if (currentFollowState is FollowUserListUiState) {
            var isUpdate = false
            val newData =
                currentFollowState.data.map { item ->
                    if (item.userId == userId) {
                        isUpdate = true
                        item.copy(isFollow = newState)
                    } else {
                        item
                    }
                }
            // This local shadows the Boolean parameter newState. From here on the name refers to
            // the copied UI state.
            val newState = currentFollowState.copy(data = newData)
            flow.value = newState
            return isUpdate
        }
        // Lists in any other state are not touched, and false keeps the caller from changing the
        // count.
        return false
    }

    /**
     * 应用打开参数并重置分页索引
     */
    fun applyOpenParam(openParam: UsersOpenParam) {
        // Resetting both page indexes means a later load-more cannot go on from the pages of an
        // earlier target.
        targetUserId = openParam.userId
        openSource = openParam.tabIndex
        tabType = openParam.targetUserId
        searchKeyword = openParam.targetDeviceId
        followPageIndex = 0
        fansPageIndex = 0
    }

    /**
     * The list flags and counts are not changed here. They change only through the FollowUserEvent
     * handler in init.
     */
    suspend fun followUser(userId: Int, isFollow: Boolean) {
        CommunityHelper.followUser(userId, isFollow)
    }

    /**
     * 判断是否是自己的资料页
     */
    fun isOwnProfile(): Boolean = targetUserId == UserManager.getUserId()

    // region 刷新
    /**
     * 刷新用户关注列表
     */
    fun refreshFollows() {
        if (targetUserId == 0) return
        val flow = if (isOwnProfile()) {
            // A refresh always asks for page 1 with the cache skipped. The page index goes back
            // to 1 once that page arrives.
            userRepository.getMyFollows(1, useCache = false)
        } else {
            userRepository.getUserFollows(targetUserId, 1, useCache = false)
        }
        // onEach runs before collectRefreshFlow's handler for the same state. The index is reset
        // only on data, so a failed or empty refresh leaves it as it was.
        collectRefreshFlow(followListFlow, flow.onEach { if (it is CommunityUserDataState) followPageIndex = 1 }, followCountFlow)
    }

    /**
     * 刷新用户粉丝列表
     */
    fun refreshFans() {
        if (targetUserId == 0) return
        val flow = if (isOwnProfile()) {
            userRepository.getMyFans(1, useCache = false)
        } else {
            userRepository.getUserFans(targetUserId, 1, useCache = false)
        }
        collectRefreshFlow(fansListFlow, flow.onEach { if (it is CommunityUserDataState) fansPageIndex = 1 }, fansCountFlow)
    }
    //endregion

    // region 加载更多
    /**
     * 加载更多粉丝列表
     */
    fun loadMoreFans() {
        if (targetUserId == 0) return
        // Example: with fansPageIndex 1 this asks for page 2. The index becomes 2 only if that
        // page reports more data.
        val page = fansPageIndex + 1
        val flow = if (isOwnProfile()) {
            userRepository.getMyFans(page)
        } else {
            userRepository.getUserFans(targetUserId, page)
        }
        // The callback is how the shared collector advances this tab's own index without knowing
        // which tab it serves.
        collectLoadMoreFlow(fansLoadMoreFlow, fansListFlow, flow) {
            fansPageIndex = page
        }
    }

    /**
     * 加载更多关注列表
     */
    fun loadMoreFollows() {
        if (targetUserId == 0) return
        val page = followPageIndex + 1
        val flow = if (isOwnProfile()) {
            userRepository.getMyFollows(page)
        } else {
            userRepository.getUserFollows(targetUserId, page)
        }
        collectLoadMoreFlow(followLoadMoreFlow, followListFlow, flow) {
            followPageIndex = page
        }
    }
    //endregion

    // region 初始化加载
    /**
     * 加载用户关注列表
     */
    fun loadFollows() {
        if (targetUserId == 0) return
        // Unlike refresh, the index is set to 1 before the request, whatever the outcome. The
        // cache is not skipped here.
        followPageIndex = 1
        val flow = if (isOwnProfile()) {
            userRepository.getMyFollows(followPageIndex)
        } else {
            userRepository.getUserFollows(targetUserId, followPageIndex)
        }
        collectInitFlow(followListFlow, flow, followCountFlow)
    }

    /**
     * 加载用户粉丝列表
     */
    fun loadFans() {
        if (targetUserId == 0) return
        fansPageIndex = 1
        val flow = if (isOwnProfile()) {
            userRepository.getMyFans(fansPageIndex)
        } else {
            userRepository.getUserFans(targetUserId, fansPageIndex)
        }
        collectInitFlow(fansListFlow, flow, fansCountFlow)
    }
    // endregion

    /**
     * 初始化数据流
     */
    private fun collectInitFlow(
        stateFlow: MutableStateFlow<ListUiState<CommunityUserItem>>,
        flow: Flow<PagerDataState<CommunityUserItem>>,
        countFlow: MutableStateFlow<Int>,
    ) {
        // Each call launches a new collector in viewModelScope. Earlier collectors are not
        // cancelled, so a state from an older request can still arrive.
        viewModelScope.launch(Dispatchers.Main) {
            flow.collect { state ->
                when (state) {
                    is PagerDataState.Loading -> {
                        stateFlow.value = ListLoadingState
                    }

                    is PagerDataState.Empty -> {
                        stateFlow.value = ListEmptyState
                    }

                    is PagerDataState.Error -> {
                        // hasNet chooses between the server-error text and the network-error text.
                        // The same text is both stored in the error state and shown as a toast.
                        if (state.hasNet) {
                            stateFlow.value = ListErrorState(BBModuleManager.getContext().getString(R.string.common_server_error))
                            KidsToastUtil.showShortToastById(R.string.common_server_error)
                        } else {
                            stateFlow.value = ListErrorState(BBModuleManager.getContext().getString(R.string.mvp_net_error))
                            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                        }
                    }

                    is CommunityUserDataState -> {
                        var targetPosition = -1
                        // 检查是否有筛选条件（通过入参判断，而不是数据量判断）
                        val hasFilter = hasFilterCondition()

                        // Example: with tabType 7 and loaded userIds 5, 7, 9, the loop stops at
                        // index 1. Without a filter the position stays -1.
                        if (hasFilter) {
                            // 只有在有筛选条件时才查找目标用户的位置
                            for (i in 0 until state.data.size) {
                                val item = state.data[i]
                                if (item.userId == tabType ||
                                    item.deviceId == searchKeyword
                                ) {
                                    targetPosition = i
                                    break
                                }
                            }
                        }

                        stateFlow.value =
                            FollowUserListUiState(
                                data = state.data,
                                hasMoreData = state.hasMoreData,
                                hasCache = state.isCache,
                                pendingScrollTargetPosition = targetPosition,
                            )

                        // 更新对应的数量 StateFlow
                        countFlow.value = state.count
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 判断是否有筛选条件
     * 只要有 tabType 或 searchKeyword 任何一个条件，就认为有筛选
     */
    private fun hasFilterCondition(): Boolean =
        tabType != 0 || searchKeyword.isNotEmpty()

    /**
     * 刷新数据流
     */
    private fun collectRefreshFlow(
        stateFlow: MutableStateFlow<ListUiState<CommunityUserItem>>,
        flow: Flow<PagerDataState<CommunityUserItem>>,
        countFlow: MutableStateFlow<Int>,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // Loading only turns on the swipe indicator. The list shown before is put back if the refresh fails.
            var shownState: ListUiState<CommunityUserItem>? = null
            flow.collect {
                when (it) {
                    is PagerDataState.Loading -> {
                        // Only a list that has data is remembered. A refresh started from an error
                        // or empty screen has nothing to put back.
                        if (stateFlow.value is FollowUserListUiState) shownState = stateFlow.value
                        stateFlow.value = ListSwiperLoadingState(true)
                    }

                    is CommunityUserDataState -> {
                        stateFlow.value =
                            FollowUserListUiState(
                                data = it.data,
                                hasMoreData = it.hasMoreData,
                                hasCache = it.isCache,
                            )
                        // A refreshed page replaces the whole list, so the scroll target and the
                        // pages loaded earlier are dropped.
                        countFlow.value = it.count
                    }

                    is PagerDataState.Empty -> {
                        stateFlow.value = ListEmptyState
                        // Here, unlike the init load, an empty answer also sets the count to 0.
                        countFlow.value = 0
                    }

                    else -> {
                        // The saved list is restored only if no data or empty state arrived since
                        // Loading. The indicator is first switched off so the UI sees it stop
                        // before the list comes back.
                        val restore = if (stateFlow.value is ListSwiperLoadingState) shownState else null
                        stateFlow.value = ListSwiperLoadingState(false)
                        if (restore != null) stateFlow.value = restore
                        if (it is PagerDataState.Error) {
                            if (it.hasNet) {
                                KidsToastUtil.showShortToastById(R.string.common_server_error)
                            } else {
                                KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载更多数据流
     */
    private fun collectLoadMoreFlow(
        stateFlow: MutableStateFlow<ListLoadMoreUiState<CommunityUserItem>>,
        pageFlow:MutableStateFlow<ListUiState<CommunityUserItem>>,
        flow: Flow<PagerDataState<CommunityUserItem>>,
        update: () -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            flow.collect {
                when (it) {
                    is PagerDataState.Loading -> {
                        stateFlow.value = ListLoadMoreLoading
                    }

                    is PagerDataState.Empty -> {
                        // Empty ends paging without touching the list or the page index.
                        stateFlow.value = ListLoadMoreFinal
                    }

                    is CommunityUserDataState -> {
                        val value = pageFlow.value
                        if (value is FollowUserListUiState) {
                            // isUpdateData marks this copy as an appended page. If the list is not
                            // in its data state, the page is dropped but the success state below
                            // is still sent.
                            pageFlow.value = value.copy(data = value.data + it.data, isUpdateData = true)
                        }
                        // The index moves only while more pages remain. On the last page it keeps
                        // its value and ListLoadMoreSuccess(false) tells the UI to stop.
                        if (it.hasMoreData) {
                            update()
                        }
                        stateFlow.value = ListLoadMoreSuccess(it.hasMoreData)
                    }

                    is PagerDataState.Error -> {
                        // The page index stays as it was, so the next load-more asks for the same
                        // page again.
                        stateFlow.value = ListLoadMoreError()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Collectors launched in viewModelScope are cancelled with the ViewModel. The bus
     * subscriptions registered with this instance in init need their own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        // 清理 RxBus 订阅，防止内存泄漏
        KidsRxBus.unregister(this)
    }
}
