/*
 * Shows the video tab of search results as a paged grid with pull-to-refresh, driven by the state
 * LiveData of a fragment-scoped SearchResultViewModel. initView2 gives the view model its keyword
 * and builds the adapter. Each state change then goes to one apply method, which stops the refresh
 * header and submits viewModel.results with a paging footer state. The first load starts from
 * onLazyLoad, and later pages come from the adapter's paging callbacks. The fragment listens on
 * EventBus for ForbiddenEvent from attach to detach, and asks the view model to update the list
 * and redraw it.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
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

class ResultVideoFragment : BaseFragment<FragmentSearchResultTypePageBinding>() {

    /**
     * Scoped to this fragment, so each tab instance holds its own keyword, results and state.
     */
    private val viewModel by viewModels<SearchResultViewModel>()
    /**
     * Assigned only in initView2 when the binding exists. The state handlers and onEvent read it,
     * so reaching them before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var businessAdapter: BusinessAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultTypePageBinding {
        return FragmentSearchResultTypePageBinding.inflate(layoutInflater)
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun bindDataEvent() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view. Idle leaves the UI
        // as it is.
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {}
                is State.Loading -> applyLoadingState()
                is State.Empty -> applyEndState()
                is State.Success<*> -> applySuccessState()
                is State.Error -> applyErrorState(it.msg, it.exception)
            }
        }
    }

    private fun applySuccessState(): FragmentSearchResultTypePageBinding? {
        return binding?.also {
            // Set to true only when this success ends a pull-to-refresh. It is then passed as the
            // third argument of submitListForced.
            var updatePosition = false
            if (it.refreshLayout.state == RefreshState.Refreshing) {
                it.refreshLayout.finishRefresh()
                updatePosition = true
            }
            // initView2 turns load-more off, so it becomes available only after the first load
            // completes.
            it.refreshLayout.setEnableLoadMore(true)
            // 提交数据
            businessAdapter.submitListForced(
                viewModel.results,
                VhProxyPagingState.Success,
                updatePosition
            )
            // Runs on every success, including appended pages, not only the first one.
            EventsReporter.searchTabPageClick("搜索结果页-视频tab-有结果")
        }
    }

    override fun bindViewEvent() {
        binding?.let { pageBinding ->
            pageBinding.refreshLayout.setOnRefreshListener {
                if (NetworkUtils.isConnected(BaseApp.appContext)) {
                    viewModel.resetAndReload()
                } else {
                    pageBinding.refreshLayout.finishRefresh()
                    ToastTips.showShort(this.getString(R.string.dialog_no_net_desc))
                }
            }
        }
    }

    private fun applyEndState(): FragmentSearchResultTypePageBinding? {
        return binding?.also {
            // 停止刷新
            if (it.refreshLayout.state == RefreshState.Refreshing) {
                it.refreshLayout.finishRefresh()
            }
            it.refreshLayout.setEnableLoadMore(true)
            // 提交数据
            businessAdapter.submitList(viewModel.results, VhProxyPagingState.End)
            // The no-result event is reported only when the end state arrives with an empty list.
            // An end state reached after some pages does not report it.
            if (viewModel.results.isEmpty()) {
                EventsReporter.searchTabPageClick("搜索结果页-视频tab-无结果")
            }
        }
    }

    private fun applyLoadingState(): FragmentSearchResultTypePageBinding? {
        return binding?.also {
            // During pull-to-refresh the header already shows progress, so the footer is left
            // alone. Otherwise the current items are resubmitted with only the paging state
            // changed to Loading.
            if (it.refreshLayout.state == RefreshState.Refreshing) {
                return@also
            }
            // 切换到loading状态
            businessAdapter.submitList(
                businessAdapter.itemsCopy,
                VhProxyPagingState.Loading
            )
        }
    }

    private fun applyErrorState(msg: String?, t: Throwable?): FragmentSearchResultTypePageBinding? {
        return binding?.also {
            // 停止刷新
            if (it.refreshLayout.state == RefreshState.Refreshing) {
                it.refreshLayout.finishRefresh()
            }
            // Load-more is not re-enabled here. A null message becomes an empty string for the
            // error footer.
            businessAdapter.submitList(viewModel.results, VhProxyPagingState.Error(msg ?: ""))

        }
    }

    private fun createAdapter(): BusinessAdapter {
        // Both config arguments are copies of the global defaults with overrides, and they stay
        // null if those defaults are null. Page-level error retry resets and reloads from the
        // start. Paging error retry and the paging callback load the next batch through
        // loadForCurrentFragment.
        return BusinessAdapter(
            pageName = pageName,
            pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) { viewModel.resetAndReload() },
                emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) {}
            ),
            pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) { viewModel.loadForCurrentFragment() },
                successVhProxy = PagingStateBean(VhProxyPagingState.Success, { R.drawable.icon_slogan }),
                endVhProxy = PagingStateBean(VhProxyPagingState.End, { R.drawable.icon_slogan }),
                pagingDataCallback = { viewModel.loadForCurrentFragment() }
            )
        ).apply {
            // Gives the adapter the view lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
        }

    }

    override fun initView2(savedInstanceState: Bundle?) {
        // The keyword comes from the "content" argument and falls back to an empty string. It is
        // set before the first lazy load reads it.
        viewModel.keyword = arguments?.getString("content") ?: ""
        viewModel.setFragmentClass(ResultVideoFragment::class.java)
        binding?.let {
            it.refreshLayout.setEnableLoadMore(false)


            // 构造adapter
            val recyclerView = it.recyclerView
            businessAdapter = createAdapter()
            // 设置适配器
            recyclerView.layoutManager = SafeGridLayoutManager(recyclerView.context, 60)
            recyclerView.adapter = businessAdapter
            // 添加间距
            recyclerView.addItemDecoration(PageItemDecoration())
        }
    }

     override fun onLazyLoad() {
        super.onLazyLoad()
        // A null state means nothing was loaded yet. Later lazy-load calls, such as returning to
        // the tab, keep the results already loaded.
        if (viewModel.state.value == null){
            viewModel.loadForCurrentFragment()
        }
    }

    override val pageName: String get() {
        return "首页搜索页-结果页-视频tab"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so a repeated attach returns
        // early.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // The whole list is redrawn, because the callback does not say which items changed.
        viewModel.refreshForbidden(event) { businessAdapter.notifyDataSetChanged() }
    }

    companion object {
        /**
         * Copies params into a new Bundle, so later changes to the caller's Bundle do not reach
         * the fragment. The "content" key is read as the keyword.
         */
        fun newInstance(params: Bundle): ResultVideoFragment {
            val args = Bundle()
            args.putAll(params)
            val fragment = ResultVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
