/*
 * Shows the community follow page: a row of followed users above a paged grid of their creations.
 * The initial load starts in onCreate, and the base class's refresh and load-more hooks map onto
 * the view model's follow calls. Each time a view is created, three flows are collected: user
 * items go into followUserAdapter, while page states and load-more states go to the base class
 * handlers.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.databinding.ColorFragmentPageCommunityFollowBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.MainFollowUserAdapter
import com.ralbetec.jalnoren.color.ui.activity.search.SearchActivity
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import kotlinx.coroutines.launch

/**
 * 社区「关注」分类（categoryId 9999）：顶部为关注的用户，下方为他们的作品。
 * 数据来自应用级 ColorMainViewModel 的关注频道。
 */
class FollowContentFragment : BaseCommunityContentFragment<ColorFragmentPageCommunityFollowBinding>() {

    override fun createBinding(savedInstanceState: Bundle?) =
        ColorFragmentPageCommunityFollowBinding.inflate(layoutInflater)

    override val sourceName = "关注作品列表页"

    override val loadingView: ColorLoadingView get() = binding.loadingView

    override val refreshLayout: SmartRefreshLayout get() = binding.refreshLayout

    override val recyclerView: RecyclerView get() = binding.themeRv

    /**
     * Belongs to the fragment rather than the view, so the same adapter is attached to each new
     * rvFollowUsers.
     */
    private val followUserAdapter = MainFollowUserAdapter()

    override fun onRefreshData() {
        mainViewModel.refreshFollowCreationsData()
    }

    override fun onLoadMoreData() {
        mainViewModel.loadFollowCreationsMoreData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started here rather than in onViewCreated, so a recreated view does not trigger another
        // initial load.
        mainViewModel.loadFollowCreationsInitData()
    }

    /**
     * Built on first use and then kept; its action opens SearchActivity.
     */
    private val adapterEmptyView by lazy {
        ContentEmptyView(requireContext()).apply {
            showCommunityFollowNoneUserEmpty {
                startActivity(Intent(requireActivity(), SearchActivity::class.java))
            }
        }
    }

    override val emptyView: ContentEmptyView get() = adapterEmptyView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvFollowUsers.adapter = followUserAdapter
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.followUserItemsFlow.collect { followUserAdapter.submitList(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.followCreationsFlow.collect { handlePageState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.followCreationsPagingFlow.collect { handleLoadMoreState(it) }
        }
    }
}
