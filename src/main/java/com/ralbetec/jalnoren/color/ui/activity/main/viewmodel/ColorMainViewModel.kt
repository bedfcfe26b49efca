/*
 * Backs the main coloring screen: it exposes the follow-creation repository's state as StateFlows,
 * keeps the message list and its paging state in LiveData fed by the message repository's flows,
 * and fills two RecyclerView pools with view holders built ahead of time. Message loading starts
 * with initLoadMessageData, which sets listState and, once non-cached data arrives, asks for the
 * new-message flag through requestMessageNewData. loadMoreMessageData appends pages to the current
 * ListDataState until loadMoreState becomes ListLoadMoreFinal. View holders are inflated on
 * Dispatchers.Default and handed to the pools only on the main thread, and both pools are emptied
 * in onCleared. requestUserInfo copies the server profile into UserManager, first pushing local
 * defaults when the profile is incomplete.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.FollowUserListResp
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.api.resp.OfficialFollowResp
import com.ralbetec.jalnoren.color.data.item.MainFollowUserItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.repository.FollowCreationRepository
import com.ralbetec.jalnoren.color.repository.MainMessageRepository
import com.ralbetec.jalnoren.color.ui.activity.main.CustomRecycledViewPool
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.MainPaintViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorMainViewModel(application: Application) : AndroidViewModel(application) {
    private val messageRepository = MainMessageRepository()

    // 关注的创作列表功能
    private val followCreationRepository = FollowCreationRepository()
    /**
     * Each read returns the repository's own StateFlow, so collectors see exactly what the
     * repository emits, and this class keeps no copy.
     */
    val followCreationsFlow: StateFlow<ListUiState<*>>
        get()  = followCreationRepository.followCreationsState                   // 关注的创作列表状态
    val followCreationsPagingFlow: StateFlow<ListLoadMoreUiState<*>>
        get() = followCreationRepository.loadMoreState                          // 关注的创作列表数据状态
    // 可变状态流，用于更新内容
    val followCreationsMutableFlow
        get() = followCreationRepository.newDataFlow
    /**
     * Each emission of followUsersFlow becomes a fresh list of UserItem entries plus a trailing
     * AllUserItem; the mapping runs on Dispatchers.Default, and stateIn with Lazily starts the
     * upstream at the first collector and keeps it running in viewModelScope, starting from an
     * empty list.
     */
    val followUserItemsFlow: StateFlow<List<MainFollowUserItem>>
        = followCreationRepository.followUsersFlow
                .map { listResp->
                    ArrayList<MainFollowUserItem>().apply {
                        for(itemResp in listResp.follows){
                            // The cached value must be a Long or absent, otherwise the cast
                            // throws.
                            val accessedTime = SpCacheUtils.getCachedWithSuffix(SpKeyColor.MainFollowUserUpdateTime,
                                itemResp.userID.toString()) as Long?  // 获取用户最后一次访问的时间
                            // 是否有新的作品
                            val showRedPoint = accessedTime ==null || accessedTime != itemResp.lastPaintTime
                            add(MainFollowUserItem.UserItem(itemResp, showRedPoint))
                        }
                        // AllUserItem is appended only after at least one user, so an empty follow
                        // list stays empty.
                        if(isNotEmpty()){
                            add(MainFollowUserItem.AllUserItem)
                        }
                    }
                }
                .flowOn(Dispatchers.Default)  // 确保映射操作在后台线程执行
                .stateIn(
                    scope = viewModelScope,
                    started = SharingStarted.Lazily,
                    initialValue = emptyList()
                )

    // 我的画作分类（首页的作品列表）
    val fansMsgData: MutableLiveData<ColorThemeClassifyItem> = MutableLiveData()
    // 加载状态
    val loadingState: MutableLiveData<Any> = MutableLiveData(LoadingState)

    /**
     * 滑动状态
     */
    val currentPosition = MutableLiveData(-1)
    val extraData: MutableLiveData<List<MainClassifyItem>> = MutableLiveData()
    val selectedIds = HashSet<String>()
    val visibleIds = HashSet<String>()

    // 消息数据
    val listState  = MutableLiveData<ListUiState<*>>(ListLoadingState)                 // 消息页面状态
    /**
     * Starts without a value, so the ListLoadMoreFinal guard in loadMoreMessageData passes until a
     * final state has been set.
     */
    val loadMoreState = MutableLiveData<ListLoadMoreUiState<*>>()                          // 加载状态

    /**
     * View type 1 is the type preloadViewHolder creates; the pool keeps up to 40 spare holders of
     * it.
     */
    val themeViewPool = CustomRecycledViewPool().apply {
        setMaxRecycledViews(1, 40)
    }

    /**
     * View type 0 matches the holders preloadCommunityHolder creates, with the same limit of 40.
     */
    val communityViewPool = CustomRecycledViewPool().apply {
        setMaxRecycledViews(0, 40)
    }

    /**
     * Returns early when more than 5 type-1 holders are already pooled: with 6 it skips, but with
     * 5 it builds 30 more.
     */
    suspend fun preloadViewHolder(context: Context) {
        withContext(Dispatchers.Default) {
            // 如果当前视图池已经有超过5个缓存项，则直接返回，不再加载
            if (themeViewPool.getRecycledViewCount(1) > 5) {
                return@withContext
            }
            // 创建一个异步适配器和管理器
            val adapterAsync = PreloadAdapter()
            // This throwaway RecyclerView serves only as the parent for createViewHolder; its grid
            // uses the span count from MainThemeListHelper.
            val managerAsync = RecyclerView(context).apply {
                layoutManager = StaggeredGridLayoutManager(MainThemeListHelper.getGridSpanCount(),
                    StaggeredGridLayoutManager.VERTICAL)
            }
            // 创建1次加载列表
            val asyncHolders = mutableListOf<Deferred<MainPaintViewHolder>>()
            // The 30 async children are started inside withContext, so any failure cancels the
            // others and propagates to the caller of preloadViewHolder.
            repeat(30) {
                asyncHolders.add(
                    // 把viewHolder在后台线程中创建，然后在主线程中放入缓存
                    async(Dispatchers.Default) {
                        adapterAsync.createViewHolder(managerAsync, 1)
                    }
                )
            }
            // 等待所有viewHolder创建完成
            val viewHolders = asyncHolders.awaitAll()
            // Only the inflation runs off the main thread; the pool is changed on Main, where the
            // screen's lists read from it.
            withContext(Dispatchers.Main) {
                viewHolders.forEach {
                    // 将创建好的视图缓存到视图池中
                    themeViewPool.putRecycledView(it)
                }
            }
        }
    }

    /**
     * Exists only so createViewHolder can be called; it reports no items and binding does nothing.
     */
    private class PreloadAdapter : RecyclerView.Adapter<MainPaintViewHolder>() {

        lateinit var layoutInflater: LayoutInflater

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): MainPaintViewHolder {
            // The inflater is taken from the first parent and reused; every parent here is the
            // same throwaway RecyclerView.
            if (this::layoutInflater.isInitialized.not()) {
                layoutInflater = LayoutInflater.from(parent.context)
            }
            // attachToRoot is false, so the view is not added to the throwaway parent and can
            // later be attached to a real list.
            val inflate = layoutInflater.inflate(R.layout.color_item_main_theme, parent, false)
            val viewHolder = MainPaintViewHolder(inflate)
            // The title view is added while the holder is built, so this work also happens during
            // the background preload.
            MainThemeListHelper.addTitleTextView(viewHolder)
            return viewHolder
        }

        /**
         * Zero items keeps this adapter from ever binding or laying out content.
         */
        override fun getItemCount(): Int = 0

        override fun onBindViewHolder(holder: MainPaintViewHolder, position: Int) = Unit
    }

    /***************************       社区        *********************************/

    suspend fun preloadCommunityHolder(context: Context) {
        // The same more-than-5 guard applies here to type-0 holders; otherwise 20 holders are
        // built with MainStaggeredGridLayoutManager.
        withContext(Dispatchers.Default) {
            // 如果当前视图池已经有超过5个缓存项，则直接返回，不再加载
            if (communityViewPool.getRecycledViewCount(0) > 5) {
                return@withContext
            }
            // 创建一个异步适配器和管理器
            val adapterAsync = CommunityAdapter()
            val managerAsync = RecyclerView(context).apply {
                layoutManager = MainStaggeredGridLayoutManager()
            }
            // 创建1次加载列表
            val asyncHolders = mutableListOf<Deferred<RecyclerView.ViewHolder>>()
            repeat(20) {
                asyncHolders.add(
                    // 把viewHolder在后台线程中创建，然后在主线程中放入缓存
                    async(Dispatchers.Default) {
                        adapterAsync.createViewHolder(managerAsync, 0)
                    }
                )
            }
            // 等待所有viewHolder创建完成
            val viewHolders = asyncHolders.awaitAll()
            withContext(Dispatchers.Main) {
                viewHolders.forEach {
                    // 将创建好的视图缓存到视图池中
                    communityViewPool.putRecycledView(it)
                }
            }
        }
    }

    /**
     * 用于在后台线程中预先创建社区的ViewHolder
     */
    private class CommunityAdapter : RecyclerView.Adapter<CommunityViewHolder>() {
        /**
         * The holder inflates its own view from the parent, and the title view is attached right
         * away.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityViewHolder {
            return CommunityViewHolder(parent).apply {
                CommunityHelper.attachTitleView(this)
            }
        }

        override fun getItemCount(): Int = 0

        override fun onBindViewHolder(holder: CommunityViewHolder, position: Int) = Unit
    }

    /**
     * 是否有新消息数据
     */
    val hasNewMessageData = MutableLiveData(false)

    /**
     * 是否有新消息
     */
    val messageNewResp = MutableLiveData<MessageNewResp>()

    val newMessageFlag = MutableLiveData(false)

    val requestingFlag = AtomicBoolean(false)


    /**
     * Delegates cache clearing to the repository's onGpGameUserBindSuccess.
     */
    fun clearMessageCache() {
        messageRepository.onGpGameUserBindSuccess()
    }

    fun initLoadMessageData(): Job {
        return viewModelScope.launch {
            // The flag passed to the repository is true whenever no list data is showing yet, e.g.
            // on first load or after an empty or error state.
            messageRepository.firstRequestMessageData(listState.value !is ListDataState<*>).collect { result ->
                when (result) {
                    is PagerDataState.Loading -> {
                        listState.value = ListLoadingState
                    }

                    is PagerDataState.Empty -> {
                        listState.value = ListEmptyState
                        // Marking load-more as final makes later loadMoreMessageData calls return
                        // at once.
                        loadMoreState.value = ListLoadMoreFinal
                    }

                    is PagerDataState.Data<*> -> {
                        listState.value = ListDataState(result.data, result.hasMoreData)
                        // Only network data triggers the new-message request, so a cached first
                        // page does not call requestMessageNewData.
                        if (!result.isCache) {
                            requestMessageNewData(true)
                        }
                    }

                    is PagerDataState.Error -> {
                        // When offline, the generic network error is shown; otherwise the error's
                        // own message is used, or the server error string if it has none.
                        if (!KidsNetUtil.isNetworkAvailable()) {
                            KidsToastUtil.showLongToastById(R.string.mvp_net_error)
                        } else {
                            KidsToastUtil.showShortToast(result.e.message ?: BBModuleManager.getContext().getString(R.string.common_server_error))
                        }
                        listState.value = ListEmptyState
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Loading shows the swipe indicator, data replaces the whole list, and any other result only
     * hides the indicator, leaving the previous list in place.
     */
    fun refreshMessageData(): Job {
        return viewModelScope.launch {
            messageRepository.getFullMessageFlow().collect { result ->
                when (result) {
                    is PagerDataState.Loading -> {
                        listState.value = ListSwiperLoadingState(true)
                    }

                    is PagerDataState.Data<*> -> {
                        listState.value = ListDataState(result.data, result.hasMoreData)
                    }

                    else -> {
                        listState.value = ListSwiperLoadingState(false)
                    }
                }
            }
        }
    }

    /**
     * Returns whatever calculateDiffMessage returns.
     */
    suspend fun requestMessageData(force: Boolean = false) = messageRepository.calculateDiffMessage(force)

    // 获取当前关注的创作列表
    suspend fun requestFollowCreations(){
        followCreationRepository.requestNewDataCount()
    }
    fun refreshFollowCreationsData(){
        viewModelScope.launch {
            // 刷新关注列表
            followCreationRepository.refreshData()
        }
    }
    // 获取官方关注的列表
    suspend fun fetchFollowCreationsList(): OfficialFollowResp?{
       return followCreationRepository.officialFollow()
    }
    // 加载首页数据
    fun loadFollowCreationsInitData(){
        viewModelScope.launch {
            followCreationRepository.loadInitData()
        }
    }
    fun loadFollowCreationsMoreData(){
        viewModelScope.launch {
            followCreationRepository.loadMoreData()
        }
    }

    /**
     * A null response changes nothing. hasNewMessageData is set only when the response differs
     * from the stored one, so a repeated identical response does not re-raise a flag the UI has
     * cleared. LiveData values are set directly, so this must run on the main thread.
     */
    suspend fun requestMessageNewData(force: Boolean = false){
        val respNewMessage = messageRepository.requestMessageNewData(force)
        respNewMessage?.let {
              if(messageNewResp.value != it){
                  hasNewMessageData.value = it.hasNewMessage
              }
            messageNewResp.value = it
        }
    }

    fun loadMoreMessageData(): Job {
        return viewModelScope.launch {
            // Once a page has come back empty, no further pages are requested until loadMoreState
            // changes.
            if (loadMoreState.value is ListLoadMoreFinal) return@launch
            messageRepository.getIncrementalMessageFlow().collect { result ->
                when (result) {
                    is PagerDataState.Loading -> {
                        loadMoreState.value = ListLoadMoreLoading
                    }

                    is PagerDataState.Empty -> {
                        loadMoreState.value = ListLoadMoreFinal
                        KidsToastUtil.showShortToastById(R.string.color_message_empty)
                    }

                    is PagerDataState.Data<*> -> {
                        (listState.value as? ListDataState<*>)?.let { state ->
                            listState.value = ListDataState(state.data + result.data, result.hasMoreData, false, true)
                        }
                        loadMoreState.value = ListLoadMoreSuccess(result.hasMoreData)
                    }

                    is PagerDataState.Error -> {
                        loadMoreState.value = ListLoadMoreError(result.e)
                        // Here the error itself tells whether the network was up, unlike
                        // initLoadMessageData, which checks connectivity.
                        if (result.hasNet) {
                            KidsToastUtil.showShortToast(result.e.message ?: BBModuleManager.getContext().getString(R.string.common_server_error))
                        } else {
                            KidsToastUtil.showLongToastById(R.string.mvp_net_error)
                        }
                    }

                    else -> {
                        loadMoreState.value = ListLoadMoreNone
                    }
                }
            }
        }
    }

    // 检查粉丝消息
    suspend fun requestNewFansMsg():NewFansMsgResp?{
        val newFansMsgResp = messageRepository.requestNewFansMsg()
        // Returns null both when the request yields nothing and when the count is zero or below,
        // so a non-null result always has at least one new fan.
        if (newFansMsgResp == null || newFansMsgResp.newFansCount <= 0) {
            return null
        }
        return newFansMsgResp
    }

    fun setCurrentPosition(index: Int) {
        currentPosition.value = index
    }

    /**
     * 请求用户信息
     */
    fun requestUserInfo() = viewModelScope.launch(Dispatchers.Default) {
        // Runs on Dispatchers.Default, so the UserManager setters below are called off the main
        // thread.
        try {
            KidsLogUtil.log(KidsLogTag.Community, "requestUserInfo start")

            // 获取用户信息
            var userInfoResp = CommunityRequestManager.getUserInfo()
            // A profile with header 0 or an empty nickname is treated as unset: local avatar and
            // nickname are uploaded, the profile is fetched again, and the fan-message request
            // time is reset to now for the bound play id.
            if (userInfoResp.headerID == 0 || userInfoResp.nickName.isEmpty()) {
                // 默认头像信息
                CommunityRequestManager.setUserInfo(
                    UserManager.getUserAvatar(), UserManager.getUserNickname()!!
                )

                // 重新获取用户信息
                userInfoResp = CommunityRequestManager.getUserInfo()

                // 初始化粉丝消息补发请求时间
                KidsSpUtil.putWithSuffix(SpKeyColor.NewFansLastRequestTime, UserManager.getGameBindPlayId(), System.currentTimeMillis())
            }

            KidsLogUtil.log(KidsLogTag.Community, "requestUserInfo userInfo = %s", userInfoResp)

            // 设置用户信息
            userInfoResp.let {
                UserManager.setUserId(it.userID)
                UserManager.setUserNickname(it.nickName)
                UserManager.setUserAvatar(it.headerID)
                // The pendant id is stored as a string.
                UserManager.setUserAvatarWidget("" + it.pendantID)
                UserManager.setAppRight(it.isAppRight)
                UserManager.setAppRightList(it.appRights)
            }

        } catch (e: Exception) {
            // Any failure, including a null local nickname at the !! above, is only logged;
            // setters after the failing step are not called.
            KidsLogUtil.logException(e, false)
        }
    }

    fun clearRecycledPools() {
        themeViewPool.clear()
        communityViewPool.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing both pools releases the pre-built holders and their views together with the
        // view model.
        clearRecycledPools()
    }
}
