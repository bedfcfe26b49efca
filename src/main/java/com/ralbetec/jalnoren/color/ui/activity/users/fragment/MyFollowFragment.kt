/*
 * Shows a paged list of followed users whose data and paging come from a CommunityUsersViewModel
 * shared with the host activity. onBindingReady sets up the refresh layout, its header and footer,
 * the list and the follow-button clicks. onViewCreated then collects up to three flows: the follow
 * count (own profile only), the list state and the load-more state. It turns each emitted state
 * into refresh-layout and adapter calls. Pull and load-more gestures only ask the view model for
 * data, and the UI changes only when its flows emit, so the adapter holds the only list copy here.
 */
package com.ralbetec.jalnoren.color.ui.activity.users.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentCommunityUsersListBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ralbetec.jalnoren.color.data.item.CommunityUserItem
import com.ralbetec.jalnoren.color.data.state.FollowUserListUiState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersViewModel
import com.ralbetec.jalnoren.color.ui.activity.users.adapter.CommunityUserAdapter
import com.ralbetec.jalnoren.color.ui.popup.FollowUserPopup
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshFooter
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshHeader
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFollowFragment : BaseOnceBindingFragment<ColorFragmentCommunityUsersListBinding>() {

    /**
     * Holds the unfollow confirmation popup, so a later click dismisses it before opening another.
     */
    private var followPopup: FollowUserPopup? = null

    /**
     * activityViewModels returns the instance owned by the host activity, so refresh and follow
     * calls change the same state its other screens observe.
     */
    private val viewModel: CommunityUsersViewModel by activityViewModels()

    /**
     * Created on first access, when the first ListLoadingState arrives; requireActivity means this
     * must not happen before the fragment is attached.
     */
    private val loadingView by lazy {
        ColorLoadingView(requireActivity())
    }

    /**
     * 列表空视图
     */
    private val adapterEmptyView by lazy {
        // The first handler only finishes the activity; the list-state collector replaces it with
        // a handler chosen by profile ownership.
        ContentEmptyView(requireContext()).apply {
            showMineFollowEmpty {
                activity?.finish()
            }
        }
    }

    /**
     * 列表适配器
     */
    private val adapter = CommunityUserAdapter()


    /**
     * Uses the single-argument inflate, which inflates without a parent container.
     */
    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentCommunityUsersListBinding =
        ColorFragmentCommunityUsersListBinding.inflate(layoutInflater)

    override fun onBindingReady() {
        super.onBindingReady()
        // 配置上拉加载刷新配置
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more starts disabled and is enabled only when a FollowUserListUiState reports
        // hasMoreData, so an empty first page never triggers paging.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setRefreshHeader(
            SwiperRefreshHeader(requireContext()),
            ViewGroup.LayoutParams.MATCH_PARENT,
            100.pxToAutoInt()
        )
        //跟随内容
        binding.refreshLayout.setEnableHeaderTranslationContent(true)
        //设置刷新列表
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        // 配置上拉加载刷新配置
        val footer = SwiperRefreshFooter(binding.refreshLayout.context)
        binding.refreshLayout.setRefreshFooter(footer)
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        // onViewCreated checks isOwnProfile again to decide whether to collect the count.
        binding.tvCount.setVisible(viewModel.isOwnProfile())

        // Without an item animator, in-place item changes redraw without the fade animation.
        binding.rvList.itemAnimator = null //设置不闪烁
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())


        // Only taps on the iv_follow child reach onFollowClick, with the item's adapter position.
        adapter.addOnItemChildClickListener(R.id.iv_follow) { adapter, view, position ->
            onFollowClick(adapter, view, position)
        }

    }

    /**
     * The layout argument is unused; the header is closed later by a followListFlow state.
     */
    private fun onRefresh(layout: RefreshLayout) {
        viewModel.refreshFollows()
    }

    /**
     * The footer is closed later by a followLoadMoreFlow state, not here.
     */
    private fun onLoadMore(layout: RefreshLayout) {
        viewModel.loadMoreFollows()
    }

    private fun onFollowClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns when the adapter yields no item for the position.
        val item = adapter.getItem(position) as CommunityUserItem? ?: return
        // A second tap on the same view within 1000 ms is dropped, so one quick double tap cannot
        // start two requests.
        if (ClickUtils.isViewFastClickWithin(view, 1000)){
            return
        }
        // 取消关注弹窗
        followPopup?.dismissInternal()
        // A new loading popup per click; each coroutine shows and dismisses its own instance.
        val popup = LoadingPopup(requireContext(), false)
        // Already-followed users get a confirmation popup, and the request with flag true runs
        // only from its callback.
        if (item.isFollow) {
            followPopup = FollowUserPopup.show(requireContext()) {
                lifecycleScope.launch {
                    // Main.immediate runs the block without re-dispatching when already on the
                    // main thread.
                    withContext(Dispatchers.Main.immediate) { popup.show() }
                    try {
                        viewModel.followUser(item.userId, true)
                    } finally {
                        // The finally block runs the dismissal whether followUser returns or
                        // throws.
                        withContext(Dispatchers.Main.immediate) { popup.dismissInternal() }
                    }
                }
            }

        } else {
            // Users not yet followed are requested at once with flag false, with no confirmation
            // step.
            lifecycleScope.launch {
                withContext(Dispatchers.Main.immediate) { popup.show() }
                try {
                    viewModel.followUser(item.userId, false)
                } finally {
                    withContext(Dispatchers.Main.immediate) { popup.dismissInternal() }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The count is collected only for the own profile; the text reads the title followed by
        // the count in brackets, e.g. "title (12)".
        if (viewModel.isOwnProfile()) {
            //显示关注数量
            binding.tvCount.setVisible(true)
            //关注数量
            viewModel.followCountFlow.collectIn(lifecycleScope) {
                //关注用户数量
                binding.tvCount.text =
                    "${getString(R.string.color_community_follow_count_title)} ($it)"
            }
        }

        // 加载初始数据状态处理
        viewModel.followListFlow.collectIn(lifecycleScope) {
            // States not listed below fall into the empty else branch and change nothing.
            when (it) {
                is ListLoadingState -> {
                    //显示加载动画
                    adapter.stateView = loadingView
                }

                is ListSwiperLoadingState -> {
                    // visible true plays the header animation; false closes it as a failed
                    // refresh.
                    if (it.visible) {
                        binding.refreshLayout.autoRefresh()
                    } else {
                        binding.refreshLayout.finishRefresh(false)
                    }
                }

                is FollowUserListUiState -> {
                    //取消动画状态显示
                    adapter.stateView = null
                    val  data  = it.data
                    //设置数据源数据
                    adapter.submitList(data) {
                        // A target of -1 means no scroll. The scroll runs in the submitList
                        // callback, after the new list is committed, and only for full loads.
                        if (it.pendingScrollTargetPosition != -1 && !it.isUpdateData) {
                            binding.rvList.scrollToPosition(it.pendingScrollTargetPosition)
                        }
                    }
                    // States with isUpdateData set only replace the list and leave the refresh and
                    // paging state as it was.
                    if (!it.isUpdateData) {
                        // 加载完成
                        binding.refreshLayout.finishRefresh()
                        // For example, hasMoreData false gives setNoMoreData(true) and disables
                        // load-more, so the footer can no longer be pulled.
                        binding.refreshLayout.setNoMoreData(it.hasMoreData.not())
                        binding.refreshLayout.setEnableLoadMore(it.hasMoreData)
                    }
                }

                is ListErrorState, is ListEmptyState -> {
                    // 加载完成
                    binding.refreshLayout.finishRefresh(false)
                    // The empty view is set only after the empty list is committed, so old rows
                    // are not shown behind it.
                    adapter.submitList(emptyList()) {
                        adapter.stateView = adapterEmptyView
                    }
                    //列表无数据，显示空内容布局
                    if (viewModel.isOwnProfile()) {
                        // 我的关注
                        adapterEmptyView.showMineFollowEmpty {
                            //点击跳转到社区模块
                            KidsRxBus.postWithKey(
                                KidsEvent.NAVIGATION_HOME,
                                NavigationBarEnum.Community.ordinal
                            )
                            // Both events are posted before the activity stack is popped to the
                            // main page.
                            KidsRxBus.post(KidsEvent.SWITCH_COMMUNITY_MAIN)

                            //清空其他页面
                            ActivityManager.getInstance().popToMainPage()
                        }
                    } else {
                        // 他的关注
                        adapterEmptyView.showCommunityFollowEmpty()
                    }
                    //无更多数据
                    binding.refreshLayout.setEnableLoadMore(false)
                    // An error shows its own message; an empty result shows the fixed empty
                    // string.
                    if (it is ListErrorState) {
                        adapterEmptyView.setEmptyText(it.error)
                    } else {
                        adapterEmptyView.setEmptyText(R.string.color_community_follow_content_empty)
                    }
                }

                else -> {}
            }
        }

        // 加载更多数据
        viewModel.followLoadMoreFlow.collectIn(lifecycleScope) {
            // States not matched below change nothing.
            when (it) {
                is ListLoadMoreLoading -> {
                    // Shows the footer's loading state when the view model starts a page load.
                    binding.refreshLayout.autoLoadMore()
                }

                is ListLoadMoreFinal -> {
                    // Disables the footer and marks the list as complete, so no further page is
                    // requested.
                    binding.refreshLayout.setEnableLoadMore(false)
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }

                is ListLoadMoreSuccess -> {
                    //加载完成
                    binding.refreshLayout.finishLoadMore(true)
                    // The footer is closed first, then load-more is turned off when the page was
                    // the last.
                    if (it.hasMoreData.not()) {
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                is ListLoadMoreError -> {
                    //关闭加载更多状态
                    binding.refreshLayout.finishLoadMore(false)
                }

                else -> {}
            }
        }

    }


}
