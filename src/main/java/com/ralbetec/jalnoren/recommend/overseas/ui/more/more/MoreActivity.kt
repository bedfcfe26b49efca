/*
 * Shows a grid page whose content is chosen by intent extras, loaded through MoreViewModel and
 * drawn by a BusinessAdapter. parseIntent copies the extras into the view model before initView
 * builds the list, so pageType and dataCode are set when the spacing and the looper holder read
 * them. The view model's state LiveData picks the adapter's paging footer and ends a running
 * pull-to-refresh. Load-more stays off until the first Empty or Success. EventBus events,
 * registered in onCreate and dropped in onDestroy, update view model data and then redraw the
 * whole adapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.more.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.widgets.MoreRefreshHeadView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 更多页：网格列表展示模块内容，支持下拉刷新与分页加载。
 */
@Route(path = "/more/main")
class MoreActivity : BaseActivity<ActivityMoreBinding>() {

    /**
     * Scoped to this activity, so it outlives configuration changes and keeps its state and items.
     */
    private val viewModel: MoreViewModel by viewModels()
    override val pageName: String = "更多页"
    /**
     * Created on first use in initView, where it is shown with this page's name and data code.
     */
    private val looperHolder: GameLooperDownloadHolder by lazy {
        GameLooperDownloadHolder.newInstance()
    }

    override fun getViewBinding() = ActivityMoreBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        parseIntent(intent)
        updateTitle()
        // Load-more is switched on only by the Empty or Success branches in bindDataEvent.
        vBinding.refreshLayout.setEnableLoadMore(false)
        vBinding.refreshLayout.setRefreshHeader(MoreRefreshHeadView(this))
        val rv = vBinding.recyclerView
        // A 60-span grid splits evenly into halves, thirds, quarters and so on; for example, an
        // item spanning 20 takes a third of the row.
        rv.layoutManager = GridLayoutManager(this, 60)
        // Reads pageType, so parseIntent must have run first: Media_RoleScene gets 23dp of top
        // space, and any other value, null included, gets 16dp.
        val itemDecoration = PageItemDecoration(
            topSpaceDp = if (viewModel.pageType == "Media_RoleScene") 23f else 16f
        )
        rv.addItemDecoration(itemDecoration)
        rv.adapter = adapter
        looperHolder.show(pageName, this, areaCode = viewModel.dataCode)
    }

    /**
     * Built lazily by createAdapter the first time initView assigns it to the RecyclerView.
     */
    private val adapter by lazy { createAdapter(this) }

    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick { onBackClick(it) }
        vBinding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        vBinding.flToolbar.setGlobalDebouncedClick { onToolbarClick(it) }
    }

    override fun bindDataEvent() {
        // Each branch resubmits the full current item list and changes only the footer state:
        // Loading shows a loader, Empty shows the end marker, and Error shows the message, or an
        // empty string when it is null.
        viewModel.state.observe(this) { state ->
            when (state) {
                is State.Idle -> Unit
                is State.Loading -> adapter.submitList(viewModel.items, VhProxyPagingState.Loading)
                is State.Empty -> {
                    // The header is finished only while a refresh is running, so states from
                    // paging loads leave it alone.
                    if (RefreshState.Refreshing == vBinding.refreshLayout.state) vBinding.refreshLayout.finishRefresh()
                    vBinding.refreshLayout.setEnableLoadMore(true)
                    adapter.submitList(viewModel.items, VhProxyPagingState.End)
                }
                is State.Success -> {
                    if (RefreshState.Refreshing == vBinding.refreshLayout.state) vBinding.refreshLayout.finishRefresh()
                    vBinding.refreshLayout.setEnableLoadMore(true)
                    adapter.submitList(viewModel.items, VhProxyPagingState.Success)
                }
                is State.Error -> {
                    if (RefreshState.Refreshing == vBinding.refreshLayout.state) vBinding.refreshLayout.finishRefresh()
                    // Error does not enable load-more, so a first load that fails keeps it off.
                    adapter.submitList(viewModel.items, VhProxyPagingState.Error(state.msg ?: ""))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerEventBus checks isRegistered first, because EventBus rejects a second
        // registration of the same subscriber.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun getEdgeToEdgeBottomView(): View = vBinding.edgeToEdgeBottomHolder
    override fun getEdgeToEdgeToolbar(): View {
        return vBinding.flToolbar
    }

    override fun onResume() {
        super.onResume()
        // Loads only while the state has never been set, so coming back to the page does not
        // refetch it.
        if (viewModel.state.value == null) viewModel.loadData()
        OfflineTipManager.showOnMain(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)
        updateTitle()
        // Items are cleared before reload, so the old page's rows do not show under the new title.
        viewModel.items.clear()
        viewModel.reload()
    }

    /**
     * Returns the intent itself, or null without touching the view model. pageType has no default
     * and may stay null, while the other extras fall back to "AreaInfo" or an empty string.
     */
    private fun parseIntent(intent: Intent?): Intent? {
        intent?.run {
            viewModel.pageType = getStringExtra("module_code")
            viewModel.dataCode = getStringExtra("data_code")
                ?: "AreaInfo"
            viewModel.pageId = getStringExtra("page_id") ?: ""
            viewModel.areaId = getStringExtra("area_id") ?: ""
            viewModel.keyword = getStringExtra("area_name") ?: ""
            viewModel.collectId = getStringExtra("collect_id") ?: ""
            // The "title" extra is stored as searchFilter, and updateTitle shows it as the page
            // title.
            viewModel.searchFilter = getStringExtra("title") ?: ""
            return this
        }
        return null
    }

    private fun updateTitle() {
        vBinding.tvTitle.text = viewModel.searchFilter
    }

    /**
     * Used by the full-page error view: it reloads from the start.
     */
    private fun retryRefresh(activity: MoreActivity) {
        activity.viewModel.reload()
    }

    /**
     * Used by the paging footer's error view: it retries only the next page.
     */
    private fun retryLoad(activity: MoreActivity) {
        activity.viewModel.loadData()
    }

    private fun onBackClick(it: View) {
        finish()
    }

    private fun onRefresh(it: RefreshLayout) {
        viewModel.reload()
    }

    private fun onToolbarClick(it: View) {
        // The list itself moves only when a ShortCutRocketEvent.Scroll reaches onEvent.
        ShortCutRocketHelper.notifyScrolled()
    }

    private fun registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) return
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        // Only a resumed instance reacts, so other copies of this page in the back stack do not
        // scroll.
        if (lifecycle.currentState == Lifecycle.State.RESUMED
            && shortCutRocketEvent == ShortCutRocketEvent.Scroll
        ) {
            vBinding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // Each of these handlers lets the view model update its data, then redraws every row
        // through notifyDataSetChanged.
        viewModel.refreshForbidden(event) { notifyForbidden(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        viewModel.refreshOffline { notifyGameDownload(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        viewModel.refreshFreeReward { notifyReward(this) }
    }

    private fun notifyForbidden(activity: MoreActivity) {
        activity.adapter.notifyDataSetChanged()
    }

    private fun notifyGameDownload(activity: MoreActivity) {
        activity.adapter.notifyDataSetChanged()
    }

    private fun notifyReward(activity: MoreActivity) {
        activity.adapter.notifyDataSetChanged()
    }

    /**
     * Copies the global page and paging configs and replaces only their error handlers and the
     * paging callback. If a global default is null, the ?.copy passes null to the adapter.
     */
    private fun createAdapter(activity: MoreActivity) = BusinessAdapter(
        activity.pageName,
        pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
            errorVhProxy = PageStateBean(
                VhProxyPageState.Error(),
                callback = { retryRefresh(activity) }
            )
        ),
        pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
            errorVhProxy = PagingStateBean(
                VhProxyPagingState.Error(),
                callback = { retryLoad(activity) }
            ),
            pagingDataCallback = {
                activity.viewModel.loadData()
            }
        )
    )

}
