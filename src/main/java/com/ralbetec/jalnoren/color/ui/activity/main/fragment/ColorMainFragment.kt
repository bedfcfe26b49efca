/*
 * Hosts the main coloring screen: a horizontal classify tab list paired with a ViewPager2 of
 * content pages, plus "my paintings" and gift buttons. Tab taps, centered tabs and page swipes all
 * write an index into the shared ColorMainViewModel, and one observer of currentPosition moves the
 * tab list, adapter selection and pager together. The classify list arrives from the presenter
 * through showClassifyList, which fills both adapters and completes mainLoadDeferred.
 * OPEN_MAIN_TAB events wait on that deferred before jumping. Page changes that arrive while the
 * fragment is not resumed are held in pendingResumeAction and applied in onResume.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentMainBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.state.SuccessState
import com.ralbetec.jalnoren.color.helper.GraftPaintDataHelper
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainContract
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainPresenter
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopContentFragmentAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopMainClassifyAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.popup.GraftGiftPopup
import com.ralbetec.jalnoren.color.ui.popup.MyPaintingsPopup
import com.ralbetec.jalnoren.color.ui.popup.guide.MyPaintsGuide
import com.ralbetec.jalnoren.color.util.applicationViewModels
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The fragment is its own ColorMainContract.View, so presenter results land in showClassifyList
 * and showClassifyItem below.
 */
class ColorMainFragment :
    BaseMvpFragment<ColorFragmentMainBinding, ColorMainContract.View, ColorMainPresenter>(),
    ColorMainContract.View {

    /** 分类列表适配器 */
    private val classifyAdapter = LoopMainClassifyAdapter(this::onClassifyTabSelected)

    /** ViewPager 的页面适配器，根据分类列表实例化对应的 Fragment */
    private val classifyPageAdapter: LoopContentFragmentAdapter by lazy {
        // Uses the child fragment manager and this fragment's lifecycle, so content page fragments
        // are owned by this fragment.
        LoopContentFragmentAdapter(this.childFragmentManager,this.lifecycle)
    }
    /** ViewModel，用于管理 UI 相关的数据和状态 */
    private val viewModel: ColorMainViewModel by applicationViewModels()
    /** 未处于 RESUMED 状态时暂存的切页动作，在 onResume 时执行 */
    private var pendingResumeAction: (() -> Unit)? = null

    /** 分类列表首次加载完成的信号，完成后置空 */
    private var mainLoadDeferred: CompletableDeferred<Unit>? = CompletableDeferred<Unit>()

    /**
     * Created on first show, then reused for each later show.
     */
    private val myPaintingsPopup: MyPaintingsPopup by lazy {
        MyPaintingsPopup(
            requireActivity(),
            viewModel
        )
    }

    override fun createBinding(
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): ColorFragmentMainBinding {
        // Inflated with attachToParent false; the base class decides where the root goes.
        return ColorFragmentMainBinding.inflate(
            LayoutInflater.from(
                requireContext()
            ), container, false
        )
    }

    override fun createPresenter(): ColorMainPresenter {
        return ColorMainPresenter()
    }

    override fun createBaseView(): ColorMainContract.View {
        return this
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        binding.themeClassifyRv.apply {
            setAdapter(classifyAdapter)
            // A tab that settles in the center becomes the current position, just like a tap or a
            // swipe.
            onItemCentered = { position -> viewModel.setCurrentPosition(position) }
            setItemAnimator(null)
        }

        binding.themeVp.setupViewPager(classifyPageAdapter){
            // On every page selection, keeps at least one page created on each side of the current
            // one; the limit is only raised, never lowered.
            if (binding.themeVp.offscreenPageLimit < 1) {
                binding.themeVp.offscreenPageLimit = 1
            }
            viewModel.setCurrentPosition(it)
        }
        // Both preloads run concurrently and are both awaited, so loadClassify(false) never starts
        // before either finishes. Config and material color requests then run on Main, and
        // installed themes are unzipped last, back on IO.
        lifecycleScope.launch(context = Dispatchers.IO) {
            showLoadingView()
            val preloadMain = async {
                if (ConfigInitHelper.getInstance().developConfig.isEnableMainItemPreload) {
                    viewModel.preloadViewHolder(this@ColorMainFragment.context ?: BBModuleManager.getContext())
                }
            }
            val preloadCommunity = async {
                if (ConfigInitHelper.getInstance().developConfig.isEnableMainItemPreload) {
                    viewModel.preloadCommunityHolder(this@ColorMainFragment.context ?: BBModuleManager.getContext())
                }
            }
            preloadMain.await()
            preloadCommunity.await()
            presenter.loadClassify(false)
            withContext(context = Dispatchers.Main) {
                presenter.requestModelConfig()
                presenter.requestMaterialColorData()
            }
            ThemeDataHelper.unzipInstalledThemes()
        }

        // Single sink for position changes; only positive positions move anything.
        viewModel.currentPosition.observe(this) { position: Int ->
            if (position > 0) {
                binding.themeClassifyRv.animateToPosition(position)
                classifyAdapter.setCurrentPosition(position, false)
                // Resumed: animate the pager now and drop any stale pending jump. Otherwise keep
                // only the latest target, applied without animation in onResume.
                if (lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (binding.themeVp.currentItem != position) {
                        binding.themeVp.setCurrentItem(position, true)
                    }
                    pendingResumeAction = null
                } else {
                    pendingResumeAction = {
                        if (binding.themeVp.currentItem != position) {
                            binding.themeVp.setCurrentItem(position, false)
                        }
                    }
                }
            }
        }

        binding.btnToMyPainting.let {
            it.setOnClickListener { v: View ->
                if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                myPaintingsPopup.show()
            }
        }
        // The gift entry is set up only when GraftColoringPao.isOtherApp() is true; otherwise its
        // image and click handler are never set here.
        if (GraftColoringPao.isOtherApp()) {
            // Low-level phones get a static drawable instead of the PAG animation asset.
            if (UIUtil.isLowPhoneLevel()) {
                binding.btnGift.setImageResource(R.drawable.color_btn_graft_gift)
            } else {
                binding.btnGift.loadPagAsset("pag/color_graft_gift_enter.pag")
            }
            binding.btnGift.let {
                it.setOnClickListener { v: View ->
                    if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
                    SoundManager.getInstance().playClick()
                    // If the graft offer no longer applies, the click only refreshes visibility,
                    // which hides the button.
                    if (GraftPaintDataHelper.shouldShowGraft()) {
                        val popup: BaseXPopup = GraftGiftPopup(requireActivity())
                        popup.setCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                super.onDismiss()
                                updateGiftButton()
                            }

                            override fun onShow() {
                                super.onShow()
                                // The button is hidden while the popup is open and restored from
                                // shouldShowGraft() on dismiss.
                                binding.btnGift.setVisible(false)
                            }
                        })
                        popup.show()
                    } else {
                        updateGiftButton()
                    }
                }
            }
        }
    }

    override fun loadData() {
        // Same request as the refresh path, but with true instead of false.
        presenter.loadClassify(true)
    }


    /** 打开主页tab </br> */
    private fun onOpenMainTab(deferred: CompletableDeferred<Unit>?, tab: Int) {
        // Negative tab indexes are ignored.
        if (tab < 0) {
            return
        }
        lifecycleScope.launch {
            // Waits until the first classify list has been applied; a null deferred means that
            // already happened, so no wait.
            deferred?.await()
            val size = classifyAdapter.currentList.size
            // With an empty list there is no cycle to map the tab into.
            if (size <= 0) {
                return@launch
            }
            val midCycle = classifyAdapter.currentPosition
            // Maps tab to the same index inside the cycle that holds the current position, e.g.
            // size 5, currentPosition 12, tab 3: 12 - 2 + 3 = 13.
            val position = (midCycle - midCycle % size) + tab
            binding.themeClassifyRv.animateToPosition(position)
            classifyAdapter.setCurrentPosition(position, false)
            // Same resumed/pending split as the currentPosition observer.
            if (lifecycle.currentState === Lifecycle.State.RESUMED) {
                if (binding.themeVp.currentItem != position) {
                    binding.themeVp.setCurrentItem(position, true)
                }
                pendingResumeAction = null
            } else {
                pendingResumeAction = {
                    if (binding.themeVp.currentItem != position) {
                        binding.themeVp.setCurrentItem(position, false)
                    }
                }
            }
        }
    }

    /** 类型为 1 时打开我的画弹窗 */
    private fun onPopupShow(type: Int?) {
        // Any other type, including null, does nothing.
        if (type == 1) {
            myPaintingsPopup.show()
        }
    }

    /** 更新礼物按钮显示状态 */
    private fun updateGiftButton() {
        // Visibility follows shouldShowGraft() each time; called after list loads, popup dismiss
        // and every onResume.
        binding.btnGift.setVisible(GraftPaintDataHelper.shouldShowGraft())
    }

    /** 分类列表点击后处理 */
    private fun onClassifyTabSelected(index: Int) {
        viewModel.setCurrentPosition(index)
    }

    /**
     * The view model's extraData receives every mapped item, but only items with showInMain go to
     * the tab and page adapters.
     */
    override fun showClassifyList(classifyList: ColorThemeClassifyList, success: Runnable) {
        ThemeDataHelper.setClassifyList(classifyList)
        success.run()
        val items = classifyList.map { MainClassifyItem.fromColorThemeItem(it) }
        val filtered = items.filter { it.showInMain }
        viewModel.extraData.value = items
        // Skips scrolling only on a reload whose filtered count differs from what the tab adapter
        // already shows; the first load (empty adapter) never skips.
        val skipScroll = filtered.size != classifyAdapter.currentItems.size && classifyAdapter.currentItems.isNotEmpty()

        fun applyClassifyList() {
            viewModel.loadingState.value = SuccessState
            // The returned flag from the tab adapter is passed to the page adapter so both agree
            // on whether to move.
            val shouldScroll = classifyAdapter.scrollToItem(binding.themeClassifyRv, skipScroll)
            classifyPageAdapter.setData(binding.themeVp, filtered, shouldScroll)
            viewModel.requestingFlag.set(true)
            // Completing and then clearing means only the first applied list releases waiting
            // OPEN_MAIN_TAB handlers; later reloads find null.
            mainLoadDeferred?.complete(Unit)
            mainLoadDeferred = null
        }
        // applyClassifyList runs in the submitList commit callback, once the tab adapter holds the
        // new list.
        classifyAdapter.submitList(filtered) { applyClassifyList() }
        updateGiftButton()
    }


    override fun showClassifyItem(item: ColorThemeClassifyItem?) {
        // Only forwards the item, null included, to the view model.
        viewModel.fansMsgData.value = item
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every KidsRxBus subscription registered under this fragment in onViewCreated.
        KidsRxBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs at most once; clearing it stops a later resume from jumping again.
        pendingResumeAction?.invoke()
        pendingResumeAction = null
        updateGiftButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听窗口内嵌，调整分类列表和“我的画”按钮的边距
        WindowInsetsOwner.getOwner(requireActivity())?.observeInsets(
            viewLifecycleOwner,
            applyThemeInsets()
        )
        // The "my paintings" button follows gesture insets, the tab list follows regular insets.
        WindowInsetsOwner.getOwner(requireActivity())?.observeGestureInsets(
            viewLifecycleOwner,
            applyMyPaintingInsets()
        )
        KidsRxBus.subscribeOnMain(
            this,
            KidsEvent.MAIN_REQUEST_REFRESH
        ) { event: Any? ->
            onMainRequestRefresh(
                event
            )
        }
        // The guide debug event is subscribed only in debug builds.
        if (KidsAppUtil.isDebug()) {
            KidsRxBus.subscribeOnMain(
                this,
                KidsEvent.SHOW_GUIDE_DEBUG
            ) { visibleCount ->
                onShowGuideDebug(
                    visibleCount as Int?
                )
            }
        }
        KidsRxBus.subscribeOnMain(this, KidsEvent.POPUP_SHOW) { event ->
            onPopupShow(
                event as Int?
            )
        }
        // Captured now. If the view is recreated after the first load, this is null and
        // OPEN_MAIN_TAB jumps at once.
        val completableDeferred = mainLoadDeferred
        KidsRxBus.subscribeOnMain(
            this,
            KidsEvent.OPEN_MAIN_TAB
        ) { tab ->
            onOpenMainTab(
                completableDeferred,
                tab as Int
            )
        }
    }

    private fun onShowGuideDebug(visibleCount: Int?) {
        // The guide is shown only when the event value equals 6.
        if (visibleCount == 6) {
            val dialog = MyPaintsGuide(requireActivity())
            dialog.show()
        }
    }
    /** 应用窗口内嵌信息 */
    private fun applyThemeInsets(): Observer<Insets> {
        return Observer<Insets> { insets ->
            Timber.tag("窗口内嵌").d("ColorMainFragment#WindowInsetsOwner = %s", insets)
            //设置 themeClassifyRv 的 margin
            val layoutParams = binding.themeClassifyRv.layoutParams as MarginLayoutParams
            // The tab list's top margin equals the top inset exactly, with no extra offset.
            layoutParams.topMargin = insets.top
            binding.themeClassifyRv.layoutParams = layoutParams
        }
    }

    private fun applyMyPaintingInsets(): Observer<Insets> {
        return Observer<Insets> { insets ->
            if (binding.btnToMyPainting != null) {
                val params = binding.btnToMyPainting.layoutParams
                if (binding.btnToMyPainting.layoutParams is MarginLayoutParams) {
                    val mlp = params as MarginLayoutParams
                    // The bottom margin is the gesture bottom inset plus 163 converted by
                    // pxToAutoInt; layoutParams are reassigned so the new margin is applied.
                    mlp.bottomMargin = insets.bottom + 163.pxToAutoInt()
                    binding.btnToMyPainting.layoutParams = mlp
                }
            }
        }
    }

    private fun onMainRequestRefresh(event: Any?) {
        // The event payload is ignored; every refresh reloads the classify list with false.
        presenter.loadClassify(false)
    }
}

/**
 * Sets the pager's adapter and reports every selected page to [onSelected].
 */
internal fun ViewPager2.setupViewPager(pagerAdapter: RecyclerView.Adapter<*>, onSelected: (Int) -> Unit) {
    adapter = pagerAdapter
    // Each call adds one more callback; here it feeds every page change into
    // viewModel.setCurrentPosition.
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onSelected(position)
        }
    })
}
