/*
 * Shows a list of items handed over by the activity-scoped SearchMainViewModel, drawn by a
 * BusinessAdapter inside a refresh layout. bindDataEvent observes the page's own view model state
 * and maps each State to a paging state on the adapter, then pulls the current items from the
 * shared view model. EventBus events received while attached ask the page view model to refresh
 * its items and then redraw the whole adapter. The adapter is created in initView2 and is used by
 * every state handler and event handler.
 */
package com.ralbetec.jalnoren.recommend.overseas.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchMeaningPageBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMainViewModel
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMeaningViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchMeaningFragment : BaseFragment<FragmentSearchMeaningPageBinding>() {
    companion object {
        /**
         * The caller's bundle is copied into a new Bundle, so later changes to params do not reach
         * the fragment's arguments.
         */
        fun newInstance(params: Bundle): SearchMeaningFragment {
            val bundle = Bundle().apply {
                putAll(params)
            }
            return SearchMeaningFragment().apply {
                arguments = bundle
            }
        }
    }

    private val mainViewModel by activityViewModels<SearchMainViewModel>()

    private val meaningViewModel by viewModels<SearchMeaningViewModel>()

    /**
     * This is assigned in initView2; any handler that runs before that throws because the property
     * is still uninitialized.
     */
    private lateinit var adapter: BusinessAdapter

    private fun createAdapter(): BusinessAdapter {
        return BusinessAdapter(pageName).apply {
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * Used for State.Empty: it stops a running pull-to-refresh, turns load-more off and
     * force-submits the items with the End paging state and true as the third argument.
     */
    private fun showEndState(): FragmentSearchMeaningPageBinding? {
        return binding?.apply {
            if (RefreshState.Refreshing == refreshLayout.state) {
                refreshLayout.finishRefresh()
            }
            refreshLayout.setEnableLoadMore(false)

            adapter.submitListForced(
                meaningViewModel.items,
                VhProxyPagingState.End,
                true
            )
        }
    }

    /**
     * A null message becomes an empty string for the Error paging state.
     */
    private fun showErrorState(error: String?, e: Throwable?): FragmentSearchMeaningPageBinding? {
        return binding?.apply {
            if (RefreshState.Refreshing == refreshLayout.state) {
                refreshLayout.finishRefresh()
            }
            adapter.submitList(
                meaningViewModel.items,
                VhProxyPagingState.Error(error.orEmpty())
            )
        }
    }

    private fun showLoadingPage(): FragmentSearchMeaningPageBinding? {
        return binding?.apply {
            // The Loading row is added only when no pull-to-refresh is running, and it keeps the
            // adapter's current items. If a refresh is already showing its own indicator, nothing
            // changes.
            if (RefreshState.Refreshing != refreshLayout.getState()) {
                adapter.submitList(
                    adapter.itemsCopy,
                    VhProxyPagingState.Loading
                )
            }
        }
    }

    private fun showSuccessPage(): FragmentSearchMeaningPageBinding? {
        return binding?.apply {
            // This becomes true only when this success ends a pull-to-refresh. For example, in the
            // Refreshing state the refresh is finished and true is passed; in any other state
            // false is passed.
            var isFullList = false
            if (RefreshState.Refreshing == refreshLayout.state) {
                refreshLayout.finishRefresh()
                isFullList = true
            }
            refreshLayout.setEnableLoadMore(false)
            adapter.submitListForced(
                meaningViewModel.items,
                VhProxyPagingState.Success,
                isFullList
            )
        }
    }

    private fun registerEventBus() {
        // The check keeps a second register call from running if the fragment is attached again
        // while it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun bindViewEvent() {
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.apply {
            // Load-more stays off here, and every terminal state handler turns it off again.
            refreshLayout.setEnableLoadMore(false)

            val recyclerView = recyclerView
            adapter = createAdapter()
            // The grid is set to 60 spans.
            val layoutManager = SafeGridLayoutManager(recyclerView.context, 60)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            val pageItemDecoration = PageItemDecoration()
            recyclerView.addItemDecoration(pageItemDecoration)
        }
    }

    override fun bindDataEvent() {
        val viewModel = meaningViewModel
        val state = viewModel.state
        // The observer is tied to the view lifecycle, so the handlers touch the binding and
        // adapter only while a view exists. Idle changes nothing.
        state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Empty -> {
                    showEndState()
                }

                is State.Error -> {
                    showErrorState(it.msg, it.exception)
                }

                is State.Idle -> {}

                is State.Success<*> -> {
                    showSuccessPage()
                }

                is State.Loading -> {
                    showLoadingPage()
                }
            }
        }
        // Loading runs after the observer is in place, so the state it produces reaches the
        // handlers above.
        loadMeaningData()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchMeaningPageBinding {
        return FragmentSearchMeaningPageBinding.inflate(layoutInflater)
    }

    override val pageName: String get() {
        return "\u9996\u9875\u641c\u7d22\u9875-\u8054\u60f3\u8bcd\u9875"
    }

    /**
     * Events are received from attach to detach, which is a longer span than the view's lifetime.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // The whole adapter is redrawn once the view model has applied the event.
        meaningViewModel.refreshForbidden(event) {
            adapter.notifyDataSetChanged()
        }
    }

    fun loadMeaningData() {
        // Without this check, the activity-scoped view model could be requested while the fragment
        // is detached.
        if (!isAdded) {
            return
        }

        // Hand the list currently held by the shared search view model to this page
        val items = mainViewModel.getSearchStateLive().value?.dataOrNull()
        meaningViewModel.updateItems(items)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        // Same pattern as the other handlers: the view model refreshes its items, and then the
        // callback redraws the whole list.
        meaningViewModel.refreshOffline() {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        // Reward refresh events update the items in the view model before the adapter is redrawn.
        meaningViewModel.refreshFreeReward() {
            adapter.notifyDataSetChanged()
        }
    }
}
