/*
 * Shows a main-tab page: a paged list of business modules from MainTabPageViewModel in a
 * RecyclerView, under a pull-to-refresh layout and a fading banner header. The view model's state
 * LiveData drives the page: Loading, Empty, Success and Error each resubmit the adapter's list
 * with a matching paging state. Error swaps in subclass-supplied offline data when there is no
 * connection and the view model reports its load complete. Scrolling drives a banner fade, which
 * also flips title colour, icon tint and window style, and a running offset passed to
 * ShortCutRocketHelper. EventBus subscriptions live from attach to detach, while the network
 * listener lives from bindDataEvent to onDestroyView.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.base.util.L
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseMainTabFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.ConcreteViews
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout
import com.ralbetec.jalnoren.recommend.overseas.config.pagestyle.PageStyleConfig
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentMainPageBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel.MainTabPageViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("BasePageFragment is deprecated")
abstract class BasePageFragment : BaseMainTabFragment<FragmentMainPageBinding>(), INetWorkStateChangeListener {
    /**
     * True while the adapter holds getOfflineData() instead of view model results; it decides
     * whether network changes trigger a reload and whether dialog clicks go to reportOfflineEvent
     * or EventsReporter.
     */
    private var offlineShown = false
    /**
     * Distance scrolled from the top, kept at zero or below (scrolling down makes it more
     * negative), and reported to ShortCutRocketHelper.
     */
    private var scrollOffset: Int = 0
    private val viewModel: MainTabPageViewModel by viewModels()
    /**
     * Stays true until the first Success state, so failure toasts are only shown before any page
     * has loaded.
     */
    private var firstLoad = true

    /**
     * Lazy because createAdapter reads viewLifecycleOwner, which Fragment only allows while a view
     * exists.
     */
    private val adapter: BusinessAdapter by lazy {
        createAdapter()
    }

    /**
     * Folds each scroll delta into scrollOffset: dy 30 then 20 gives -50, and a later dy of -60
     * would give +10, which is clamped back to 0. A fully visible first item resets it outright.
     * The offset is still tracked while not resumed, but only a resumed page reports it.
     */
    private fun updateScrollOffset(dy: Int, view: RecyclerView) {
        if (((view.layoutManager) as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
            scrollOffset = 0
        } else {
            scrollOffset -= dy
        }
        if (scrollOffset > 0) {
            scrollOffset = 0
        }
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        ShortCutRocketHelper.onScrolled(scrollOffset, view.measuredHeight)
    }

    /**
     * Subclass hooks: the action strings passed in are fixed labels for offline-view and dialog
     * events, getOfflineData supplies the list shown when offline, and getPageTitle fills the
     * title bar.
     */
    abstract fun reportOfflineEvent(action: String)
    abstract fun showRequestFailedToast(action: String)
    abstract fun getOfflineData(): List<IVhProxy>
    abstract fun getPageTitle(): String

    /**
     * Called from onStateSuccess on every success that arrives while the view model reports its
     * load complete, after the no-network dialog check.
     */
    open fun onFirstPageLoaded() {}


    /**
     * Returns null when the binding is gone; otherwise it wires a 60-span grid, the adapter, the
     * item decoration and a scroll listener built around that same layout manager.
     */
    private fun setupRecyclerView(): RecyclerView? {
        return binding?.recyclerView?.let {
            val layoutManager = SafeGridLayoutManager(it.context, 60)
            it.layoutManager = layoutManager
            adapter.lifecycleOwner = viewLifecycleOwner
            it.adapter = adapter
            it.addItemDecoration(PageItemDecoration())
            it.addOnScrollListener(scrollListener(layoutManager))
            it
        }

    }
    /**
     * Builds the adapter with callbacks back into this fragment: the adapter's onRefresh asks for
     * the no-network dialog, a page-state error retries through reload, and a paging error or
     * paging request calls loadData. Both state configs copy the framework defaults and stay null
     * when no default is set.
     */
    private fun  createAdapter():BusinessAdapter{
        val adapter = BusinessAdapter(
            pageName,
            object : BusinessAdapter.BusinessCallback {
                override fun onRefresh() {
                    // 无网络时弹出提示
                    showNetworkDialog()
                }

                override fun onBgColorChanged(resourceColor: Int) {
                    val config = GlobalConfig.getPageStyleConfig()
                    // 已配置顶部颜色时，不使用资源的颜色
                    if (config != null && config.mainPageTopColor != -1) return
                    // Otherwise the banner follows the resource colour; applyPageStyle handles the
                    // configured case.
                    applyBannerColor(resourceColor)
                }
            },

            pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.let {
                // The retry click reloads and, before any success, also reports the retry through
                // the subclass toast hook.
                it.copy(
                    errorVhProxy = PageStateBean(VhProxyPageState.Error()) {
                        viewModel.reload()
                        if (firstLoad) {
                            showRequestFailedToast("首次请求失败-点击重试")
                        }
                    }
                )
            },
            pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) {
                    viewModel.loadData()
                },
                pagingDataCallback = {
                    viewModel.loadData()
                }
            )
        )
        adapter.lifecycleOwner = viewLifecycleOwner
        return adapter
    }


    /**
     * Restores the header style on resume from the banner's current alpha, because the scroll
     * listener only runs on movement. A null binding counts as alpha 0 and picks the full-screen
     * style.
     */
    private fun updateTopBarStyle() {
        // 根据背景图透明度切换顶部栏样式
        if (binding?.ivBannerBg?.alpha.takeIf { it is Float }
                ?: 0f > 0.5f) {
            applyStatusBarStyle()
        } else {
            applyFullScreenWindow()
        }
    }

    /**
     * Paints the banner gradient from 10% to full alpha of one colour. A colour of 0 selects the
     * default banner colour, as initView2 does before any resource colour arrives. Only a
     * GradientDrawable background is changed.
     */
    private fun applyBannerColor(
        resourceColor: Int
    ) {
        val binding = this.binding ?: return// binding没有初始化时，设置背景色没有意义
        (binding.ivBannerBg.drawable as? GradientDrawable)?.apply {
            // 没有资源颜色时显示默认颜色
            val resourceColorWithDefault =
                if (resourceColor == 0) ColorUtils.getColor(R.color.common_banner_bg_default_color) else resourceColor
            setColors(
                intArrayOf(
                    ColorUtils.setAlphaComponent(
                        resourceColorWithDefault,
                        0.1f
                    ),
                    ColorUtils.setAlphaComponent(
                        resourceColorWithDefault,
                        1.0f
                    )
                )
            )
        }
    }

    private fun registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so this check keeps a repeated
        // attach from crashing.
        if (EventBus.getDefault().isRegistered(this)) return
        EventBus.getDefault().register(this)
    }

    /**
     * Stops a running pull-to-refresh, enables refresh and shows whatever the view model holds
     * with the End paging state.
     */
    protected open fun onStateEmpty(): FragmentMainPageBinding? = binding?.apply {
        if (RefreshState.Refreshing == refreshLayout.state) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.setEnableRefresh(
            true
        )
        adapter.submitList(viewModel.businessList, VhProxyPagingState.End)
    }


    override fun bindDataEvent() {
        // The listener registered here is removed in onDestroyView, which matches the observer's
        // view lifecycle.
        BBNetWorkChange.getInstance(BaseApp.app).registerPageNetWorkChangeListener(this)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and a
        // re-created view receives the latest state again.
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {
                    // do nothing
                }

                is State.Loading -> onStateLoading()
                is State.Empty -> onStateEmpty()
                is State.Success<*> -> onStateSuccess()
                is State.Error -> onStateError(it.msg, it.exception)
            }
        }
    }

    override fun bindViewEvent() {
        binding?.apply {
            // Pull-to-refresh reloads only when connected; otherwise it closes the header at once,
            // so it does not keep spinning, and shows the no-network dialog.
            refreshLayout.setOnRefreshListener {
                if (NetworkUtils.isConnected(BaseApp.app)) {
                    viewModel.reload()
                } else {
                    refreshLayout.finishRefresh()
                    showNetworkDialog()
                }
            }
        }
    }

    override fun applyPageStyle(config: PageStyleConfig) {
        super.applyPageStyle(config)
        val binding = this.binding ?: return
        val mainPageTopColor = config.mainPageTopColor
        // A mainPageTopColor of -1 leaves the banner to applyBannerColor. Any other value
        // overrides it with the same 10%-to-100% gradient. The top background image is loaded
        // either way.
        if (mainPageTopColor != -1) {
            (binding.ivBannerBg.drawable as? GradientDrawable)?.setColors(
                intArrayOf(
                    ColorUtils.setAlphaComponent(mainPageTopColor, 0.1f),
                    ColorUtils.setAlphaComponent(mainPageTopColor, 1.0f)
                )
            )
        }
        Glide.with(this).load(config.mainPageTopBg).into(binding.ivTopBg)
    }

    /* 区分离线/错误结果并显示 */
    protected open fun onStateError(message: String?, throwable: Throwable?): FragmentMainPageBinding? = binding?.apply {
        // Closes a running refresh before the content is swapped, so the header does not stay open
        // on failure.
        if (RefreshState.Refreshing == refreshLayout.state) {
            refreshLayout.finishRefresh()
        }
        // Offline data replaces the list only when the device is disconnected and the view model
        // reports its load complete. Any other failure keeps the current list and puts the message
        // into an Error paging state, with a null message becoming an empty string.
        if (!NetworkUtils.isConnected(BaseApp.app) && viewModel.isLoadComplete()) {
            offlineShown = true
            refreshLayout.setEnableRefresh(true)
            adapter.submitList(
                getOfflineData(),
                VhProxyPagingState.End
            )
            reportOfflineEvent("显示")
        } else {
            offlineShown = false
            adapter.submitList(
                viewModel.businessList,
                VhProxyPagingState.Error(message.orEmpty())
            )
        }
        // Before the first success, every error reports through the subclass toast hook, whether
        // offline data was shown or not.
        if (firstLoad) {
            showRequestFailedToast("首次请求失败-显示")
        }
    }

    protected open fun onStateLoading(): FragmentMainPageBinding? = binding?.apply {
        // During pull-to-refresh the header already shows progress, so the list is left alone.
        // Otherwise a copy of the current items is resubmitted with the Loading paging state.
        if (RefreshState.Refreshing != refreshLayout.state) {
            adapter.submitList(
                adapter.itemsCopy,
                VhProxyPagingState.Loading
            )
        }
    }

    /**
     * Refresh starts disabled and is enabled by the first Empty, Success or offline result. The
     * white search-icon tint and the default banner colour match the fully opaque banner at scroll
     * position zero.
     */
    override fun initView2(bundle: Bundle?) {
        viewModel.setPageName(this.pageName)
        binding?.apply {
            refreshLayout.setEnableRefresh(
                false
            )
            tvPageTitle.text = getPageTitle()
            val hexStringColorPorterDuffColorFilter = PorterDuffColorFilter(
                "#FFFFFF".parseColorQuietly(), PorterDuff.Mode.SRC_ATOP
            )
            ivSearchMode.colorFilter = hexStringColorPorterDuffColorFilter
        }
        applyBannerColor(0)
        setupRecyclerView()
        scrollOffset = 0
    }

    /**
     * Because isLazyLoad is true, this is the first load trigger. A non-null state means a load
     * already ran, so showing the page again does not fetch again.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // 仅在尚无数据时加载
        if (viewModel.state.value != null) return
        viewModel.loadData()
    }

    protected open fun onStateSuccess(): FragmentMainPageBinding? = binding?.apply {
        // Records whether a pull-to-refresh was running, and passes that to submitListForced with
        // the view model's list and the Success paging state.
        val refresh =
            if (RefreshState.Refreshing == refreshLayout.state) {
                refreshLayout.finishRefresh()
                true
            } else {
                false
            }
        refreshLayout.setEnableRefresh(
            true
        )
        adapter.submitListForced(
            viewModel.businessList,
            VhProxyPagingState.Success,
            refresh
        )
        // Once the view model reports its load complete, a lost connection still raises the dialog
        // before onFirstPageLoaded runs.
        if (viewModel.isLoadComplete()) {
            if (!NetworkUtils.isConnected(BaseApp.app)) {
                showNetworkDialog()
            }
            onFirstPageLoaded()
        }
        // Any success clears both flags. Later errors then skip the first-load toast, and network
        // changes stop triggering reloads until offline data is shown again.
        firstLoad = false
        offlineShown = false
    }
    /* 网络监听回调 */
    override fun netWorkStateChangeCallback(type: Int, state: Int) {
        // Reloads only while offline data is shown and the reported state is nonzero; type is not
        // used.
        if (offlineShown && state != 0) {
            viewModel.reload()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration spans attach to detach, which is wider than the view's lifetime, so
        // handlers may run while no view exists; the rocket handler reads binding null-safely.
        registerEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in bindDataEvent.
        BBNetWorkChange.getInstance(BaseApp.app)
            .unregisterPageNetWorkChangeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        // Every attached page subscribes, so only the resumed one scrolls back to the top on a
        // Scroll event.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        if (shortCutRocketEvent == ShortCutRocketEvent.Scroll) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the header style and re-reports the stored offset, because updateScrollOffset
        // skips reporting while the page is not resumed. A missing RecyclerView reports a height
        // of 0.
        updateTopBarStyle()
        ShortCutRocketHelper.onScrolled(scrollOffset, binding?.recyclerView?.measuredHeight ?: 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pageDataReFreshEvent: PageDataRefreshEvent) {
        // Lets the view model refresh the modules matching the event's code, then submits a
        // separate toList() snapshot, so the adapter receives a new list instance.
        viewModel.refreshByModuleCode(
            viewModel.businessList,
            pageDataReFreshEvent.moduleCode
        ) {
            adapter.submitList(
                viewModel.businessList.toList()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // The view model updates items in place, so the whole adapter is rebound.
        viewModel.refreshForbidden(event) { adapter.notifyDataSetChanged() }
    }

    /* RecyclerView滚动状态监听 */
    private fun scrollListener(layoutManager: LinearLayoutManager) =
        object : RecyclerView.OnScrollListener() {
            // Scroll distance from the top for the fade, floored at 0 and reset when the first
            // item is fully visible, so small drift does not accumulate.
            private var totalDy = 0
            private val fadeDistance =
                resources.displayMetrics.heightPixels / 8f // 决定 banner 渐变区域的高度
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards every scroll state change to PromoteRightBottomHelper, independent of
                // the banner fade.
                PromoteRightBottomHelper.onPageScrollState(
                    newState
                )
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollOffset(dy, recyclerView)
                totalDy += dy
                if (totalDy < 0) {
                    totalDy = 0
                }
                val binding = this@BasePageFragment.binding ?: return
                // With fadeDistance 300: totalDy 0 gives 1, 150 gives 0.5, 240 gives 0.2, and
                // anything past 300 goes negative and is clamped to 0.
                var alpha = (fadeDistance - totalDy) / fadeDistance
                if (alpha >= 1f) {
                    alpha = 1f
                } else if (alpha <= 0f) {
                    alpha = 0f
                }
                // Once alpha is pinned at 0 or 1, further scrolling returns here, so colours and
                // window style are reapplied only when the fade value actually changes.
                if (binding.ivBannerBg.alpha == alpha) return

                binding.ivBannerBg.alpha = alpha
                binding.ivTopBg.alpha = alpha
                // At 0.5 or more: white title and white icon tint plus the status-bar style. Below
                // 0.5: dark title, no tint and the full-screen window.
                if (alpha >= 0.5f) {
                    //设置为白色
                    val hexStringColorPorterDuffColorFilter =
                        PorterDuffColorFilter("#FFFFFF".parseColorQuietly(), PorterDuff.Mode.SRC_ATOP)
                    binding.tvPageTitle.setTextColor(
                        resources.getColor(R.color.white)
                    )
                    binding.ivSearchMode.colorFilter = hexStringColorPorterDuffColorFilter
                    applyStatusBarStyle()
                } else {
                    //设置为深色
                    val hexStringColorPorterDuffColorFilter =
                        PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP)
                    binding.tvPageTitle.setTextColor(
                        resources.getColor(R.color.common_gray_33)
                    )
                    binding.ivSearchMode.colorFilter = hexStringColorPorterDuffColorFilter
                    applyFullScreenWindow()
                }
                // Clears drift when the list is back at the top; the check only applies when the
                // layout manager is a GridLayoutManager.
                if (layoutManager is GridLayoutManager) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        totalDy = 0
                    }
                }
            }
        }

    private fun showNetworkDialog() {
        // Runs in lifecycleScope, so the work is cancelled when the fragment's lifecycle is
        // destroyed. The second button appears only for one page name, and only when the view
        // model reports more than zero offline package games.
        lifecycleScope.launch {
            val canEnterOfflineMode =
                viewModel.getOfflinePackageGameCount() > 0 && pageName == "首页-好学页"
            CommonDialog.newInstanceWithSecondBtn(
                title = getString(R.string.dialog_common_title),
                firstBtnTitle = getString(R.string.dialog_btn_network_setting),
                secondBtnTitle = getString(R.string.dialog_btn_enter_offline_mode),
                desc = getString(R.string.dialog_no_net_desc),
                callback = object : CommonDialogCallback {
                    override fun isShowSecondBtn(): Boolean {
                        return canEnterOfflineMode
                    }
                    // 埋点窗口名，区分是否可进入离线模式
                    private val window =
                        "再次启动无网络提示弹窗" + "-" + if (canEnterOfflineMode) "有离线模式" else "无离线模式"

                    // Opens data-roaming settings when a SIM card is present, otherwise general
                    // settings. Exceptions from starting the activity are only logged. The click
                    // is reported through the offline hook while offline data is shown.
                    override fun onClickFirstBtn() {
                        try {
                            if (HardwareInfoUtil.hasSimCard(context)) {
                                startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                            } else {
                                startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                            /* 标记 点击网络设置 */
                            if (offlineShown)
                                reportOfflineEvent("前往网络设置")
                            else
                                EventsReporter.dialogClick(window, "$window-前往网络设置")
                        } catch (e: Exception) {
                            L.d(
                                "BasePageFragment",
                                "onClickFirstBtn failed, error message = ${e.message}"
                            )
                        }
                    }

                    override fun onClickSecondBtn() {
                        // 显示离线模式tab页
                        val data = RouteSwitchTabEvent(
                            tabName = "首页-个性页",
                            columnId = "个性页-离线模式tab栏"
                        )
                        // Uses the shared flow registered for RouteSwitchTabEvent. With one buffer
                        // slot and DROP_OLDEST, tryEmit never suspends and never fails.
                        val flow = SharedFlowEvents.events[RouteSwitchTabEvent::class.java]
                            ?: MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
                        flow.tryEmit(data)

                        /* 标记 点击进入离线模式 */
                        EventsReporter.dialogClick(window, "$window-进入离线模式")
                    }

                    override fun onShow() {
                        /* 标记 弹窗弹出 */
                        if (offlineShown) reportOfflineEvent("出现") else EventsReporter.dialogClick(
                            window,
                            "$window-出现"
                        )
                        Mp3Player.play(context, R.raw.tip_parent_check_use_function)
                    }

                    override fun dismiss(isClickOutside: Boolean) {
                        /* 标记 弹窗关闭原因 */
                        if (offlineShown)
                            // isClickOutside false is reported as "关闭" and true as "遮罩".
                            // Offline-page clicks go through reportOfflineEvent instead of the
                            // window event.
                            reportOfflineEvent(if (!isClickOutside) "关闭" else "遮罩")
                        else EventsReporter.dialogClick(
                            window,
                            "$window-${if (!isClickOutside) "关闭" else "遮罩"}"
                        )
                        // Stops the audio started in onShow, however the dialog was closed.
                        Mp3Player.stop()
                    }
                }
            ).show(parentFragmentManager, "CommonDialog_NO_NET")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        // The view model applies offline download changes in place, and then the adapter is fully
        // rebound.
        viewModel.refreshOffline { adapter.notifyDataSetChanged() }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Gives subclasses the load trigger and read access to the two flags, which only the state
     * handlers above update.
     */
    protected fun loadData() {
        viewModel.loadData()
    }

    protected fun isFirstLoad(): Boolean = firstLoad

    protected fun isOfflineShown(): Boolean = offlineShown

    override fun getEdgeToEdgeToolbar(): FrameLayout? = binding?.flToolbar

    /**
     * Gives the guide overlay its container, the activity's tab layout and this page's search
     * icon; each may be null when the fragment is detached.
     */
    override fun getGuideViews(): Pair<MainGuideViewContainer?, ConcreteViews> {
        return getGuideViewContainer() to ConcreteViews(
            mainTabLayout = activity?.findViewById<CustomClickTabLayout>(R.id.tab_layout),
            ivSearchMode = binding?.ivSearchMode
        )
    }

    protected fun getGuideViewContainer(): MainGuideViewContainer? {
        // Looks up the activity-level guide view, and returns null if it is missing or of another
        // type.
        return activity?.findViewById<View>(R.id.main_bg_guide_view)?.let {
            it as? MainGuideViewContainer
        }
    }

    /**
     * Enables onLazyLoad, which performs the first loadData.
     */
    override fun isLazyLoad(): Boolean = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainPageBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentMainPageBinding.inflate(
            inflater,
            container,
            false
        )
    }

    companion object
}
