/*
 * Shows a paged list of the users who follow a profile, driven by CommunityUsersViewModel, which
 * is shared with the host activity. Pull-to-refresh and load-more gestures call into the view
 * model. It answers through fansListFlow, which carries the full list, loading, empty and error
 * states, and through fansLoadMoreFlow, which carries paging progress; the collectors of these
 * flows drive the refresh layout and the adapter. Tapping a row's follow icon toggles following
 * for that user, asking for confirmation only when the user is already followed, and a loading
 * popup is shown until the request returns. The count header is fed only when the profile is the
 * viewer's own.
 */
package com.ralbetec.jalnoren.color.ui.activity.users.fragment

import android.os.Bundle
import android.view.View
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

/**
 * 描述: 粉丝列表 Fragment
 */
class MyFansFragment : BaseOnceBindingFragment<ColorFragmentCommunityUsersListBinding>() {
    /**
     * Keeps the last confirmation popup so the next tap can dismiss it before opening another.
     */
    private var followPopup: FollowUserPopup? = null
    /**
     * Scoped to the activity, so list state is shared with the host and outlives this fragment's
     * view.
     */
    private val viewModel: CommunityUsersViewModel by activityViewModels()
    /**
     * Lazy because requireActivity only works once the fragment is attached; it is first read
     * inside a flow collector.
     */
    private val loadingView by lazy { ColorLoadingView(requireActivity()) }
    private val emptyView by lazy { ContentEmptyView(requireContext()) }
    private val adapter = CommunityUserAdapter()

    // 刷新回调
    private val onRefresh: (RefreshLayout) -> Unit = {
        viewModel.refreshFans()
    }

    // 加载更多回调
    private val onLoadMore: (RefreshLayout) -> Unit = {
        viewModel.loadMoreFans()
    }

    /**
     * Click handler for the follow icon; the item is cast as nullable, so a position with no item
     * is simply ignored.
     */
    private val onFollowClick =
        { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = adapter.getItem(position) as CommunityUserItem?
            if (item != null) {
                // A second tap on the same view within 1000 ms is dropped, so a double tap cannot
                // send two follow requests.
                if (!ClickUtils.isViewFastClickWithin(view, 1000)) {
                    followPopup?.dismissInternal()
                    // A new loading popup is built for each accepted tap and is shown only while
                    // that tap's request runs.
                    val touchPopup = LoadingPopup(requireContext(), false)
                    // An already-followed user is unfollowed only after the confirmation popup
                    // calls back; followUser gets true here, matching item.isFollow.
                    if (item.isFollow) {
                        // 点击已关注取关按钮时，展示确认取消关注按钮
                        followPopup = FollowUserPopup.show(requireContext()) {
                            lifecycleScope.launch {
                                // 显示加载弹窗，请求结束后关闭
                                withContext(Dispatchers.Main.immediate) {
                                    touchPopup.show()
                                }
                                // The finally block closes the loading popup even when followUser
                                // throws, so the popup is never left covering the screen.
                                try {
                                    viewModel.followUser(item.userId, true)
                                } finally {
                                    withContext(Dispatchers.Main.immediate) {
                                        touchPopup.dismissInternal()
                                    }
                                }
                            }
                        }
                    } else {
                        // A user who is not yet followed is requested at once with false, with no
                        // confirmation step.
                        lifecycleScope.launch {
                            // 显示加载弹窗，请求结束后关闭
                            withContext(Dispatchers.Main.immediate) {
                                touchPopup.show()
                            }
                            try {
                                viewModel.followUser(item.userId, false)
                            } finally {
                                withContext(Dispatchers.Main.immediate) {
                                    touchPopup.dismissInternal()
                                }
                            }
                        }
                    }
                }
            }
        }


    /**
     * Load more starts disabled; it is switched on only when a list or paging state reports
     * hasMoreData.
     */
    override fun onBindingReady() {
        super.onBindingReady()
        binding.refreshLayout.run {
            setEnableRefresh(true)
            // 禁用上拉加载更多
            setEnableLoadMore(false)

            // The header is given a width of -1 and a height of 100 passed through pxToAutoInt.
            setRefreshHeader(
                SwiperRefreshHeader(requireContext()),
                -1,
                100.pxToAutoInt()
            )
            // Auto load more has no effect until load more is enabled by the collectors below.
            setEnableAutoLoadMore(true)
            setOnRefreshListener(onRefresh)

            setRefreshFooter(SwiperRefreshFooter(context))
            setOnLoadMoreListener(onLoadMore)
        }
        // Set here so the header is already hidden for other profiles before onViewCreated
        // subscribes to the count.
        binding.tvCount.setVisible(viewModel.isOwnProfile())
        binding.rvList.run {
            // Removing the item animator means rows replaced by submitList swap without change
            // animations.
            itemAnimator = null
            adapter = this@MyFansFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        adapter.addOnItemChildClickListener(R.id.iv_follow, onFollowClick)
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentCommunityUsersListBinding {
        return ColorFragmentCommunityUsersListBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the viewer's own profile subscribes to the count; for example, a count of 12
        // renders as the title followed by "(12)".
        if (viewModel.isOwnProfile()) {
            // 订阅粉丝数量数据流
            binding.tvCount.setVisible(true)
            viewModel.fansCountFlow.collectIn(lifecycleScope) { count ->
                binding.tvCount.text =
                    "${getString(R.string.color_community_follow_fans_count_title)} ($count)"
            }
        }

        // 订阅粉丝列表数据流
        viewModel.fansListFlow.collectIn(lifecycleScope) {
            when (it) {
                // 列表统一由recycleView管理，loading由当前框架处理
                is ListLoadingState -> {
                    // The loading view is installed as the adapter's state view; the next list,
                    // empty or error state replaces it.
                    adapter.stateView = loadingView
                }

                is ListSwiperLoadingState -> {
                    // When visible is true, the header animation plays without firing onRefresh;
                    // when false, the refresh ends and is marked as failed.
                    if(it.visible){
                        binding.refreshLayout.autoRefreshAnimationOnly()
                    }else{
                        binding.refreshLayout.finishRefresh(false)
                    }
                }

                is FollowUserListUiState -> {
                    // The state view is cleared before the data arrives so the rows are not hidden
                    // behind it.
                    adapter.stateView = null
                    // The scroll runs in the commit callback, after the diff is applied, so the
                    // target row exists. For example, pendingScrollTargetPosition 5 scrolls to row
                    // 5, while -1 means no scroll.
                    adapter.submitList(it.data) {
                        if (it.pendingScrollTargetPosition != -1 && !it.isUpdateData) {
                            binding.rvList.scrollToPosition(it.pendingScrollTargetPosition)
                        }
                    }
                    // 如果不是数据更新，结束刷新和加载
                    if (!it.isUpdateData) {
                        // An in-place data update skips this block, leaving refresh and paging
                        // flags unchanged. Otherwise a hasMoreData of false shows the no-more-data
                        // footer and disables load more.
                        binding.refreshLayout.finishRefresh()
                        // 设置是否还有更多数据
                        binding.refreshLayout.setNoMoreData(!it.hasMoreData)
                        binding.refreshLayout.setEnableLoadMore(it.hasMoreData)
                    }
                }

                is ListErrorState, is ListEmptyState -> {
                    binding.refreshLayout.finishRefresh(false)
                    // The empty view is attached in the commit callback so it appears only after
                    // the old rows are gone.
                    adapter.submitList(emptyList()) {
                        adapter.stateView = emptyView
                    }
                    // On the viewer's own profile, the empty view's action posts the community tab
                    // index and a switch event, then pops back to the main page.
                    if (viewModel.isOwnProfile()) {
                        emptyView.showMineFollowEmpty {
                            KidsRxBus.postWithKey(
                                KidsEvent.NAVIGATION_HOME,
                                NavigationBarEnum.Community.ordinal
                            )
                            KidsRxBus.post(KidsEvent.SWITCH_COMMUNITY_MAIN)
                            ActivityManager.getInstance().popToMainPage()
                        }
                    } else {
                        emptyView.showCommunityFollowEmpty()
                    }
                    // Error and empty states both disable load more, so paging can only restart
                    // from a refresh.
                    binding.refreshLayout.setEnableLoadMore(false)
                    // An error shows its own message; an empty result shows the fixed fans-empty
                    // text.
                    if (it is ListErrorState) {
                        emptyView.setEmptyText(it.error)
                    } else {
                        emptyView.setEmptyText(R.string.color_community_follow_fans_empty)
                    }
                }

                else -> {}
            }
        }

        // 订阅加载更多数据流
        viewModel.fansLoadMoreFlow.collectIn(lifecycleScope) {
            when (it) {
                is ListLoadMoreLoading -> {
                    // Plays only the footer animation; it does not call onLoadMore.
                    binding.refreshLayout.autoLoadMoreAnimationOnly()
                }

                is ListLoadMoreFinal -> {
                    binding.refreshLayout.setEnableLoadMore(false) // 禁用上拉加载更多功能
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }

                is ListLoadMoreSuccess -> {
                    // Success without more data disables load more but does not show the
                    // no-more-data footer, unlike ListLoadMoreFinal.
                    binding.refreshLayout.finishLoadMore(true)
                    if (!it.hasMoreData) {
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                is ListLoadMoreError -> {
                    // The load is marked failed, but load more stays enabled, so the user can pull
                    // again to retry.
                    binding.refreshLayout.finishLoadMore(false)
                }

                else -> {}
            }
        }
    }
}
