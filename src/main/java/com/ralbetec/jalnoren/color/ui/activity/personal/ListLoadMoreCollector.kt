/*
 * Collects list load-more states and drives the SmartRefreshLayout footer from them. Loading only
 * runs the footer animation. Final turns load-more off and shows the no-more-data footer. Data
 * ends the load as a success and enables load-more from hasMoreData. Error ends it as a failure
 * and disables load-more. For Data and Error, a task posted on the layout runs 2000 ms later and
 * enables load-more while the content does not fill the layout; any other state changes nothing.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.jalnoren.plugin.color.databinding.ColorActivityPersionalBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 作品列表加载更多状态收集器。
 *
 * 根据 [ListLoadMoreUiState] 更新 SmartRefreshLayout 的加载更多状态。
 */
internal class ListLoadMoreCollector(
    private val binding: ColorActivityPersionalBinding,
) : FlowCollector<ListLoadMoreUiState<*>> {
    override suspend fun emit(value: ListLoadMoreUiState<*>) {
        handleLoadMoreState(value)
    }

    /**
     * 按加载更多状态更新 refreshLayout；数据和错误状态会在 2 秒后再做一次处理。
     */
    private suspend fun handleLoadMoreState(state: ListLoadMoreUiState<*>) {
        when (state) {
            is ListLoadMoreLoading -> {
                // autoLoadMoreAnimationOnly shows the loading footer without firing the load-more
                // listener, so this state does not request another page.
                binding.refreshLayout.autoLoadMoreAnimationOnly()
            }

            is ListLoadMoreFinal -> {
                binding.refreshLayout.setEnableLoadMore(false)
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }

            is ListLoadMoreData<*> -> {
                binding.refreshLayout.finishLoadMore(true)
                binding.refreshLayout.setEnableLoadMore(state.hasMoreData)
                // The delayed task sets only the content-not-full flag; it leaves the
                // enableLoadMore value set just above from hasMoreData untouched.
                binding.refreshLayout.postDelayed({
                    enableLoadMoreDelayed(binding.refreshLayout)
                }, 2000)
            }

            is ListLoadMoreError -> {
                binding.refreshLayout.finishLoadMore(false)
                binding.refreshLayout.setEnableLoadMore(false)
                binding.refreshLayout.postDelayed({
                    enableLoadMoreAfterError(binding.refreshLayout)
                }, 2000)
            }

            else -> {}
        }
    }

    /**
     * 数据加载完成后的延迟回调。
     */
    private fun enableLoadMoreDelayed(refreshLayout: SmartRefreshLayout) {
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
    }

    /**
     * 加载失败后的延迟回调。
     */
    private fun enableLoadMoreAfterError(refreshLayout: SmartRefreshLayout) {
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
    }
}
