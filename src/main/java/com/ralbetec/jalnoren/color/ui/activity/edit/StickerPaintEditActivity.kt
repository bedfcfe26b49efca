package com.ralbetec.jalnoren.color.ui.activity.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.crash.getHandler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityStickerPaintBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.core.PaintParam
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.core.sticker.StickerPaintGLSurfaceView
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.view.PaintLoadingView
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import java.io.File
import kotlinx.coroutines.launch

/**
 * 贴纸绘画编辑页（[com.ralbetec.jalnoren.color.core.sticker.StickerPaintGLSurfaceView] 渲染）。
 */
class StickerPaintEditActivity : BasePaintEditActivity<ColorActivityStickerPaintBinding>(), IPageIdentify.IPaintPage {

    /** 页面加载动画和进度条 */
    private val pageLoadingView by lazy {
        // Created lazily on first access, which happens in onCreate, and turned on to show its
        // progress text; getLaunchView returns this same instance.
        PaintLoadingView(this).apply {
            setShowProgressText(true)
        }
    }

    /**
     * Hands the base class and paintGuideHelper the GL sticker surface from the layout, so shared
     * painting logic and the scale guide act on binding.glSurfaceView.
     */
    override val paintSurfaceView: IPaintSurfaceView
        get() = binding.glSurfaceView

    override fun getLayoutId() = R.layout.color_activity_sticker_paint

    /**
     * The coroutine runs strictly in order: load the sticker, wait on the loading view, tag ad
     * analytics, maybe show the interstitial, then maybe run guides. Any exception in any step is
     * logged and the activity finishes.
     */
    override fun initData() {
        super.initData()

        lifecycleScope.launch {
            try {
                openPainting()
                pageLoadingView.waitForFrameRanges(5000L)
                AioAdPoint.setModel("贴纸")
                AioAdPoint.setArtwork("贴纸")

                // 判断页面是否还在前台
                if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    SubscribePao.showInterstitialPopup(this@StickerPaintEditActivity, SubscribePopupExtra.Type.StickerPaint)
                }
                // Guides are skipped entirely while brush mode is locked.
                if (!PaintHelper.isBrushModeLocked()) {
                    checkGuideShow()
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e, false)
                finish()
            }
        }
    }

    /**
     * Sets hiddenFlag for the whole guide sequence, and the finally block clears it even when a
     * guide throws. The scale guide can run together with one later guide. The fill-colour guide
     * and the brightness guide are exclusive, with fill checked first. The brush highlight is
     * refreshed only when both flags are set. For example, starting in Brush mode with no guide
     * shown gives shouldRefresh true and changedFocus false, so no refresh happens.
     */
    private suspend fun checkGuideShow() {
        var shouldRefresh = false
        var changedFocus = false
        try {
            // 引导期间置位标志，结束后复位
            AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, true)
            
            // 记录当前模式，用于恢复高亮
            val currentMode = PaintHelper.modeState.value

            // 如果当前是画笔模式，预先开始进入动画
            if (currentMode == PaintMode.Brush) {
                binding.layoutPalette.startBrushEnterAnimation()
                shouldRefresh = true
            }
            
            // 1. 检查是否应该显示点亮新手引导
            if (paintGuideHelper.shouldShowNewbieScaleGuide()) {
                paintGuideHelper.showScaleGuide(paintSurfaceView)
                SpKeyColor.setScaleGuideShown(true) // 播放过引导手动更新下状态
                changedFocus = true
            }

            // 2. 检查是否应该显示填色动画引导
            if (paintGuideHelper.shouldShowFillColorGuide()) {
                startPaint()
                changedFocus = true
            } else if (paintGuideHelper.shouldShowBrightnessGuide()) {
                playGuide()
                changedFocus = true
            }
        } catch (e: Exception) {
            // 捕获所有异常，避免影响页面正常使用
            KidsLogUtil.logError(e)
        } finally {
            // 复位引导标志
            AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, false)
            
            // 如果之前是画笔模式，且发生了焦点变化（引导），这里需要刷新一下高亮
            if (shouldRefresh && changedFocus) {
                binding.layoutPalette.refreshBrushSelection()
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.ivRandomFill.setVisible(false)

        binding.ivSave?.setOnClickListener {
            // Repeat taps within the 5000L window are ignored, so the save flow cannot start
            // twice.
            if (ClickUtils.isViewFastClickWithin(it, 5000L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // getHandler() is passed as the coroutine context for this save job. Progress is reset
            // before it starts and reset and hidden after showCompletePopup returns.
            lifecycleScope.launch(getHandler()) {
                pageLoadingView.resetProgress()
                pageLoadingView.startProgress(50)
                binding.glSurfaceView.showCompletePopup(openParam)
                pageLoadingView.resetProgress()
                pageLoadingView.setVisible(false)
            }
        }
        // The tap only flips the shared flow, and the collector below updates the icon.
        binding.ivTouch.setOnClickListener { toggleTouchState(it) }

        // 根据互动开关刷新 ivTouch 的选中状态
        lifecycleScope.launch {
            // The collector runs until lifecycleScope is cancelled, so every write from
            // toggleTouchState or anywhere else shows on ivTouch.
            AppGlobal.interstitialLoadedFlow.collect { isSelected ->
                binding.ivTouch.isSelected = isSelected
            }
        }

        // Top margin is half the top inset plus 56.toPxInt(). For example, with an inset of 96 and
        // toPxInt giving 112, the margin is 48 + 112 = 160. It exits early if there is no switch
        // or its params are not MarginLayoutParams.
        windowInsetsOwner.observeInsets(this) { insets ->
            val switchView = binding.paintModeSwitch ?: return@observeInsets
            val lp = switchView.layoutParams as? ViewGroup.MarginLayoutParams ?: return@observeInsets
            lp.topMargin = insets.top / 2 + 56.toPxInt()
            switchView.layoutParams = lp
        }
        
        PaintHelper.modeState.collectIn(lifecycleScope) {
            // ivTouch is visible in every mode except Normal.
            binding.ivTouch.setVisible(it != PaintMode.Normal)
        }
    }

    /**
     * 切换互动开关。
     * UI 状态由 lifecycleScope.launch collect 自动更新。
     */
    private fun toggleTouchState(view: View) {
        // 切换到反向状态
        AppGlobal.interstitialLoadedFlow.value = !AppGlobal.interstitialLoadedFlow.value
    }

    /**
     * 打开绘画：校验贴纸数据文件，加载到画布。
     */
    private suspend fun openPainting() {
        // Palette initialisation runs before validation. A null or empty path, or a missing file,
        // calls finish and returns without loading anything.
        binding.layoutPalette.initPaletteList()
        val stickerJsonPath = ThemePathHelper.getDiyStickerDataPath(openParam.themeId)
        if (stickerJsonPath.isNullOrEmpty()) {
            finish()
            return
        }
        val jsonFile = File(stickerJsonPath)
        if (!jsonFile.exists()) {
            finish()
            return
        }
        // resDir receives the JSON file path itself, and loadInAssets follows the open parameters.
        binding.glSurfaceView.loadParam(
            PaintParam(
                paintId = openParam.themeId,
                drawId = openParam.drawId,
                resDir = stickerJsonPath,
                loadInAssets = openParam.isThemeAssets
            )
        )
        // 记录已打开过的主题
        if (!SpKeyColor.getOpenedThemeIds().contains(openParam.themeId)) {
            // The id is appended only if it is absent, so the stored list stays free of
            // duplicates. The concatenated list is wrapped in a new ArrayList.
            SpKeyColor.setOpenedThemeIds(ArrayList(SpKeyColor.getOpenedThemeIds() + openParam.themeId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 在 onCreate 时就显示加载动画和进度条
        pageLoadingView.showStickerLoading()
        pageLoadingView.startProgress(70, 2000L)
    }

    /**
     * 获得焦点时发送解锁状态（是否 VIP）。
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The post happens only when focus is gained in princess mode, so each return to this
        // window sends the current VIP value again.
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && GraftColoringPao.isPrincessMode()) {
            KidsRxBus.postWithKey(KidsEvent.UNLOCK_ITEM_SELECT, BBGraftManager.getInstance().isVip())
        }
    }

    /**
     * The launch view is the same loading view used for progress on entry and during saving.
     */
    override fun getLaunchView(): android.view.View = pageLoadingView

    /**
     * Binds the already inflated root view to ColorActivityStickerPaintBinding rather than
     * inflating a new one.
     */
    override fun createViewBinding(view: View): ColorActivityStickerPaintBinding =
        ColorActivityStickerPaintBinding.bind(view)
}
