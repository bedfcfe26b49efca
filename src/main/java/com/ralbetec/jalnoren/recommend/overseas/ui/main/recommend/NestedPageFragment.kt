/*
 * Shows one nested recommend page as a paged list inside a pull-to-refresh layout, with all
 * content coming from NestedPageViewModel. newInstance packs the tab info into arguments,
 * initView2 passes them to the view model and builds the adapter, recycler view and exposure
 * tracking, and onLazyLoad starts the first fetch. bindDataEvent observes the view model's state,
 * and each state resubmits the view model's item list to the adapter with a matching footer state.
 * Scrolling keeps a non-positive offset that fades the header on immersive pages and feeds the
 * rocket helper. EventBus delivers events between onAttach and onDetach, and the handlers scroll
 * the list, refresh parts of it or forward reward results.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed
import com.ralbetec.android.exposureassistant.base.IExposureAssistant
import com.ralbetec.android.exposureassistant.base.RecyclerViewExposureAssistant
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefaultBg
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteAreaInfoPositionEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.AreaInfoPositioningHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.PageOnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.animator.PageItemAnimator
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentColumnPageBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.main.bean.RecommendTabPageInfo
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.viewmodel.NestedPageViewModel
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NestedPageFragment : BaseFragment<FragmentColumnPageBinding>() {
    private lateinit var adapter: BusinessAdapter
    /**
     * Distance scrolled from the top as a value of zero or less; handleScroll keeps it and
     * onResume sends it again.
     */
    private var scrollOffset = 0
    /**
     * Last alpha handed to the header, so the header colour is only recomputed when the alpha
     * changes.
     */
    private var lastAlpha = 0f
    /**
     * Colour returned by RefreshUIHelper.updateHeaderAlpha on the last fade step; it stays null
     * until an immersive page has scrolled.
     */
    var statusBarColor: Int? = null
        private set
    /**
     * Set after the first successful submit, so only the first load uses the add animation.
     */
    private var isDataLoaded = false
    /**
     * resumeTime and ageGroup are taken in onResume and reported with the play time in onPause.
     */
    private var resumeTime = 0L
    private var ageGroup: String? = null

    private val viewModel: NestedPageViewModel by viewModels()
    override var pageName = ""
        private set
    private var exposureAssistant: IExposureAssistant? = null
    private var exposureListener: PageOnExposureListener? = null

    /**
     * Both animators are created once and swapped on the recycler view: the page animator for the
     * first load and for expanding an area, and the default one for every other update.
     */
    private val defaultItemAnimator by lazy {
        DefaultItemAnimator()
    }

    private val pageItemAnimator by lazy {
        PageItemAnimator().apply {
            addDuration = 300
        }
    }

    /**
     * Example: a 1920 px tall screen gives 320, the scroll distance over which the immersive
     * header fades out.
     */
    private fun calculateHeadSpaceHeight(): Int {
        val heightPixels = resources.displayMetrics.heightPixels
        return heightPixels / 6
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RouteAreaInfoPositionEvent) {
        // Only a resumed instance reacts, so a fragment that is not in front never scrolls in
        // response.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        AreaInfoPositioningHelper.scrollToArea(binding?.recyclerView, event.areaInfo)
    }

    /**
     * Enables the base class's lazy loading; the first fetch is started in onLazyLoad.
     */
    override fun isLazyLoad() = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentColumnPageBinding.inflate(inflater, container, false)

    /**
     * The argument keys must match those written by newInstance. initRecyclerView has to run
     * before initExposure, because initExposure writes to the lateinit adapter that
     * initRecyclerView creates.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        pageName = this@NestedPageFragment.arguments?.getString("page_name")
            ?: ""
        viewModel.setPageCode(pageName)
        val pageId = this@NestedPageFragment.arguments?.getString("page_id") ?: ""
        viewModel.setPageName(pageId)
        val verId = this@NestedPageFragment.arguments?.getInt("ver_id") ?: 0
        viewModel.setAgeMode(verId)

        viewModel.setColorStyle(
            this@NestedPageFragment.arguments?.getSerializable("page_color_style") as? PageColorStyleBean)
        // Load-more stays off until showSuccessState or showEndState turns it on.
        binding?.refreshLayout?.setEnableLoadMore(false)
        // showSuccessState stores the refresh-bar colour with setPageId, and that stored value is
        // read back here as the header colour when the view is built again.
        binding?.refreshLayout?.refreshHeader?.setPrimaryColors(viewModel.getPageId())

        adjustHeadSpace()
        setHeadSpaceVisible(isImmersiveStyle())
        initRecyclerView()
        initExposure()
    }

    /**
     * Example: with is_contain true the spacer is 62 dp plus the toolbar height; with false it is
     * the toolbar height alone.
     */
    private fun adjustHeadSpace() {
        val binding = binding ?: return
        val isContain = this@NestedPageFragment.arguments?.getBoolean("is_contain") ?: false
        val layoutParams = binding.vHeadSpace.layoutParams
        layoutParams.height =
            (if (isContain) 62.dpToPx() else 0) + getToolBarHeight(binding.vHeadSpace.context)
        // Assigning the params back to the view makes it lay out again with the new height.
        binding.vHeadSpace.layoutParams = binding.vHeadSpace.layoutParams
    }

    private fun initExposure() {
        val binding = binding ?: return
        // The lambda reads viewModel.getItemList() on each call, so exposure always sees the current
        // list.
        exposureListener = PageOnExposureListener("首页-推荐页", pageName) {
            getExposureItems()
        }

        exposureAssistant = RecyclerViewExposureAssistant.Builder(binding.recyclerView)
            .setLifecycle(viewLifecycleOwner.lifecycle)
            .setExposureRatio(0.33333334f)
            .setParentVisible(false)
            .setExposureListener(exposureListener!!).build()
        // Passes the same listener to the adapter so that nested lists report through it as well.
        adapter.nestedExposure = exposureListener
    }

    private fun getExposureItems(): List<BusinessBean> =viewModel.getItemList()

    private fun setHeadSpaceVisible(isVisible: Boolean) {
        // The flag works in reverse: false shows the spacer and true hides it, so callers pass
        // isImmersiveStyle() to hide it on immersive pages.
        binding?.vHeadSpace?.visibility = if (!isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Lazy, so the screen height is read on the first scroll rather than when the fragment is
     * constructed.
     */
    private val scrollThreshold by lazy { calculateHeadSpaceHeight() }

    private fun initRecyclerView(): RecyclerView? {
        val binding = binding ?: return null
        val recyclerView = binding.recyclerView ?: return null
        adapter = createAdapter()

        val layoutManager = SafeGridLayoutManager(recyclerView.context, 60)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val itemDecoration = PageItemDecoration()
        itemDecoration.setHasTopPadding(true)
        recyclerView.addItemDecoration(itemDecoration)
        // The scroll state goes to the promote helper, and every scroll delta goes to
        // handleScroll.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                PromoteRightBottomHelper.onPageScrollState(newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                handleScroll(dy, recyclerView)
            }
        })

        return recyclerView
    }

    // Tracks the (non-positive) scroll offset and fades the header colour for immersive pages
    private fun handleScroll(dy: Int, recyclerView: RecyclerView) {
        // The cast assumes the layout manager set in initRecyclerView is a LinearLayoutManager
        // subtype.
        val gridLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstCompleteVisible = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
        // Whenever the first item is fully visible the offset snaps back to 0, which removes drift
        // from adding up dy values.
        if (firstCompleteVisible == 0) {
            scrollOffset = 0
        } else {
            scrollOffset -= dy
        }
        // Scrolling down (dy > 0) makes the offset more negative; clamping at 0 stops an
        // overscroll back up from making it positive.
        if (scrollOffset > 0) {
            scrollOffset = 0
        }
        // The offset is updated even when the fragment is not resumed, so onResume can send an
        // up-to-date value.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (isImmersiveStyle()) {
            val alpha = calculateAlpha(scrollOffset)
            if (alpha != lastAlpha) {
                statusBarColor =
                    RefreshUIHelper.updateHeaderAlpha(
                        viewModel.getColorStyle()?.bgColor.orEmpty(),
                        alpha
                    )
                lastAlpha = alpha
            }
        }
        ShortCutRocketHelper.onScrolled(
            scrollOffset,
            recyclerView.measuredHeight
        )
    }

    /**
     * Example with a threshold of 320: offset -160 gives (320 - 160) / 320 = 0.5, offset 0 gives
     * 1, and offset -400 gives a negative value that is clamped to 0.
     */
    private fun calculateAlpha(dy: Int): Float {
        val alpha = (scrollThreshold - abs(dy)) * 1f / scrollThreshold
        return when {
            alpha >= 1 -> 1f
            alpha <= 0 -> 0f
            else -> alpha
        }
    }

    // A page is immersive when its first item uses an immersive or long-image style
    fun isImmersiveStyle(): Boolean {
        // first() throws on an empty list, so before any data arrives the catch returns false.
        try {
            val item = viewModel.getItemList().first()
            return item.areaConfig.moduleCode == "Recommend_Immersive"
                    || item.areaConfig.moduleCode == "Long_Image"
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * The paging footer uses this to pick its slogan icon, so the icon follows the page style.
     */
    private fun sloganIcon(): Int {
        return if (isImmersiveStyle()) {
            R.drawable.icon_slogan_transform
        } else {
            R.drawable.icon_slogan
        }
    }

    /**
     * Builds the adapter with callbacks that send retries and next-page requests back to the view
     * model.
     */
    private fun createAdapter(): BusinessAdapter {
        val businessCallback = object : BusinessAdapter.BusinessCallback {
            override fun onBgColorChanged(bgColor: Int) {
                GlobalConfig.getPageStyleConfig()?.mainPageTopColor
            }

            // The adapter's refresh request only opens the no-network dialog; it does not reload
            // anything.
            override fun onRefresh() {
                showNetworkDialog()
            }

            override fun onAreaScanMore(areaScanMoreBean: AreaScanMoreBean, position: Int) {
                // Expands or collapses the area in place, then re-submits the same list with the
                // expand animator.
                // getItemList hands out the view model's live ArrayList, which is toggled in place.
                @Suppress("UNCHECKED_CAST")
                areaScanMoreBean.toggleMoreItems(viewModel.getItemList() as MutableList<Any>, position)
                // The expand animator makes the toggled rows animate; the next state change puts
                // the default animator back.
                binding?.recyclerView?.itemAnimator = pageItemAnimator
                adapter.submitList(viewModel.getItemList())
            }

        }

        // If the global default config is null, the safe call leaves this null and the adapter
        // gets no override.
        val pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
            errorVhProxy = PageStateBean(VhProxyPageState.Error()) {
                // A page-level error retries by resetting the whole view model.
                viewModel.reset()
            },
        )
        val pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
            errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) {
                // A paging error retries only the next page.
                viewModel.load()
            },
            successVhProxy = PagingStateBean(VhProxyPagingState.Success, {
                sloganIcon()
            }),
            endVhProxy = PagingStateBean(VhProxyPagingState.End, {
                sloganIcon()
            }),
            pagingDataCallback = {
                viewModel.load()
            }
        )
        return BusinessAdapter(
            pageName,
            businessCallback,
            pageStateConfig = pageStateConfig,
            pagingStateConfig = pagingStateConfig
        ).apply {
            // Gives the adapter the view's lifecycle, not the fragment's, because the adapter
            // lives only as long as the view.
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * Reloads only when the device is online.
     */
    private fun handleRefresh(refreshLayout: SmartRefreshLayoutFixed, layout: RefreshLayout) {
        if (NetworkUtils.isConnected(BaseApp.appContext)) {
            pauseExposure()
            viewModel.reset()
        } else {
            // Offline, the spinning header is stopped at once before the dialog opens.
            refreshLayout.finishRefresh()
            showNetworkDialog()
        }
    }

    private fun pauseExposure() {
        // Clearing the reported set lets the items be reported again after a refresh or when the
        // page comes back.
        exposureListener?.clearReported()
    }

    override fun bindViewEvent() {
        val binding = binding ?: return
        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshListener {
            handleRefresh(refreshLayout, it)
        }
    }

    override fun bindDataEvent() {
        // Observed with the view lifecycle, so a view built again gets the current state right
        // away.
        viewModel.liveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is State.Idle -> Unit
                is State.Loading -> showLoadingState()
                is State.Empty -> showEndState()
                is State.Success -> showSuccessState()
                is State.Error -> showErrorState(result.msg, result.exception)
            }
        }
    }

    /**
     * Reached when the view model reports no more data.
     */
    private fun showEndState(): FragmentColumnPageBinding? {
        val binding = binding ?: return null
        if (RefreshState.Refreshing == binding.refreshLayout.state) {
            binding.refreshLayout.finishRefresh()
        }
        // Every state except the first success uses the default animator, so ordinary updates do
        // not replay the add animation.
        binding.recyclerView?.itemAnimator = defaultItemAnimator
        binding.refreshLayout.setEnableLoadMore(true)
        // The footer shows the end state below the current items.
        adapter.submitList(viewModel.getItemList(), VhProxyPagingState.End)
        return binding
    }

    private fun showErrorState(msg: String?, throwable: Throwable?): FragmentColumnPageBinding? {
        val binding = binding ?: return null
        if (RefreshState.Refreshing == binding.refreshLayout.state) {
            binding.refreshLayout.finishRefresh()
        }
        binding.recyclerView?.itemAnimator = defaultItemAnimator
        // A null message becomes an empty string for the footer. Load-more is not turned on here.
        adapter.submitList(viewModel.getItemList(), VhProxyPagingState.Error(msg ?: ""))
        return binding
    }

    private fun showLoadingState(): FragmentColumnPageBinding? {
        val binding = binding ?: return null
        if (RefreshState.Refreshing == binding.refreshLayout.state) {
            // During a pull-to-refresh the header already shows progress, so the list and footer
            // are left unchanged.
            return binding
        }
        binding.recyclerView?.itemAnimator = defaultItemAnimator
        // Resubmits the adapter's own copy of its items rather than the view model list, so the
        // visible rows stay until new data arrives.
        adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
        return binding
    }

    private fun showSuccessState(): FragmentColumnPageBinding? {
        val binding = binding ?: return null
        // The refresh flag is true only when this success ends a pull-to-refresh, and it is passed
        // to submitListForced.
        val refresh = if (RefreshState.Refreshing == binding.refreshLayout.state) {
            binding.refreshLayout.finishRefresh()
            true
        } else {
            false
        }
        binding.refreshLayout.setEnableLoadMore(true)

        // The colour is non-zero only on an immersive page that has a colour style with a
        // non-empty pull-to-refresh bar colour; every other case gives 0.
        val color = binding.takeIf { isImmersiveStyle() && viewModel.getColorStyle() != null }
            ?.let { viewModel.getColorStyle()?.pullToRefreshBarBgColor.takeIf {
                !it.isNullOrEmpty() }?.let {
                viewModel.getColorStyle()?.pullToRefreshBarBgColor?.parseColorOrDefaultBg()

            }
            } ?: 0
        viewModel.setPageId(color)
        binding.refreshLayout.refreshHeader?.setPrimaryColors(color)

        // Immersive style depends on the first item of the new data, so the spacer and bar style
        // are worked out again after each success.
        setHeadSpaceVisible(isImmersiveStyle())
        updateBarStyle()

        // Only the first successful load runs the add animation.
        binding.recyclerView?.itemAnimator = if (!isDataLoaded) {
            pageItemAnimator
        } else {
            defaultItemAnimator
        }
        // The view model list is submitted with a success footer; isDataLoaded is set afterwards.
        adapter.submitListForced(viewModel.getItemList(), VhProxyPagingState.Success, refresh)
        isDataLoaded = true
        return binding
    }

    /**
     * Immersive pages get the status bar style and all other pages get the full-screen window.
     */
    private fun updateBarStyle() {
        if (isImmersiveStyle()) {
            applyStatusBarStyle()
        } else {
            applyFullScreenWindow()
        }
    }


    /**
     * The offset is reset on each attach, and EventBus stays registered until onDetach, so events
     * can arrive while no view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        scrollOffset = 0
        registerEventBus()
    }

    private fun registerEventBus() {
        // The isRegistered check stops a second register, which EventBus rejects with an
        // exception.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
    }

    /**
     * Hides the list from exposure tracking and clears reported items so they count again after
     * resume. The play time is the time since the last onResume.
     */
    override fun onPause() {
        super.onPause()
        exposureAssistant?.setParentVisible(false)
        pauseExposure()
        EventsReporter.recommendTabPagePlayTime(
            pageName,
            System.currentTimeMillis() - resumeTime,
            ageGroup
        )
    }

    override fun onResume() {
        super.onResume()
        // The scroll listener fires only on movement, so the stored offset is sent again here to
        // restore the rocket state.
        updateBarStyle()
        ShortCutRocketHelper.onScrolled(
            scrollOffset,
            binding?.recyclerView?.measuredHeight ?: 0
        )
        exposureAssistant?.setParentVisible(true)
        // Time and age group are taken at resume so the matching onPause can report them.
        resumeTime = System.currentTimeMillis()
        ageGroup = AgePageHelper.getAgeGroup()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    private fun unregisterEventBus() {
        // Ends the registration made in onAttach.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShortCutRocketEvent) {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        when (event) {
            // Other rocket events are ignored.
            ShortCutRocketEvent.Scroll -> {
                binding?.recyclerView?.smoothScrollToPosition(0)
            }
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageDataRefreshEvent) {
        try {
            // refreshByModuleCode works on the view model's live list, and the callback resubmits
            // it. Any Throwable is caught and dropped without a trace.
            viewModel.refreshByModuleCode(viewModel.getItemList(), event.moduleCode) {
                adapter.submitList(viewModel.getItemList())
            }
        } catch (e: Throwable) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        try {
            viewModel.refreshForbidden(event) {
                // The forbidden flags change inside existing items, so the whole adapter is
                // notified instead of a list being submitted.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Throwable) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        try {
            // Offline state changes are redrawn with a full notify, and any error is dropped.
            viewModel.refreshOffline {
                adapter.notifyDataSetChanged()
            }
        } catch (e: Throwable) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardGetEvent) {
        // Reward results are passed to the exposure listener; the close event is handled as a
        // failure.
        exposureListener?.onRewardSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardCloseEvent) {
        exposureListener?.onRewardFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        try {
            // Free-reward data is refreshed in place and redrawn with a full notify; any error is
            // dropped.
            viewModel.refreshFreeReward {
                adapter.notifyDataSetChanged()
            }
        } catch (e: Throwable) {

        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Loads only while the live data has never had a value, so coming back to the tab keeps
        // the data already in the view model.
        if (viewModel.liveData.value == null) {
            viewModel.load()
        }
    }

    private fun showNetworkDialog() {
        // Runs in lifecycleScope, so the work is cancelled if the fragment's lifecycle ends before
        // the dialog is shown.
        lifecycleScope.launch {
            var offlineNum = false
            // The second button appears only when this count is above zero, because offlineNum
            // stays false.
            val videoOfflineNum = viewModel.getOfflineVideoCount() > 0
            val dialog = CommonDialog.newInstanceWithSecondBtn(
                getString(R.string.dialog_common_title),
                getString(R.string.dialog_btn_network_setting),
                getString(R.string.dialog_btn_enter_offline_mode),
                getString(R.string.dialog_no_net_desc),
                object : CommonDialogCallback {

                    // The label is built once when the callback is created, using the same rule as
                    // isShowSecondBtn.
                    private val window = "再次启动无网络提示弹窗-".let {
                        return@let it + if (isShowSecondBtn()) "有离线模式" else "无离线模式"
                    }

                    override fun onShow() {
                        EventsReporter.dialogClick(window, "$window-出现")
                        Mp3Player.play(context, R.raw.tip_parent_check_use_function)
                    }

                    override fun onClickFirstBtn() {
                        try {
                            // With a SIM the data roaming screen opens, otherwise the general
                            // settings; if starting the activity fails, the error is only logged.
                            if (HardwareInfoUtil.hasSimCard(context)) {
                                startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                            } else {
                                startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                            EventsReporter.dialogClick(window, "$window-前往网络设置")
                        } catch (e: Exception) {
                            L.d(
                                "ColumnPageFragment",
                                "onClickFirstBtn failed, error message = ${e.message}"
                            )
                        }
                    }

                    // Opens the offline page through the router; the bundle tells that page where
                    // the request came from.
                    override fun onClickSecondBtn() {
                        PageRouter.buildPostcard("/recorder/offline")
                            .with(
                            bundleOf(
                                "from" to !offlineNum,
                                "from_str" to "再次启动无网络提示弹窗"
                            )
                        ).navigation()
                        EventsReporter.dialogClick(window, "$window-进入离线模式")
                    }

                    override fun dismiss(isClickOutside: Boolean) {
                        EventsReporter.dialogClick(
                            window,
                            "$window-" + if (isClickOutside) "遮罩" else "关闭"
                        )
                        // Stops the sound started in onShow, whether the dialog closed from a tap
                        // outside or from the close button.
                        Mp3Player.stop()
                    }

                    override fun isShowSecondBtn(): Boolean {
                        return offlineNum || videoOfflineNum
                    }
                })
            dialog.show(childFragmentManager, "CommonDialog")
        }
    }

    companion object {
        /**
         * The argument keys here must match those read in initView2 and adjustHeadSpace.
         */
        fun newInstance(recommendTabPageInfo: RecommendTabPageInfo): NestedPageFragment {
            val args = Bundle()
            val fragment = NestedPageFragment()
            args.putString("page_name", recommendTabPageInfo.tabPageName)
            args.putString("page_id", recommendTabPageInfo.pageId)
            args.putInt("ver_id", recommendTabPageInfo.verId)
            args.putBoolean("is_contain", recommendTabPageInfo.showTab)
            args.putSerializable("page_color_style", recommendTabPageInfo.pageColorStyleBean)
            fragment.arguments = args
            return fragment
        }
    }
}
