/*
 * Shows a grid of DIY sticker paints and opens the chosen one in the editor. onCreate reads the
 * open parameters and starts a paint loading view, which serves as the launch view while the
 * delayed init is pending. onInit then inflates the page, wires the list and window insets, and
 * starts loading data. The view model's UI state drives the adapter: either the sticker list or a
 * loading or empty state view. The adapter calls open on a tap, which checks the sticker file,
 * blocks quick repeats and routes to the editor.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.once.KidsOnce
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.widgets.MainBackgroundView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityStickerPaintsPageBinding
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.StickerDataUIState
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintsAdapter
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.popup.diy.StickerPaintSelectPopup
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.PaintLoadingView
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StickerPaintsActivity : BaseInitActivity() {

    /**
     * Stays null until the inflation callback in onInit runs, so getBinding throws if initViews or
     * initData run earlier.
     */
    private var binding: ColorActivityStickerPaintsPageBinding? = null

    private val lazyInflater = LazyInflater(this)

    var openParam: StickerPaintsParam? = null

    /**
     * The adapter gets open as its item callback and receives its Boolean result.
     */
    private val adapter = DiyStickerPaintsAdapter(lifecycle, ::open)

    /**
     * Built only when the empty or error state first needs it; retry calls loadStickers again, and
     * the collector in initData picks up the new states.
     */
    private val emptyViewLazy = lazy {
        ContentEmptyView(this).apply {
            showStickerPageRetry {
                AioClickPoint.goClick()
                viewModel.loadStickers()
            }
        }
    }
    private val pageLoadingViewLazy = lazy {
        PaintLoadingView(this)
    }
    private val loadingViewLazy=lazy {
        ColorLoadingView(this)
    }
    /**
     * Holder for the viewModels delegate; the viewModel property at the end of the class reads
     * through it.
     */
    private val viewModelLazy = viewModels<StickerPaintsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the intent or from saved state and may be null; then every pageFrom
        // comparison in open fails and the DIY-module labels are used.
        openParam = StickerPaintsParam.CREATOR.fromIntent(intent, savedInstanceState)
        // The first access here creates paintLoadingView, so it exists before getLaunchView asks
        // for it.
        paintLoadingView.showStickerLoading()
        paintLoadingView.startProgress(80)
    }

    override fun onDestroy() {
        // Detaches the adapter so the RecyclerView lets go of it before the activity is destroyed.
        binding?.rvLocal?.adapter = null
        super.onDestroy()
    }

    override fun getLaunchView(): View = paintLoadingView

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        lazyInflater.inflateContentView(R.layout.color_activity_sticker_paints_page) { inflated ->
            binding = ColorActivityStickerPaintsPageBinding.bind(inflated)
            setContentView(inflated)
            initViews()
            initData()
            paintLoadingView.waitForFrameRanges(3000L)
            // Removes the launch holder view 100 ms after the content is set.
            activityCreateInitHandler.removeHolderViewDelayed(100.toDuration(DurationUnit.MILLISECONDS))
            // 页面进入埋点
            DiySharjahPoint.reportStickerEnter()
        }

    }

    override fun needsDelayedInit(): Boolean = true

    private fun getBinding(): ColorActivityStickerPaintsPageBinding = binding!!

    private fun initViews() {
        getBinding().flClose?.setOnClickListener {
            // Ignores taps that come within 800 ms of the last tap on the close button.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            finish()
        }
        with(getBinding().rvLocal) {
            adapter = this@StickerPaintsActivity.adapter
            layoutManager = MainStaggeredGridLayoutManager()
            // Setting no animator means submitList and state-view swaps redraw without item
            // animations.
            itemAnimator = null
            MainThemeListHelper.setListPadding(this, 30.toPxInt())
            MainThemeListHelper.applyItemDecoration(this)
        }
        getBinding().vBg.background = DrawableCache.createBorderDrawable()
        getBinding().backgroundView.setType(MainBackgroundView.BackgroundType.Sticker)
        windowInsetsOwner.observeInsets(this, Observer<Insets> { it ->
            getBinding().spTop?.let { v ->
                if (v.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                    // Half of the top inset, for example a 96 px status bar inset gives a 48 px
                    // margin.
                    lp.topMargin = (it.top / 2)
                    v.layoutParams = lp
                }

            }

        })
    }

    private var lastClickedItem: DiyStickerPaintItem? = null
    /**
     * Returns true for every valid sticker, even when a repeat open is blocked, and false only
     * when the validity check fails.
     */
    internal fun open(item: DiyStickerPaintItem): Boolean = if (ThemePathHelper.isDiyStickerValid(item.dataBean.paintId, item.dataBean.getFileMd5Value())) {
        // 3秒内重复打开同一贴纸图时拦截
        if (KidsOnce.isWithinWindow(item.paintId, 3000L) && lastClickedItem == item) {
            if (KidsAppUtil.isDebug()) {
                KidsToastUtil.showShortToast("Debug:5s内重复打开同一个拦截")
            }
        } else {
            KidsOnce.record(item.paintId)
            lastClickedItem = item
            // 贴纸选择埋点
            val source = if (openParam?.pageFrom == "贴纸页") "画作添加贴纸入口" else "DIY模块入口"
            AioDiyPoint.stickerSelect(source, item.paintId)
            DiySharjahPoint.reportStickerSelect(
                if (openParam?.pageFrom == "贴纸页") "画图入口" else "DIY模块",
                item.paintId
            )
            // Left unbuilt here, because the popup receives the builder while the direct path
            // builds it itself.
            val param = EditPageOpenParam.Builder()
                .setThemeId(item.dataBean.paintId)
                .setPageFrom(if (openParam?.pageFrom == "贴纸页") "贴纸页" else "贴纸DIY")
            val records = DrawRecordManager.getInstance().getThemeRecordByPaintId(item.dataBean.paintId)
            // If the paint already has saved draw records, the popup lets the user pick among
            // them; if not, the editor opens directly.
            if (records != null && records.recordListDesc.isNotEmpty()) {
                StickerPaintSelectPopup(this@StickerPaintsActivity, records.recordListDesc, param, 1f)
                    .show()
            } else {
                ThemeHelper.openStickerPaintEdit(this@StickerPaintsActivity, param.build())
            }
        }

        true
    } else {
        false
    }

    private fun initData() {
        viewModel.loadStickers()
        // Collection stops below STARTED and restarts each time the activity returns to STARTED.
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiState.collect { uiState ->
                when (uiState) {
                    is StickerDataUIState -> {
                        // The list replaces whatever state view the loading, empty or error branch
                        // set before.
                        adapter.submitList(uiState.data)
                    }

                    is LoadingState -> {
                        adapter.stateView = colorLoadingView
                    }

                    is EmptyState, is ErrorState -> {
                        // Empty and error states share the retry view.
                        adapter.stateView = contentEmptyView
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * These delegated properties come after their lazy holders, so the holders are set up before
     * any access through them.
     */
    private val contentEmptyView by emptyViewLazy
    private val colorLoadingView by loadingViewLazy
    private val paintLoadingView by pageLoadingViewLazy
    private val viewModel by viewModelLazy
}
