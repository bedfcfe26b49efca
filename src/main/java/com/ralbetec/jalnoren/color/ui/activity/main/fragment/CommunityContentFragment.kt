/*
 * Shows one community category's content list, turning refresh, load-more and retry requests into
 * CommunityViewModel loads and reloading when a creation is published. onCreate subscribes to the
 * publish events and starts the first load; onViewCreated then collects the view model's page and
 * load-more state into the base class handlers; onDestroy drops the event subscriptions.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.databinding.ColorFragmentPageCommunityBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.CommunityViewModel
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import kotlinx.coroutines.launch

class CommunityContentFragment : BaseCommunityContentFragment<ColorFragmentPageCommunityBinding>() {

    private val viewModel by viewModels<CommunityViewModel>()

    override fun createBinding(savedInstanceState: Bundle?) = ColorFragmentPageCommunityBinding.inflate(layoutInflater)

    override val sourceName = "首页-社区页"

    override val loadingView: ColorLoadingView get() = binding.loadingView

    override val refreshLayout: SmartRefreshLayout get() = binding.refreshLayout

    override val recyclerView: RecyclerView get() = binding.themeRv

    override fun onRefreshData() {
        viewModel.refreshData()
    }

    override fun onLoadMoreData() {
        viewModel.loadMoreData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //监听新的创作发布
        KidsRxBus.subscribeTypeOnMain(this, CreationPublishEvent::class.java) {
            val classifyItem = currentClassifyItem ?: return@subscribeTypeOnMain
            // Category 0 reloads on every publish, others only for their own category
            if (it.categoryId == classifyItem.categoryId || classifyItem.categoryId == 0) {
                // The flag here is true, as after a state restore; the empty-view retry passes
                // false.
                viewModel.loadInitData(classifyItem.categoryId, true)
            }
        }
        KidsRxBus.subscribeTypeOnMain(this, BatchCreationPublishEvent::class.java) {
            val classifyItem = currentClassifyItem ?: return@subscribeTypeOnMain
            // Unlike the single-publish case, category 0 gets no special treatment, so it reloads
            // only if its id is in the batch.
            if (it.categoryIds.contains(classifyItem.categoryId)) {
                viewModel.loadInitData(classifyItem.categoryId, true)
            }
        }
        //触发数据加载
        currentClassifyItem?.let {
            // True only when the fragment is rebuilt from saved state.
            viewModel.loadInitData(it.categoryId, savedInstanceState != null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both subscriptions, which were registered under this fragment.
        KidsRxBus.unregister(this)
    }

    /**
     * Collectors run in the given owner's scope and stop with it; with viewLifecycleOwner each new
     * view gets fresh collectors.
     */
    private fun observeUiState(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            viewModel.uiState.collect {
                handlePageState(it)
            }
        }
        // A separate launch, because collect suspends until its flow ends and would otherwise hold
        // back the load-more collector.
        owner.lifecycleScope.launch {
            viewModel.loadMoreState.collect {
                handleLoadMoreState(it)
            }
        }
    }

    /**
     * Built once per fragment on first use and kept across view recreations; requireContext means
     * it must first be read while attached.
     */
    private val adapterEmptyView by lazy {
        ContentEmptyView(requireContext()).apply {
            showCommunityContentEmpty {
                currentClassifyItem?.let {
                    viewModel.loadInitData(it.categoryId, false)
                }
            }
        }
    }

    override val emptyView: ContentEmptyView get() = adapterEmptyView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUiState(viewLifecycleOwner)
    }
}
