/*
 * Shows one subject's content as a grid list. handleIntent copies the intent extras into
 * SubjectDetailViewModel, and initView then builds the RecyclerView around a BusinessAdapter. The
 * state observer resubmits viewModel.items on every change, each time with a paging footer state.
 * The first page is requested in onResume when the state LiveData has no value yet, while
 * pull-to-refresh, error retries and new intents call reload. EventBus is registered in onCreate
 * and unregistered in onDestroy, and its events make the view model patch items before the adapter
 * redraws. Scrolling fades the toolbar in and the floating back button out.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.more.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.PageOnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySubjectDetailBinding
import com.ralbetec.jalnoren.recommend.overseas.widgets.MoreRefreshHeadView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/more/subjectDetail")
class SubjectDetailActivity : BaseActivity<ActivitySubjectDetailBinding>() {

    override fun getViewBinding(): ActivitySubjectDetailBinding =
        ActivitySubjectDetailBinding.inflate(layoutInflater)

    override val pageName: String get() = "专题详情页"

    /**
     * Lazy, so the holder is created on first use, which is downloadHolder.show in initView.
     */
    private val downloadHolder by lazy { obtainDownloadHolder() }
    /**
     * Stays null until initView assigns it, so the reward events below are ignored before then
     * because of the ?. calls.
     */
    private var exposureListener: PageOnExposureListener? = null

    private val viewModel by viewModels<SubjectDetailViewModel>()
    /**
     * Filled by handleIntent and used in the exposure tag built in initView, so handleIntent must
     * run first.
     */
    private var subjectTitle = ""

    /**
     * 创建 Adapter
     */
    private val adapter: BusinessAdapter by lazy {
        // Wires three callbacks into the adapter. A first-page error item calls retryFirstPage,
        // which reloads. A paging error item calls reloadData, which loads the next page.
        // pagingDataCallback loads the next page when the adapter asks for more. Each config is a
        // copy of the global default, and if that default is null, null is passed instead.
        BusinessAdapter(
            pageName,
            callback = object : BusinessAdapter.BusinessCallback {
                override fun onAreaScanMore(areaScanMoreBean: AreaScanMoreBean, position: Int) {
                    // toggleMoreItems rewrites viewModel.items around this position. The same list
                    // is then resubmitted so the adapter picks up the change.
                    @Suppress("UNCHECKED_CAST")
                    areaScanMoreBean.toggleMoreItems(viewModel.items as MutableList<Any>, position)
                    adapter.submitList(viewModel.items)
                }
            },
            pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(
                    state = VhProxyPageState.Error(),
                    callback = ::retryFirstPage,
                ),
            ),
            pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(
                    state = VhProxyPagingState.Error(),
                    callback = ::reloadData,
                ),
                pagingDataCallback = { viewModel.loadData() }
            ),
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before anything reads subjectTitle or viewModel.pageId, so the exposure tag and the
        // click reports get the extras from this intent.
        handleIntent(intent)

        applyStatusBarLight()

        downloadHolder.show(pageName, this)
        // Load-more stays off until the first Empty or Success state switches it on in the
        // observer.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setRefreshHeader(MoreRefreshHeadView(this))

        val recyclerView = binding.recyclerView
        val layoutManager =
            SafeGridLayoutManager(recyclerView.context, 60)
        // Rows get 23 dp spacing when viewModel.pageTitle is exactly "Media_RoleScene", and 16 dp
        // in every other case.
        val itemInterval = if (viewModel.pageTitle == "Media_RoleScene") 23f else 16f
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(PageItemDecoration(rowSpaceDp = itemInterval))
        recyclerView.addOnScrollListener(createScrollListener(layoutManager))
        recyclerView.adapter = adapter

        // With subjectTitle "Cats", the tag is "专题详情页-Cats". The same listener is handed to the
        // adapter for nested exposure and kept for the reward events.
        exposureListener = PageOnExposureListener(pageName, "$pageName-$subjectTitle")
            .also { adapter.nestedExposure = it }
    }

    @SuppressLint("SetTextI18n")
    override fun bindDataEvent() {
        // Every branch except Idle resubmits the same viewModel.items list and changes only the
        // footer state. The Empty, Success and Error branches also close the refresh header, but
        // only if it is currently refreshing.
        viewModel.state.observe(this) { state ->
            when (state) {
                is State.Idle -> {
                    //do nothing
                }
                is State.Loading -> {
                    adapter.submitList(viewModel.items, VhProxyPagingState.Loading)
                }
                is State.Empty -> {
                    if (RefreshState.Refreshing == binding.refreshLayout.state) {
                        binding.refreshLayout.finishRefresh()
                    }
                    binding.refreshLayout.setEnableLoadMore(true)

                    // The floating back button is marked selected on Empty only when the list has
                    // no items. Success always clears it and Error always sets it.
                    binding.ivBackFixation.isSelected = viewModel.isEmpty()
                    adapter.submitList(viewModel.items, VhProxyPagingState.End)
                }
                is State.Success<*> -> {
                    if (RefreshState.Refreshing == binding.refreshLayout.state) {
                        binding.refreshLayout.finishRefresh()
                    }
                    updateTitle()
                    binding.refreshLayout.setEnableLoadMore(true)
                    binding.ivBackFixation.isSelected = false

                    adapter.submitList(viewModel.items, VhProxyPagingState.Success)
                }
                is State.Error -> {
                    val msg = state.msg
                    if (RefreshState.Refreshing == binding.refreshLayout.state) {
                        binding.refreshLayout.finishRefresh()
                    }
                    binding.ivBackFixation.isSelected = true
                    // A null error message is passed on as an empty string.
                    adapter.submitList(viewModel.items, VhProxyPagingState.Error(msg ?: ""))
                }
            }
        }
    }

    override fun bindViewEvent() {
        binding.flToolbar.setOnClickListener {
            EventsReporter.subjectPageClick("点击头部置顶", from = viewModel.pageId)
            ShortCutRocketHelper.notifyScrolled()
        }
        // The top back button and the floating back button behave the same way: close the page,
        // then report the click with the current pageId.
        binding.ivBack.setGlobalDebouncedClick {
            finish()
            EventsReporter.subjectPageClick("返回", from = viewModel.pageId)
        }
        binding.ivBackFixation.setGlobalDebouncedClick {
            finish()
            EventsReporter.subjectPageClick("返回", from = viewModel.pageId)
        }
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh asks for the first page again.
            viewModel.reload()
        }
    }

    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar
    override fun getEdgeToEdgeBottomView(): View = binding.edgeToEdgeBottomHolder

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The hardware back press is reported after super has started closing the page.
        super.onBackPressed()
        EventsReporter.subjectPageClick("硬件返回", from = viewModel.pageId)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregisterEventBus in onDestroy. The isRegistered check
        // inside stops a second registration.
        registerEventBus()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Re-reads the extras, which overwrites subjectId, pageId and subjectTitle for the new
        // subject.
        handleIntent(intent)

        // The old subject's rows are cleared before reload so they are not kept alongside the new
        // page.
        viewModel.items.clear()
        viewModel.reload()
    }

    override fun onResume() {
        super.onResume()

        // Loads only while the state LiveData has never been given a value, so resuming after that
        // does not trigger a reload.
        if (viewModel.state.value == null) {
            viewModel.loadData()
        }

        OfflineTipManager.showOnMain(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * 重新获取第一页数据
     */
    private fun retryFirstPage() {
        viewModel.reload()
    }

    /**
     * 重新获取下一页数据
     */
    private fun reloadData() {
        viewModel.loadData()
    }

    /**
     * 获取下载接口
     */
    private fun obtainDownloadHolder(): GameLooperDownloadHolder {
        return GameLooperDownloadHolder.newInstance()
    }

    /**
     * 处理 [Intent] 中的参数
     */
    private fun handleIntent(intent: Intent?): Intent? {
        // A null intent is skipped and returned unchanged, and a missing extra becomes an empty
        // string.
        intent?.run {
            var entrance = getStringExtra("page_name").orEmpty()
            subjectTitle = getStringExtra("subject_title").orEmpty()
            val areaName = getStringExtra("area_name").orEmpty()
            // 首页-好学页，首页-好看页 特化处理
            entrance = when (entrance) {
                "首页-好学页" -> "好玩页"
                "首页-好看页" -> "好看页"
                else -> entrance
            }
            // For example, entrance "首页-好看页", area "Top" and title "Cats" give "好看页-Top-Cats".
            // This string becomes viewModel.pageId and the source for every click report.
            val cpPageName = "$entrance-$areaName-$subjectTitle"
            viewModel.subjectId = getStringExtra("page_id").orEmpty()
            viewModel.pageId = cpPageName
            EventsReporter.subjectPageClick("进入专题详情页", from = cpPageName)
        }
        return intent
    }

    /**
     * 创建滚动监听
     */
    private fun createScrollListener(
        layoutManager: RecyclerView.LayoutManager,
    ): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * The threshold is one eighth of the screen height: on a 2400 px screen it is 300 px.
             */
            private val halfScreenHeight = resources.displayMetrics.heightPixels / 8.0f
            private var scrolledDistance = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps a running sum of the vertical scroll, clamped so it never goes below zero.
                scrolledDistance += dy

                if (scrolledDistance < 0) scrolledDistance = 0
                val _binding = binding ?: return

                // With a threshold of 300: a distance of 0 gives alpha 0, a distance of 150 gives
                // scale 0.5 and alpha 0.5, and 300 or more gives alpha 1.
                val scaleFactor = ((halfScreenHeight - scrolledDistance) / halfScreenHeight)
                val alpha = when {
                    scaleFactor >= 1f -> 0f
                    scaleFactor <= 0f -> 1f
                    else -> (1 - scaleFactor)
                }
                val currentAlpha = _binding.flToolbar.alpha
                // Returns early when the alpha is unchanged, so the window style is not reapplied
                // on every scroll callback.
                if (currentAlpha == alpha) return

                _binding.flToolbar.alpha = alpha
                // The floating back button fades in the opposite direction to the toolbar, so the
                // two always sum to 1.
                _binding.ivBackFixation.alpha = 1 - alpha
                // The window switches to full-screen mode once the toolbar is at least half
                // visible, and back to a light status bar below that.
                if (alpha >= 0.5f) {
                    applyFullScreenWindow()
                } else {
                    applyStatusBarLight()
                }

                if (layoutManager is GridLayoutManager) {
                    val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // The sum is reset when the first item is fully visible. This way, drift in
                    // the summed dy cannot leave the toolbar visible at the top of the list.
                    if (firstVisiblePosition == 0) scrolledDistance = 0
                }
            }
        }
    }

    /**
     * 注册 EventBus
     */
    private fun registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) return

        EventBus.getDefault().register(this)
    }

    /**
     * 解绑 EventBus
     */
    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 处理 [ForbiddenEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // The view model updates its items first, and the callback then redraws the whole list.
        viewModel.refreshForbidden(event) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 处理 [GameDownloadLocalEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        // Same pattern as above: the view model refreshes its items for local download changes,
        // then the list is fully redrawn.
        viewModel.refreshOffline {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新标题
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitle() {
        // The title changes only when header data with a style has arrived. Otherwise the title
        // keeps its current text.
        if (viewModel.headerData != null && viewModel.headerData?.style != null) {
            binding.tvTitle.text = viewModel.headerData?.style?.headerTitle
        }
    }

    /**
     * 处理 [RewardEvent.RewardGetEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardGetEvent) {
        // Passes a successful reward on to the exposure listener.
        exposureListener?.onRewardSuccess()
    }

    /**
     * 处理 [RewardEvent.RewardCloseEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardCloseEvent) {
        // Passes a closed reward on to the exposure listener as a failure.
        exposureListener?.onRewardFail()
    }

    /**
     * 处理 [RewardEvent.RewardRefreshEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        // Refreshes the free-reward items, then redraws the whole list.
        viewModel.refreshFreeReward {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 处理 [ShortCutRocketEvent] 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        // Only a resumed instance scrolls to the top, so instances of this page in the back stack
        // ignore the Scroll event.
        if (lifecycle.currentState == Lifecycle.State.RESUMED && shortCutRocketEvent == ShortCutRocketEvent.Scroll) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }
}
