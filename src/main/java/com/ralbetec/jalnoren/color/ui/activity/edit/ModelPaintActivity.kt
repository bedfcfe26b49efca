/*
 * Hosts a painting screen for one model, driven by a ModelPaintParam. onCreate reads that param
 * from the intent or saved state and shows a loading view. onInit then inflates the layout lazily,
 * binds it, wires the listeners and loads the model into the GL surface. The param and the binding
 * are the shared state, and the helpers read both through lambdas at call time. Work is saved on
 * system back, on the back button and in onPause, and the RxBus subscriptions made in onCreate are
 * dropped in onDestroy.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityModelPaintBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import com.ralbetec.jalnoren.graft.BBGraftManager
import io.reactivex.functions.Consumer
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模特涂色页：托管视图绑定、引导与数据加载。
 */
class ModelPaintActivity : BaseInitActivity(), IPageIdentify.IPaintPage {

    /**
     * Assigned only inside the inflate callback in onInit, so code that can run earlier, such as
     * onPause, must check isInitialized first.
     */
    lateinit var binding: ColorActivityModelPaintBinding

    private val lazyInflater = LazyInflater(this, false)

    /**
     * The default instance is replaced in onCreate and written back out in onSaveInstanceState.
     */
    var paintParam = ModelPaintParam()

    /**
     * The lambda reads paintParam each time it is called, so the helper sees the value assigned in
     * onCreate even though it is built when the activity is constructed.
     */
    internal val paintGuideHelper = PaintGuideHelper(this, { paintParam.pageFrom })
    /**
     * getSurfaceView and getIvSaveView touch binding, so the helper must not call them before
     * onInit has bound the layout.
     */
    internal val paintActivityHelper = PaintActivityHelper(
        activity = this,
        getThemeId = { paintParam.modelId },
        getDrawId = { paintParam.drawId },
        getSurfaceView = { binding.glSurfaceView },
        getIvSaveView = { binding.ivSave },
        getDiyType = { 1 },
    )
    /**
     * The predicate passed here always returns true.
     */
    internal val paintLoadingController = PaintLoadingController(this) { true }

    override fun needsDelayedInit(): Boolean = true
    private var holderController: ActivityHolderController? = null

    /**
     * Enabled from construction but only added to the dispatcher in onInit, after initData
     * succeeds. finish runs only when saveRecord returns true, so a failed save keeps the user on
     * the page.
     */
    private val onBackPressedSaveCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch {
                if (binding.glSurfaceView.saveRecord(paintParam)) {
                    finish()
                }
            }
        }
    }

    /** 根据系统栏高度调整顶部栏与画笔模式切换的上边距 */
    private fun applyInsets(binding: ColorActivityModelPaintBinding, insets: Insets) {
        // The safe call is needed because the binding field is nullable, meaning this view may be
        // missing from some layout variants. For example, with insets.top 48 and 54.toPxInt()
        // equal to 108, topMargin becomes 24 + 108 = 132.
        binding.topLayout?.let { top ->
            if (top.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = top.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = insets.top / 2 + 54.toPxInt()
                top.layoutParams = lp
            }
        }
        // Same rule as the top bar, but with a base of 56 instead of 54, so the switch sits
        // slightly lower.
        binding.paintModeSwitch?.let { top ->
            if (top.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = top.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = insets.top / 2 + 56.toPxInt()
                top.layoutParams = lp
            }
        }
    }

    /**
     * Supplies the loading controller's view as the view shown while the content is not ready.
     */
    override fun getLaunchView(): View {
        return paintLoadingController.getLoadingView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 取消转场动画，直接打开
        overridePendingTransition(0, 0)
        // Assigned before super.onCreate so the param is already set when the base class starts
        // its setup. savedInstanceState lets a recreated activity restore the saved param.
        paintParam = ModelPaintParam.CREATOR.fromIntent(intent, savedInstanceState)
        super.onCreate(savedInstanceState)
        initRxListener()
        // Built from the param's binder here, but notifyService is only called once the layout is
        // bound in onInit.
        holderController = ActivityHolderController(paintParam.activityBinder)
        paintLoadingController.applyLoadingView({ it.showModelLoading() }, { it.showImageUrl(paintParam.drawId) })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Progress moves to 70 before inflation starts, and waitProgressToEnd completes it after
        // data loads.
        paintLoadingController.updateProgress(70)
        // The order inside this callback matters: bind, notify, set content, views, listeners,
        // then the suspend initData. The later steps depend on binding being assigned.
        lazyInflater.inflateContentView(R.layout.color_activity_model_paint) {
            binding = ColorActivityModelPaintBinding.bind(it)
            holderController?.notifyService()
            setContentView(it)
            initView(binding)
            initListener(binding)
            // Only Error is caught. On it the error is logged, a toast is shown in test builds and
            // the activity finishes before the back callback or any guide is set up.
            try {
                initData(binding)
            } catch (e: Error) {
                KidsLogUtil.logException(e)
                if (KidsAppUtil.isTestVersion()) {
                    KidsToastUtil.showShortToast("出现异常：${e.message}")
                }
                finish()
                return@inflateContentView
            }
            onBackPressedDispatcher.addCallback(this, onBackPressedSaveCallback)
            paintLoadingController.waitProgressToEnd()
            // The holder view is removed 100 ms after loading is told to finish.
            activityCreateInitHandler.removeHolderViewDelayed(100.milliseconds)
            AioAdPoint.setModel("模特")
            AioAdPoint.setArtwork("模特")
            // These two flags record what happened during the guide block so the finally step can
            // react to them.
            var brushMode = false
            var guideShown = false
            // The popup is shown only if the activity is already resumed when loading ends.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                SubscribePao.showInterstitialPopup(this, SubscribePopupExtra.Type.DressUp)
            }
            // When the brush mode is locked, all guides and brush animations below are skipped.
            if (PaintHelper.isBrushModeLocked()) return@inflateContentView

            try {
                // hiddenFlag stays true only while the guides run; the finally block resets it
                // even if a guide throws.
                AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, true)
                if (PaintHelper.modeState.value == PaintMode.Brush) {
                    binding.layoutPalette.startBrushEnterAnimation()
                    brushMode = true
                }
                // The scale guide is independent, while the fill-color and brightness guides are
                // exclusive, so at most one of those two is shown.
                if (paintGuideHelper.shouldShowNewbieScaleGuide()) {
                    paintGuideHelper.showScaleGuide(binding.glSurfaceView)
                    SpKeyColor.isEditedOnce = true
                }
                if (paintGuideHelper.shouldShowFillColorGuide()) {
                    showRevokeGuide()
                    guideShown = true
                } else if (paintGuideHelper.shouldShowBrightnessGuide()) {
                    showPaletteGuide()
                    guideShown = true
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e)
            } finally {
                AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, false)
                // The brush selection is refreshed only when the brush animation started and a
                // guide was also shown.
                if (brushMode && guideShown) {
                    binding.layoutPalette.refreshBrushSelection()
                }
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param binding 视图绑定实例
     */
    private suspend fun initData(binding: ColorActivityModelPaintBinding) {
        // The palette list is built before the suspend model load. Recent-id bookkeeping comes
        // last so that a load failure skips it.
        binding.layoutPalette.initPaletteList()
        binding.glSurfaceView.loadModel(paintParam)
        try {
            val recentList = SpKeyColor.recentModelIds
            if (!recentList.contains(paintParam.drawId)) {
                // The id is appended only if absent: [a, b] with drawId c becomes [a, b, c], while
                // drawId b leaves the list unchanged. Exceptions here are ignored, so the load
                // still counts as successful.
                SpKeyColor.recentModelIds = ArrayList(recentList + paintParam.drawId)
            }
        } catch (e: Exception) {
        }
    }

    private fun initListener(binding: ColorActivityModelPaintBinding) {
        // Taps within 2000 ms are ignored. Nothing happens unless saveRecord succeeds.
        binding.ivBack?.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 2000L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            //保存记录
            lifecycleScope.launch {
                val saveSuccess = binding.glSurfaceView.saveRecord(paintParam)
                if (saveSuccess) {
                    AioDiyPoint.modelPageChanged("涂色", "上一步")
                    // The dress-up page is reopened only for dress-up entries that carry a
                    // non-empty modelId, and the activity exits either way.
                    if (paintParam.isDressUpEntry() && paintParam.modelId.isNotEmpty()) {
                        ThemeHelper.openModelDressUp(
                            this@ModelPaintActivity,
                            ModelDressUpParam.Builder()
                                .setModelId(paintParam.modelId)
                                .setModelPath(paintParam.modelPath)
                                .setModelDrawId(paintParam.drawId)
                                .setPaintDrawId(paintParam.paintDrawId)
                                .setSource("模特涂色")
                                .build()
                        )
                    }
                    paintActivityHelper.exitActivity()
                }
            }
        }
        binding.ivScale.setOnClickListener {
            paintActivityHelper.toggleScale()
        }
        // Keeps ivScale in step with the helper's scale state.
        paintActivityHelper.setScaleStateListener(binding.ivScale)
        paintActivityHelper.setGlStackListener(binding.ivClear, binding.ivgRevoke, binding.ivForward)
        paintGuideHelper.checkAndSetClickAnim(binding.contentLayout, binding.glSurfaceView)
        paintActivityHelper.setNextAnimHelper()
        paintActivityHelper.setGlStackListener(binding.ivClear, binding.ivgRevoke, binding.ivForward)
        // 单步撤销
        binding.ivgRevoke.setOnClickListener {
            paintActivityHelper.onRevoke()
        }
        binding.ivForward.setOnClickListener {
            paintActivityHelper.onForward()
        }
        binding.ivClear.setOnClickListener {
            paintActivityHelper.showClearPopup()
        }
        // 随机填充
        binding.ivRandomFill.setOnClickListener {
            // After a random fill, the revoke tip is offered once.
            paintActivityHelper.onRandomColor()
            handleShowRevokePopTips()
        }
        // 画笔和调色盘颜色绑定，调色盘选择颜色
        binding.layoutPalette.setOnPaintResourceSelected {
            // Each palette pick is forwarded to the GL surface as its paint resource.
            binding.glSurfaceView.setPaintResource(it)
        }
        //背景音乐
        binding.ivBgmPlayer?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            paintActivityHelper.showBgmSelectPopup()
        }
        // Taps within 5000 ms are ignored. The completed loading view and a holder view that lasts
        // at most 20 seconds cover the screen while the sticker page opens, and this activity
        // finishes once openStickerPage returns.
        binding.ivSave?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 5000L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            //显示加载弹窗
            paintLoadingController.showCompleted()
            activityCreateInitHandler.showHolderViewWithDelay(20.seconds)
            paintLoadingController.updateProgress(20)
            lifecycleScope.launch {
                AioDiyPoint.modelPageChanged("涂色", "下一步")
                binding.glSurfaceView.openStickerPage(this@ModelPaintActivity, paintParam)
                finish()
            }
        }
        binding.ivTouch.setOnClickListener {
            // Flips the shared flow, and the collector below mirrors the new value into ivTouch's
            // selected state.
            AppGlobal.interstitialLoadedFlow.value = !AppGlobal.interstitialLoadedFlow.value
        }
        // Collected in lifecycleScope, so the collection stops when the activity is destroyed.
        lifecycleScope.launch {
            AppGlobal.interstitialLoadedFlow.collect {
                binding.ivTouch.isSelected = it
            }
        }
        // 画笔模式切换
        PaintHelper.modeState
            .collectIn(lifecycleScope) { mode ->
                binding.ivTouch.setVisible(mode != PaintMode.Normal)
            }
    }

    private fun initView(binding: ColorActivityModelPaintBinding) {
        // In test builds only, the picked color is shown as text and updated from pickColorFlow.
        if (KidsAppUtil.isTestVersion()) {
            binding.tvPickColor.setVisible(true)
            lifecycleScope.launch {
                binding.glSurfaceView.pickColorFlow.collect {
                    binding.tvPickColor.text = "选中颜色: $it"
                }
            }
        }
        // Margins are recomputed on each insets update, not only once.
        windowInsetsOwner.observeInsets(this) { insets ->
            applyInsets(binding, insets)
        }
    }

    private fun handleShowRevokePopTips() {
        lifecycleScope.launch {
            // The flag is set before the tip is shown, so the tip appears at most once even if
            // showing it fails or the activity closes.
            if (SpKeyColor.isRevokeTipShown) return@launch
            SpKeyColor.isRevokeTipShown = true
            paintGuideHelper.handleShowRevokePopTips(binding.tvMsgBubble)
        }
    }

    /**
     * 显示调色盘引导
     */
    internal suspend fun showPaletteGuide() {
        paintGuideHelper.showBrightnessGuide(binding.layoutPalette)
    }

    /**
     * 显示撤销引导
     */
    internal suspend fun showRevokeGuide() {
        paintGuideHelper.showFillColorGuide(binding.layoutPalette, binding.glSurfaceView, binding.ivgRevoke)
    }

    /**
     * 显示缩放引导
     */
    internal fun showScaleGuide() {
        paintGuideHelper.showScaleGuidePagIfEnabled(binding.glSurfaceView, binding.ivScale)
    }

    private fun initRxListener() {
        // A DRAW_SAME_COLOR event shows the scale guide only when the helper allows it.
        KidsRxBus.subscribeOnMain(this, KidsEvent.DRAW_SAME_COLOR, Consumer<Boolean> {
            if (paintGuideHelper.shouldShowScaleGuide()) {
                showScaleGuide()
            }
        })
        if (KidsAppUtil.isTestVersion()) {
            // Debug-only hook: after 500 ms, codes 1, 2, 8 and 9 trigger the matching guide, and
            // any other value is ignored.
            KidsRxBus.subscribeOnMain(this, KidsEvent.SHOW_GUIDE_DEBUG, Consumer<Int> {
                lifecycleScope.launch {
                    delay(500)
                    when (it) {
                        1 -> showRevokeGuide()
                        2 -> showPaletteGuide()
                        8 -> paintGuideHelper.handleShowRevokePopTips(binding.tvMsgBubble)
                        9 -> showScaleGuide()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the click animation and removes every RxBus subscription registered with this
        // activity as the key.
        paintGuideHelper.dismissClickAnim()
        KidsRxBus.unregister(this)
    }

    override fun onPause() {
        // Pause can arrive before the layout is inflated, so the canvas is saved only when binding
        // exists.
        if (::binding.isInitialized) {
            binding.glSurfaceView.saveCanvas()
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the class name, and onCreate passes savedInstanceState back to fromIntent
        // when the activity is recreated.
        outState.putParcelable(ModelPaintParam::class.java.name, paintParam)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time focus is regained in princess mode, UNLOCK_ITEM_SELECT is posted with the
        // current isVip result.
        if (hasFocus && GraftColoringPao.isPrincessMode()) {
            KidsRxBus.postWithKey(
                KidsEvent.UNLOCK_ITEM_SELECT,
                BBGraftManager.getInstance().isVip()
            )
        }
    }

}
