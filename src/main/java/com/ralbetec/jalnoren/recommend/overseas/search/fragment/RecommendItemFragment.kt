/*
 * Shows one search recommendation tab as a paged grid, driven by a tab view model whose state
 * LiveData picks the page and footer states the BusinessAdapter shows. The tab id and name come
 * from the fragment arguments. The first lazy load asks the view model to load that tab, using
 * area data shared with the host activity. EventBus events received between attach and detach make
 * the view model patch its items in place, and the whole list is then redrawn. The adapter is
 * created in initView2 and must exist before any state change or event handler touches it.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.animator.PageItemAnimator
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchRecommendTypePageBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMainViewModel
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchRecommendItemViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendItemFragment : BaseFragment<FragmentSearchRecommendTypePageBinding>() {

    companion object {

        /**
         * Stores both values under the argument keys that onLazyLoad and initView2 read back, so
         * those keys must stay identical in all three places.
         */
        fun newInstance(
            areaTabName: String,
            areaTabId: String
        ): RecommendItemFragment {
            val arguments = Bundle()
            arguments.putString("area_tab_id", areaTabId)
            arguments.putString("area_tab_name", areaTabName)
            val fragment = RecommendItemFragment()
            fragment.arguments = arguments
            return fragment
        }

    }

    /**
     * Built on first access in initView2, so every list insertion animates over 300 ms.
     */
    private val animator by lazy {
        PageItemAnimator().apply {
            addDuration = 300L
        }
    }
    /**
     * Assigned in initView2; every state handler and event subscriber below dereferences it.
     */
    private lateinit var adapter: BusinessAdapter
    /**
     * Scoped to the activity, so areaData is the same instance the search main screen holds.
     */
    private val mainViewModel by activityViewModels<SearchMainViewModel>()
    private val itemViewModel by viewModels<SearchRecommendItemViewModel>()
    /**
     * Filled in initView2 before createAdapter reads pageName, so the adapter gets the real tab
     * name rather than just "Tab".
     */
    private var areaTabName = ""

    /**
     * Handles State.Empty: it ends any running pull refresh, turns load-more back on (initView2
     * leaves it off), and shows the items with an End footer. It returns null when the view is
     * gone.
     */
    private fun endState() =
        binding?.let { SStop ->
            if (SStop.refreshLayout.state == RefreshState.Refreshing) {
                SStop.refreshLayout.finishRefresh()
            }
            SStop.refreshLayout.setEnableLoadMore(true)
            adapter.submitList(itemViewModel.items, VhProxyPagingState.End)
            SStop
        }


    /**
     * A null message becomes an empty string for the Error footer; the exception is not used.
     */
    private fun errorPage(error: String?, exception: Throwable?) =
        binding?.let { SStop ->
            if (SStop.refreshLayout.state == RefreshState.Refreshing) {
                SStop.refreshLayout.finishRefresh()
            }
            adapter.submitList(itemViewModel.items, VhProxyPagingState.Error(error.orEmpty()))
            SStop
        }


    /**
     * While a pull refresh runs, its header already shows progress, so the list is left unchanged.
     * Otherwise the current items are resubmitted with a Loading footer.
     */
    private fun loadingPage() =
        binding?.let { SStop ->
            when (SStop.refreshLayout.state) {
                RefreshState.Refreshing -> {

                }
                else -> adapter.submitList(
                    adapter.itemsCopy,
                    VhProxyPagingState.Loading
                )
            }
            SStop
        }


    private fun successPage() =
        binding?.let { sStop ->
            adapter.submitListForced(
                itemViewModel.items,
                VhProxyPagingState.Success, false
            )
            sStop
        }

    /**
     * A null state means no load has started yet, so revisiting the tab never reloads. A missing
     * tab id is sent as an empty string.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (itemViewModel.state.value == null) {
            itemViewModel.loadTabData(
                arguments?.getString("area_tab_id").orEmpty(),
                mainViewModel.areaData
            )
        }
    }

    /**
     * EventBus throws if a subscriber registers twice, hence the isRegistered check.
     */
    private fun registerEventBus() {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) return
        eventBus.register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun registerPageStyleConfig() {

    }

    override fun bindViewEvent() {
    }

    /**
     * Load-more stays disabled until endState enables it. The grid uses a span count of 60.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        areaTabName = arguments?.getString("area_tab_name").orEmpty()
        binding?.let { sStop ->
            sStop.refreshLayout.setEnableLoadMore(false)
            val rv = sStop.recyclerView
            adapter = createAdapter()
            rv.layoutManager = SafeGridLayoutManager(rv.context, 60)
            rv.itemAnimator = animator
            rv.adapter = adapter
            rv.addItemDecoration(PageItemDecoration())
        }
    }

    /**
     * For example, a tab named Hot yields "HotTab". Before initView2 runs, the name is just "Tab".
     */
    override val pageName: String get() = areaTabName + "Tab"
    override fun isLazyLoad() = true

    /**
     * Registered on attach and removed on detach, so events still arrive while the view is
     * destroyed but the fragment stays attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    /**
     * The view model updates its items for the event and then calls back on the main thread to
     * redraw every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        itemViewModel.refreshForbidden(
            event
        ) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Reported each time the tab resumes, with the tab name embedded in the operation text.
     */
    override fun onResume() {
        super.onResume()
        EventsReporter.searchTabPageClick(
            operation = "搜索IP模块页-进入${areaTabName}Tab"
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchRecommendTypePageBinding {
        // Inflates with the fragment's own layoutInflater and no parent container, ignoring both
        // parameters.
        return FragmentSearchRecommendTypePageBinding.inflate(layoutInflater)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        itemViewModel.refreshOffline {
            adapter.notifyDataSetChanged()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        itemViewModel.refreshFreeReward {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Bound to viewLifecycleOwner, so state updates stop when the view is destroyed and are
     * replayed to a new view. Idle draws nothing.
     */
    override fun bindDataEvent() {
        /**搜索主页列表数据返回处理*/
        itemViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {}
                is State.Loading -> loadingPage()
                is State.Empty -> endState()
                is State.Success<*> -> successPage()
                is State.Error -> errorPage(it.msg, it.exception)
            }
        }
    }

    /**
     * Copies the global default configs and overrides their state views. If a global default is
     * null, that config is passed as null. The Success and End footers both show the slogan
     * drawable.
     */
    private fun createAdapter(): BusinessAdapter {
        val pageName = this.pageName
        val config = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
            errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) { },
            emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) { }
        )
        val pagingConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
            successVhProxy = PagingStateBean(
                VhProxyPagingState.Success,
                { com.ralbetec.jalnoren.recommend.overseas.search.R.drawable.icon_slogan }
            ),
            endVhProxy = PagingStateBean(
                VhProxyPagingState.End,
                { com.ralbetec.jalnoren.recommend.overseas.search.R.drawable.icon_slogan }
            ),
            errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) { },
            pagingDataCallback = { }
        )
        return BusinessAdapter(
            pageName = pageName,
            pageStateConfig = config,
            pagingStateConfig = pagingConfig
        ).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
    }
}
