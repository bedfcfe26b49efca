/*
 * Shows one category's themes in a staggered grid and routes unlock, banner and deep-link actions
 * from it. updateClassify builds the item list, adding ads and a banner only for category 0, and
 * publishes it as a PageUiState on pageStateFlow. The view collects that flow and submits each
 * state to the adapter. Clicking a locked theme stores it in pendingUnlockItem and shows the
 * subscribe popup. A later matching ad reward or pay-success event opens that stored theme, and a
 * subscription status change strips the ad items.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.color.analytics.point.color.AioPagePoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.PaintPreviewChangedEvent
import com.jalnoren.color.utils.rxbus.event.ThemeDataChangedEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentPageThemeBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.item.MainAdsItem
import com.ralbetec.jalnoren.color.data.item.MainBannerItem
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.item.MainItem
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.MainPaintListState
import com.ralbetec.jalnoren.color.data.state.MainPaintListUpdateState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpParam
import com.ralbetec.jalnoren.color.ui.activity.main.MainDumpThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorMainAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ThemeListPayload
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.util.applicationViewModels
import androidx.lifecycle.lifecycleScope
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.taldavex.magina.autolayout.AutoLayout
import io.reactivex.functions.Consumer
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 首页主题列表页：构建瀑布流主题列表、处理解锁/跳转/刷新等逻辑。
 */
class ThemeContentFragment : BaseOnceBindingFragment<ColorFragmentPageThemeBinding>() {

    /**
     * Read for selectedIds when the expose listener is set up and for the shared themeViewPool
     * passed to the RecyclerView.
     */
    private val viewModelLazy = applicationViewModels<ColorMainViewModel>()
    /**
     * Created on first use; both onCreate and initBaseView attach it to themeRv, and onDestroy
     * detaches it.
     */
    private val colorThemeAdapter by lazy { ColorMainAdapter(this) }
    /**
     * Used only by executeSchemeOpen to find and open the theme a scheme asks for.
     */
    private val dumpThemeHelper = MainDumpThemeHelper()

    /**
     * These three values are set together by updateClassify and reused when onAppGlobalConfig
     * rebuilds the list; realPosition 0 means the all tab.
     */
    private var classifyItem: MainClassifyItem? = null
    private var viewPagerPosition = 0
    private var realPosition = 0
    /**
     * Holds the locked theme last clicked, so a later ad or payment event can open it with the
     * same position and aspect ratio; it is cleared after opening and in onDestroyView.
     */
    private var pendingUnlockItem: PendingUnlockItem? = null

    /**
     * Kept as a field because executeSchemeOpen also starts its smooth scroll through it.
     */
    private val layoutManager = MainStaggeredGridLayoutManager()
    /**
     * Starts in LoadingState, so the spinner runs until updateClassify publishes the first list or
     * EmptyState.
     */
    private val pageStateFlow = MutableStateFlow<PageUiState?>(LoadingState)

    /**
     * Inflated once on first use and reused each time the adapter's stateView is set to it; its
     * retry button goes to onNetTryAgainClick.
     */
    private val errorView by lazy {
        View.inflate(requireContext(), R.layout.color_view_theme_error, null).apply {
            findViewById<View>(R.id.net_try_again)?.setOnClickListener {
                onNetTryAgainClick()
            }
        }
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentPageThemeBinding {
        return ColorFragmentPageThemeBinding.inflate(layoutInflater, null, false)
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // 初始化基础 View 的样式与交互，配置基础 UI。
        initBaseView()
    }

    /**
     * 更新分类信息并重建列表数据。
     */
    fun updateClassify(classifyItem: MainClassifyItem, viewPagerPosition: Int, realPosition: Int) {
        this.classifyItem = classifyItem
        this.viewPagerPosition = viewPagerPosition
        this.realPosition = realPosition
        // Stored positions are kept even when the list is empty, so later rebuilds use the same
        // tab.
        val list = ThemeDataHelper.getThemeListByCategory(classifyItem.categoryId).toMutableList<MainItem>()
        if (list.isEmpty()) {
            pageStateFlow.value = EmptyState
            return
        }
        if (classifyItem.categoryId == 0) {
            if (PaintHelper.shouldShowAd()) {
                val size = list.size
                // 步长:8
                for (index in 2 until size step 8) {
                    list.add(index, MainAdsItem(index))
                }
            }

            ConfigInitHelper.getInstance().diyIndexBannerConfig?.let { bean ->
                val bannerItem = MainBannerItem(bean.slideInterval, bean.banners)
                // Added after the ads, so the banner shifts every ad down by one, to 3, 11 and 19
                // in the 20-theme example.
                list.add(0, bannerItem)
            }
        }
        val currentState = pageStateFlow.value
        // Only the first list after loading or empty becomes MainPaintListState, which runs the
        // scheme open. Later rebuilds become update states, which refresh images instead.
        if (currentState is MainPaintListState || currentState is MainPaintListUpdateState) {
            pageStateFlow.value = MainPaintListUpdateState(list)
        } else {
            pageStateFlow.value = MainPaintListState(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.themeRv.adapter = colorThemeAdapter

        // 订阅主题数据变更：刷新对应项
        KidsRxBus.subscribeTypeOnMain(
            this,
            ThemeDataChangedEvent::class.java,
            Consumer<ThemeDataChangedEvent> { event ->
                onThemeDataChanged(event)
            }
        )

        // 订阅画作预览变更：更新对应项
        KidsRxBus.subscribeTypeOnMain(
            this,
            PaintPreviewChangedEvent::class.java,
            Consumer<PaintPreviewChangedEvent> { event ->
                colorThemeAdapter.onPaintPreviewChanged(event)
            }
        )

        // 订阅全局配置变更：重建分类 ID 为 0 的列表
        KidsRxBus.subscribeOnMain(
            this,
            KidsEvent.APP_GLOBAL_CONFIG,
            Consumer<Boolean> { newState ->
                onAppGlobalConfig(newState)
            }
        )

        // 订阅广告事件：激励结果回调，成功后打开对应主题
        KidsRxBus.subscribeTypeOnMain(
            this,
            AdEvent::class.java,
            Consumer<AdEvent> { event ->
                onAdEvent(event)
            }
        )

        // 订阅支付成功事件：应用支付后打开待解锁主题
        KidsRxBus.subscribeOnMain(
            this,
            KidsEvent.PAY_SUCCESS_CONFIRM,
            Consumer<Any> { state ->
                onPaySuccess(state)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter from the RecyclerView before the RxBus subscriptions made in
        // onCreate are dropped.
        binding.themeRv.adapter = null
        // 注销所有 RxBus 订阅，避免泄漏。
        KidsRxBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingUnlockItem = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The expose listener is attached only if updateClassify has already set a category by
        // this point.
        classifyItem?.let { classifyItem ->
            MainThemeListHelper.setupItemExposeListener(classifyItem, viewModelLazy.value.selectedIds, binding.themeRv, isAllTab())
        }

        // 收集支付状态：收到非空状态后刷新列表
        val subscribeStatusFlow = SubscribePao.statusFlow
        // Collected in the view's lifecycle scope; each non-null status rebuilds the list without
        // ad items.
        subscribeStatusFlow.collectIn(viewLifecycleOwner.lifecycleScope) { state ->
            state ?: return@collectIn
            // 刷新数据列表
            refreshPaintList()
        }

        viewLifecycleOwner.lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.CREATED) {
            // Each state is handled inside collect, so the suspend executeSchemeOpen finishes
            // before the next state is taken.
            pageStateFlow.collect { pageUiState ->
                when (pageUiState) {
                    is LoadingState -> {
                        binding.loadingView.setRotateEnable(true)
                        binding.loadingView.start()
                    }
                    is EmptyState -> {
                        binding.loadingView.setVisible(false)
                        // 空态：清空数据并展示错误视图，用于无数据兜底提示。
                        colorThemeAdapter.submitList(emptyList()) {
                            showErrorView()
                        }
                    }
                    is MainPaintListState -> {
                        binding.loadingView.setVisible(false)
                        colorThemeAdapter.submitList(pageUiState.items)
                        executeSchemeOpen(pageUiState.items)
                    }
                    is MainPaintListUpdateState -> {
                        binding.loadingView.setVisible(false)
                        // Rows whose content did not change are not rebound by the diff, so all
                        // rows are then told to reload their images.
                        colorThemeAdapter.submitList(pageUiState.items) {
                            refreshImages()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initBaseView() {
        // 初始化时关闭加载视图的旋转。
        binding.apply {
            loadingView.setRotateEnable(false)

            // themeRv 主题列表：配置适配器、布局与主题池。
            themeRv.apply {
                adapter = colorThemeAdapter
                // The field is qualified because inside apply, layoutManager would resolve to the
                // RecyclerView's own property.
                layoutManager = this@ThemeContentFragment.layoutManager
                // With no item animator, list updates and payload refreshes redraw rows directly,
                // with no change animation.
                itemAnimator = null
                // The top padding makes room for the header height from MainThemeListHelper. The
                // bottom padding lets the last rows scroll clear of the screen edge.
                setPadding(0, MainThemeListHelper.getHeaderHeight(), 0, 200.toPxInt())
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // 通栏项不留间距，其余项按屏幕比例留出间距。
                        if ((view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan == true) {
                            outRect.top = 0
                            outRect.bottom = 0
                            outRect.left = 0
                            outRect.right = 0
                        } else {
                            outRect.top = (AutoLayout.getScale() * 20).toInt()
                            outRect.bottom = (AutoLayout.getScale() * 25).toInt()
                            outRect.left = 24.toPxInt()
                            outRect.right = 24.toPxInt()
                        }
                    }
                })
                // Uses realPosition as it stands when this runs, which is 0 unless updateClassify
                // ran first.
                MainThemeListHelper.resetScrollInterrupt(this, realPosition)
                setRecycledViewPool(viewModelLazy.value.themeViewPool)
            }
        }

        val adapter = colorThemeAdapter
        adapter.setItemClickListener { view, position, item ->
            // 主题点击：未解锁拉起订阅，已解锁直接打开主题。
            val activity = activity ?: return@setItemClickListener
            if (item.isUnlock) {
                // 主题已解锁：执行打开主题流程。
                val wh = view.width.toFloat() / view.height.toFloat()
                MainThemeListHelper.openTheme(activity, item, wh, position, getCategoryName(), "首页", getClassifyId())
            } else {
                // 未解锁：记录待解锁主题并拉起订阅弹窗。
                val wh = view.width.toFloat() / view.height.toFloat()
                // Stored before the popup is shown, so the ad and payment callbacks can find this
                // theme afterwards.
                pendingUnlockItem = PendingUnlockItem(item, position, wh)
                // 显示订阅弹窗。
                SubscribePao.show(activity, SubscribePopupExtra(
                    "princess_artwork",
                    item.themeId,
                    item.isReward,
                    ResType.Path(item.picUrl),
                    SubscribePopupExtra.Type.Paint
                ))
            }
        }
        // Banner items that are neither model nor sticker do nothing when clicked.
        adapter.setBannerClickListener { item ->
            if (item.isModel) {
                val builder = ModelDressUpParam.CREATOR.newBuilder()
                    .setModelId("model001")
                    .setModelPath(KidsPathHelper.createAssetPath("model/model001"))
                    .setSource("首页")
                AioPagePoint.mainBannerClick("模特")
                activity?.let { activity ->
                    ThemeHelper.openModelDressUp(activity, builder.build())
                }
            } else if (item.isSticker) {
                AioPagePoint.mainBannerClick("饰品")
                // 贴纸活动
                activity?.let { activity ->
                    try {
                        // A failure to start the sticker screen is logged, so the banner tap does
                        // nothing instead of crashing.
                        val intent = Intent(activity, StickerPaintsActivity::class.java)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        KidsLogUtil.logException(e)
                    }
                }
            }
        }
    }

    /**
     * 展示错误视图：用于分类为空时展示空态兜底。
     */
    private fun showErrorView() {
        // 内容区：展示错误视图，等待用户重试。
        colorThemeAdapter.stateView = errorView
    }

    /**
     * 以刷新图片的 payload 通知全部项更新。
     */
    private fun refreshImages() {
        val adapter = colorThemeAdapter
        // Every row from 0 to itemCount is told to update with RefreshImagePayload, so a
        // payload-aware adapter can rebind only the image.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, ThemeListPayload.RefreshImagePayload)
    }

    /**
     * 处理 Scheme 打开主题：仅全部 Tab 生效，打开后滚动到目标项。
     */
    private suspend fun executeSchemeOpen(themeList: List<MainItem>) {
        // 非全部 Tab：跳过。
        if (!isAllTab()) return
        // Only theme items are passed to the helper; banner and ad entries are dropped.
        val list = themeList.filterIsInstance<ColorThemeItem>()
        if (list.isEmpty()) return
        val activity = activity ?: return
        dumpThemeHelper.openTheme(activity, lifecycle, list) { position ->
            // 找到目标项：滚动到指定位置，用于定位 Scheme 对应主题。
            val adapter = colorThemeAdapter
            // Positions outside the adapter's current range are ignored, so no scroll starts.
            if (position in 0 until adapter.itemCount) {
                val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // The value is milliseconds per pixel. On low-level phones 0.05 makes a
                        // 2000-pixel scroll take about 100 ms, against about 20 ms otherwise.
                        return if (UIUtil.isLowPhoneLevel()) 0.05f else 0.01f
                    }
                }
                smoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * 获取当前分类 ID，用于主题打开与统计。
     */
    private fun getClassifyId(): Int {
        // Before updateClassify runs, or with no category, this falls back to 0.
        return classifyItem?.categoryId ?: 0
    }

    /**
     * 获取分类名称：全部 Tab 返回固定值。
     */
    private fun getCategoryName(): String? {
        return if (isAllTab()) {
            "All"
        } else {
            classifyItem?.title
        }
    }

    /**
     * 判断是否为全部 Tab：realPosition 为 0 表示当前是“全部”分类。
     */
    private fun isAllTab(): Boolean {
        // realPosition defaults to 0, so a fragment with no category set counts as the all tab.
        return realPosition == 0
    }

    /**
     * 点击重试：检查网络并触发主列表刷新事件。
     */
    private fun onNetTryAgainClick() {
        // The click sound plays even when the network check then fails.
        SoundManager.getInstance().playClick()
        // 网络检查：无网络时提示，避免无效刷新。
        if (!KidsNetUtil.isConnected()) {
            // No refresh event is posted while offline; the toast is the only response.
            KidsToastUtil.showLongToastById(R.string.mvp_net_error)
            return
        }
        // 发送刷新事件：通知页面重新加载数据。
        KidsRxBus.post(KidsEvent.MAIN_REQUEST_REFRESH)
    }

    /**
     * 处理主题数据变更：刷新对应项。
     */
    private fun onThemeDataChanged(event: ThemeDataChangedEvent) {
        // 按主题 ID 更新对应项。
        colorThemeAdapter.updateThemePaintState(event.themeId, event.saved)
    }

    /**
     * 处理全局配置变更：重建分类 ID 为 0 的列表。
     */
    private fun onAppGlobalConfig(newState: Boolean) {
        // 仅对分类 ID 为 0 的列表生效。
        classifyItem?.let { classifyItem ->
            if (classifyItem.categoryId == 0) {
                // The stored positions are reused so the rebuild picks up the current ad rule and
                // banner config. Because the list already exists, it is published as an update
                // state.
                updateClassify(classifyItem, viewPagerPosition, realPosition)
            }
        }
    }

    /**
     * 处理广告事件：激励解锁成功后打开对应主题。
     */
    private fun onAdEvent(event: AdEvent) {
        // 广告结束：如果是当前待解锁主题，则执行激励确认逻辑。
        val pending = pendingUnlockItem ?: return
        // A theme opens only when the close event is for the theme recorded as rewardUnlockThemeId
        // and matches the pending one. A mismatch keeps pendingUnlockItem for a later event.
        if (AppGlobal.getValue(AppGlobal.Keys.rewardUnlockThemeId) == pending.item.themeId && event.isClose) {
            // 激励解锁成功：标记解锁并打开主题。
            if (event.reward) {
                KidsLogUtil.log(
                    KidsLogTag.KIS_AD_LOG,
                    "收到激励解锁，设置当前解锁的画作 %s",
                    pending.item.themeId
                )
                // The reward unlock is saved before opening, so it is recorded even if the
                // activity is gone.
                UnlockHelper.saveRewardUnlock(pending.item.themeId)
                val activity = activity ?: return
                MainThemeListHelper.openTheme(activity, pending.item, pending.ratio, pending.position, getCategoryName(), "首页", getClassifyId())
            }
            // Once the matching ad closes, the pending item is cleared whether or not the reward
            // was granted.
            pendingUnlockItem = null
        } else {
            KidsLogUtil.log(
                KidsLogTag.KIS_AD_LOG,
                "收到激励解锁，画作不匹配 %s %s",
                AppGlobal.getValue(AppGlobal.Keys.rewardUnlockThemeId),
                pending.item.themeId
            )
        }
    }

    /**
     * 处理支付成功事件：支付完成后打开待解锁主题。
     */
    private fun onPaySuccess(state: Any?) {
        // 支付成功：页面可见且来源为画作订阅时打开待解锁主题。
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            AppGlobal.getValue(AppGlobal.Keys.subscribeShowName) == "princess_artwork"
        ) {
            val pending = pendingUnlockItem ?: return
            val activity = activity ?: return
            // This reuses the pending item's saved position and ratio, so the theme opens as it
            // would from a click.
            MainThemeListHelper.openTheme(activity, pending.item, pending.ratio, pending.position, getCategoryName(), "首页", getClassifyId())
            pendingUnlockItem = null
        }
    }

    /**
     * ratio is the clicked view's width divided by its height, and position is the adapter
     * position from the click.
     */
    private data class PendingUnlockItem(
        val item: ColorThemeItem,
        val position: Int,
        val ratio: Float
    )

    /**
     * 移除当前列表中的广告项并以更新态重新提交；没有剩余项时不更新。
     */
    private fun refreshPaintList() {
        // 过滤掉当前数据源中的广告项。
        val currentState = pageStateFlow.value
        val mergedList = mutableListOf<MainItem>()
        /**
         * Becomes true once any non-ad item is kept; a list of only ads, or a state with no list,
         * leaves the flow unchanged.
         */
        var hasData = false
        when (currentState) {
            is MainPaintListState -> {
                currentState.items.forEach { item ->
                    if (item !is MainAdsItem) {
                        mergedList.add(item)
                        hasData = true
                    }
                }
            }
            is MainPaintListUpdateState -> {
                // [banner, t1, ad, t2] becomes [banner, t1, t2], and the banner stays at the top.
                currentState.items.forEach { item ->
                    if (item !is MainAdsItem) {
                        mergedList.add(item)
                        hasData = true
                    }
                }
            }
            else -> {}
        }
        if (hasData) {
            // Published as an update state, so the view refreshes images rather than running the
            // scheme open again.
            pageStateFlow.value = MainPaintListUpdateState(mergedList)
        }
    }
}
