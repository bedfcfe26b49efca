/*
 * Shows one tab of search results in a refreshable grid list, driven by a SearchResultViewModel
 * that holds the keyword, the loaded results and a State LiveData. initView2 reads the keyword
 * from the "content" argument and builds the adapter, and the first lazy load starts the query.
 * Each State the view model emits becomes a submitList call that sets the list's paging footer and
 * ends any pull-to-refresh in progress. While attached, the fragment listens on the default
 * EventBus, asks the view model to update items, then redraws the whole list.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.search.R
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchResultTypePageBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchResultViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResultPackageGameFragment : BaseFragment<FragmentSearchResultTypePageBinding>() {

    /**
     * viewModels scopes the view model to this fragment, so each instance keeps its own keyword
     * and results.
     */
    private val viewModel by viewModels<SearchResultViewModel>()
    /**
     * Assigned in initView2, which must run before any state handler or event subscriber touches
     * it.
     */
    private lateinit var adapter: BusinessAdapter

    private fun initReportData() {
        viewModel.setFragmentClass(this::class.java)
    }


    /**
     * Starts from the global default configs and swaps in this page's state beans; if a global
     * config is null, null is passed for it. A page-level error retries with resetAndReload, while
     * paging errors and load-more call loadForCurrentFragment without resetting.
     */
    private fun createAdapter(): BusinessAdapter {
        // Keep the global page state config, only replace the error and empty states
        val pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.let { config ->
            config.copy(
                config.component1(),
                PageStateBean(VhProxyPageState.Error(), pageName) { viewModel.resetAndReload() },
                PageStateBean(VhProxyPageState.Empty(), pageName) {}
            )
        }
        // Keep the global paging settings, only replace the state beans and the load-more action
        val pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.let { config ->
            config.copy(
                config.component1(),
                config.component2(),
                config.component3(),
                PagingStateBean(VhProxyPagingState.Success, { R.drawable.icon_slogan }),
                PagingStateBean(VhProxyPagingState.Error()) { viewModel.loadForCurrentFragment() },
                PagingStateBean(VhProxyPagingState.End, { R.drawable.icon_slogan })
            ) {
                // Trailing lambda handed to copy as the load-more action.
                viewModel.loadForCurrentFragment()
            }
        }
        return BusinessAdapter(
            pageName = pageName,
            pageStateConfig = pageStateConfig,
            pagingStateConfig = pagingStateConfig
        ).apply {
            // Binds the adapter to the view's lifecycle rather than the fragment's, which outlives
            // the view.
            lifecycleOwner = viewLifecycleOwner
        }
    }


    override fun bindDataEvent() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; other State
        // subtypes are ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Loading -> showLoadingState()
                is State.Empty -> showEmptyState()
                is State.Success<*> -> showSuccessState()
                is State.Error -> showErrorState(state.msg, state.exception)
                else -> {}
            }
        }
    }

    override fun bindViewEvent() {
        binding?.apply {
            refreshLayout.setOnRefreshListener { refreshLayout.refreshForSearch() }
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        viewModel.keyword = arguments?.getString("content").orEmpty()
        initReportData()

        binding?.apply {
            // Load-more stays off until a Success or Empty state arrives and turns it on.
            refreshLayout.setEnableLoadMore(false)
            recyclerView.run {
                this@ResultPackageGameFragment.adapter = createAdapter()
                layoutManager = SafeGridLayoutManager(context, 60)
                adapter = this@ResultPackageGameFragment.adapter
                addItemDecoration(PageItemDecoration())
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultTypePageBinding {
        return FragmentSearchResultTypePageBinding.inflate(layoutInflater)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Loads only when no state has been emitted yet, so coming back to the tab after a load
        // does not query again.
        if (viewModel.state.value == null) viewModel.loadForCurrentFragment()
    }

    override fun isLazyLoad(): Boolean = true

    private fun showErrorState(errorMsg: String?, throwable: Throwable?) {
        binding?.apply {
            // Ends a pull-to-refresh so the header does not keep spinning; loaded results stay,
            // shown with an error footer whose action retries, and a null message becomes an empty
            // string.
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            adapter.submitList(viewModel.results, VhProxyPagingState.Error(errorMsg ?: ""))
        }
    }

    private fun showLoadingState() {
        binding?.apply {
            // During pull-to-refresh the header already shows progress, so the list is left alone;
            // otherwise the current items are resubmitted with a loading footer.
            if (refreshLayout.state == RefreshState.Refreshing) return@apply
            adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
        }
    }

    private fun showSuccessState() {
        binding?.apply {
            var needScrollToTop = false
            // Example: a pull-to-refresh that succeeds closes the header and passes true, so the
            // list jumps to the top for the new results; a load-more success passes false and
            // keeps the scroll position.
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
                needScrollToTop = true
            }

            refreshLayout.setEnableLoadMore(true)
            adapter.submitListForced(
                viewModel.results,
                VhProxyPagingState.Success,
                needScrollToTop
            )
            // Reports an analytics event on every Success, including later pages.
            EventsReporter.searchTabPageClick("搜索结果页-互动tab-有结果")
        }
    }

    private fun showEmptyState() {
        binding?.apply {
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            refreshLayout.setEnableLoadMore(true)
            // The End footer marks that nothing more will load; the no-result event is sent only
            // when the whole list is empty, not when a later page runs out.
            adapter.submitList(viewModel.results, VhProxyPagingState.End)
            if (viewModel.results.isEmpty()) {
                EventsReporter.searchTabPageClick("搜索结果页-互动tab-无结果")
            }
        }

    }

    override val pageName: String get() = "首页搜索页-结果页-互动tab"


    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // attach calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts from attach to detach, longer than the view, so events can arrive
        // while binding is null; the handlers use only the view model and adapter.
        registerEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // Runs on the main thread; the view model updates its items and the callback redraws every
        // row, since it is not known which ones changed.
        viewModel.refreshForbidden(event) { adapter.notifyDataSetChanged() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        viewModel.refreshOffline { adapter.notifyDataSetChanged() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        viewModel.refreshFreeReward { adapter.notifyDataSetChanged() }
    }

    private fun SmartRefreshLayoutFixed.refreshForSearch() {
        // Without a connection no request is made: the refresh header is closed at once and a
        // short toast is shown.
        if (NetworkUtils.isConnected(BaseApp.appContext)) {
            viewModel.resetAndReload()
        } else {
            finishRefresh()
            ToastTips.showShort(getString(R.string.dialog_no_net_desc))
        }
    }

    companion object {
        /**
         * Copies params into a new Bundle, so later changes to the caller's bundle do not reach
         * this fragment's arguments.
         */
        fun newInstance(params: Bundle): ResultPackageGameFragment {
            val bundle = Bundle()
            bundle.putAll(params)
            val newFragment = ResultPackageGameFragment()
            newFragment.arguments = bundle
            return newFragment
        }
    }
}
