/*
 * Hosts the coloring editor: it reads the open parameters, shows a loading view until the theme is
 * ready, then starts the GL canvas, palette, analytics, the interstitial popup and the one-time
 * guides. The helper objects get the parameters and views through lambdas, so they read the
 * current values rather than ones captured when the field is built. Back presses go through two
 * callbacks. An empty one swallows back presses while the theme is being started. A save callback,
 * added once loading succeeds, exits only after the record saves. Subscriptions tied to this
 * instance are released in onDestroy, and the canvas is saved in onPause.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.base.activity.BaseActivity
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.getHandler
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.imageloader.KidsPagViewHelper
import com.jalnoren.color.utils.kt.AppDispatchers
import com.jalnoren.color.utils.kt.removeFromParent
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.databinding.ColorActivityEditBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemeSilentDownHelper
import com.ralbetec.jalnoren.color.ui.popup.guide.DoubleFingerGuidePopup
import com.ralbetec.jalnoren.color.ui.view.ThemeLoadingView
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.taldavex.magina.autolayout.AutoLayout
import io.reactivex.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorEditActivity : BaseActivity(), IPageIdentify.IPaintPage {

    /**
     * Starts as a default object and is replaced in onCreate, taken from the saved bundle when one
     * exists. Every getter and helper lambda below reads this field on each call, so they all see
     * the replaced value.
     */
    private var editParam   = EditPageOpenParam()

    /**
     * The lambdas delay reading editParam and binding until the helpers call them, which is after
     * onCreate has set both up.
     */
    private val paintGuideHelper = PaintGuideHelper(this) { editParam.pageFrom }
    private val paintActivityHelper = PaintActivityHelper(
        this,
        { editParam.themeId },
        { editParam.drawId },
        { binding.glSurfaceView },
        { binding.ivSave }
    )
    private val binding by lazy { ColorActivityEditBinding.inflate(layoutInflater) }

    /**
     * Its handler does nothing, so while it is enabled a back press is consumed and ignored. It is
     * enabled only inside the first try block of loadThemeAfterSuccess.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
        }
    }

    /**
     * Added to the dispatcher after the first one, so it takes precedence while enabled. If
     * saveRecord returns false, the activity stays open.
     */
    private val onBackPressedSaveCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch {
                val isSaveSuccess = binding.glSurfaceView.saveRecord(editParam)
                if (isSaveSuccess) {
                    finish()
                }
            }
        }
    }

    /**
     * These getters map editParam fields to the names used for analytics and loading. Some field
     * names differ from the getter names, for example cover feeds editThemeId and themeId feeds
     * editThemeKey.
     */
    private val editThemeId: String
        get() = editParam.cover

    private val editPaintId: String
        get() = editParam.drawId

    private val editPaintName: String
        get() = editParam.label

    private val editPaintSource: String
        get() = editParam.order

    private val editPaintTag: String
        get() = editParam.sort

    private val isEditPaintFlagged: Boolean
        get() = editParam.isThemeAssets

    private val editThemeKey: String
        get() = editParam.themeId

    val stickerChanged
        get() = editParam.isStickerChanged

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        KidsUIUtil.updateLayout(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        // On a restore, the bundle written by onSaveInstanceState wins over the launch intent.
        editParam = EditPageOpenParam.fromIntentOrBundle(intent, savedInstanceState)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { this.onBackClick(it) }
        binding.ivScale.setOnClickListener { this.onScaleClick(it) }
        paintActivityHelper.setScaleStateListener(binding.ivScale)
        paintGuideHelper.checkAndSetClickAnim(binding.contentLayout, binding.glSurfaceView)
        paintActivityHelper.setGlStackListener(binding.ivClear, binding.ivgRevoke, binding.ivForward)
        binding.ivSave.setOnClickListener {
            // A second tap within 2000 ms is ignored, so the sticker page cannot be opened twice.
            if (ClickUtils.isViewFastClickWithin(it, 2000)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            // The palette is released and the loading view is shown at 20 before the sticker page
            // opens. The activity finishes once openEditStickerPage returns.
            lifecycleScope.launch(getHandler()) {
                binding.layoutPalette.release()
                binding.loadingView.resetProgress()
                binding.loadingView.setVisible(true)
                binding.loadingView.setProgress(20)
                binding.glSurfaceView.openEditStickerPage(this@ColorEditActivity)
                finish()
            }
        }
        binding.ivgRevoke.setOnClickListener { this.onRevokeClick(it) }
        binding.ivForward.setOnClickListener { this.onForwardClick(it) }
        binding.ivClear.setOnClickListener { this.onClearClick(it) }
        binding.ivRandomFill.setOnClickListener { this.onRandomFillClick(it) }

        binding.layoutPalette.setOnPaintResourceSelected { resource ->
            binding.glSurfaceView.setPaintResource(resource)
        }
        binding.ivBgmPlayer.setOnClickListener {
            // Taps within 800 ms of each other are dropped.
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            paintActivityHelper.showBgmSelectPopup()
        }
        binding.ivTouch.setOnClickListener(::onTouchClick)

        loadThemeData()
        initListener()
        // The swallowing callback is added disabled here. loadThemeData adds the save callback
        // later, on success.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the RxBus subscriptions that initListener registered with this activity as the
        // key.
        KidsRxBus.unregister(this)
        KidsPagViewHelper.getPagView().removeFromParent()
    }

    override fun onPause() {
        // The canvas is saved before super.onPause, while the GL surface is still active.
        binding.glSurfaceView.saveCanvas()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        editParam.saveToBundle(outState)
    }

    override fun notifyNotchChanged(left: Int, top: Int, right: Int, bottom: Int) {
        super.notifyNotchChanged(left, top, right, bottom)
        val layoutParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is AutoLayout.getScale() * 54 plus half the top inset. For example, k() = 2 and top
        // = 80 gives 108 + 40 = 148.
        layoutParams.topMargin = (AutoLayout.getScale() * 54 + top / 2).toInt()
        binding.topLayout.requestLayout()
        // This switch exists only in some layouts. Its margin is half the top inset plus 56
        // converted to px. For example, top = 81 gives 40 plus that value, because of integer
        // division.
        binding.paintModeSwitch?.let { modeSwitch ->
            if (modeSwitch.layoutParams is ViewGroup.MarginLayoutParams) {
                val modeLayoutParams = modeSwitch.layoutParams as ViewGroup.MarginLayoutParams
                modeLayoutParams.topMargin = top / 2 + 56.toPxInt()
                modeSwitch.layoutParams = modeLayoutParams
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs the helper's idle runnable and detaches the shared PAG view. The download cancel is
        // posted to a worker thread so it does not block the UI thread.
        paintActivityHelper.idleRunnable.run()
        KidsPagViewHelper.getPagView().removeFromParent()
        KidsThreadUtil.postOnSubThread { cancelSilentDown() }
    }

    override fun onBackPressed() {
        // super routes the press through the dispatcher callbacks. The cleanup below runs
        // afterward either way.
        super.onBackPressed()
        paintActivityHelper.idleRunnable.run()
        KidsThreadUtil.postOnSubThread { cancelSilentDownOnBack() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time focus returns in princess mode, the current VIP state is broadcast so
        // unlock-dependent selections can refresh.
        if (hasFocus && GraftColoringPao.isPrincessMode()) {
            KidsRxBus.postWithKey(KidsEvent.UNLOCK_ITEM_SELECT, BBGraftManager.getInstance().isVip())
        }
    }

    private fun cancelSilentDown() {
        ThemeSilentDownHelper.cancelSilentDownloads()
    }

    private fun handleShowRevokePopTips() {
        lifecycleScope.launch {
            // The flag is set before the tips are shown, so repeated random fills show them at
            // most once, even across launches.
            if (SpKeyColor.guideShown) (return@launch)
            SpKeyColor.guideShown = true
            paintGuideHelper.handleShowRevokePopTips(binding.tvMsgBubble)
        }
    }

    private fun initListener() {
        // The Boolean payload is not used. The handler only checks whether the scale guide should
        // appear.
        KidsRxBus.subscribeOnMain(this, KidsEvent.DRAW_SAME_COLOR, Consumer<Boolean> {
            this.onSameColorEvent(it)
        })
        // The debug guide trigger is subscribed only in debug builds.
        if (KidsAppUtil.isDebug()) {
            KidsRxBus.subscribeOnMain(this, KidsEvent.SHOW_GUIDE_DEBUG, Consumer<Int> {
                this.onGuideDebugEvent(it)
            })
        }
        // ivTouch mirrors the interstitial flag. onTouchClick writes the inverse back into the
        // flow, and this collector then updates the selection. Both collectors are cancelled when
        // the lifecycle scope ends.
        lifecycleScope.launch {
            AppGlobal.interstitialLoadedFlow.collect { isFill ->
                binding.ivTouch.isSelected = isFill
            }
        }

        lifecycleScope.launch {
            // ivTouch is hidden in Normal mode and shown in every other mode.
            PaintHelper.modeState.collect { paintMode ->
                binding.ivTouch.setVisible(paintMode != PaintMode.Normal)
            }
        }
    }

    private fun onGuideDebugEvent(debugType: Int?) {
        lifecycleScope.launch {
            // After a 500 ms delay, codes 1, 2, 8, 9 and 11 each open one guide. Any other value
            // does nothing.
            delay(500)
            when (debugType) {
                1 -> showRevokeGuide()
                2 -> showPaletteGuide()
                8 -> paintGuideHelper.handleShowRevokePopTips(binding.tvMsgBubble)
                9 -> showScaleGuide()
                11 -> DoubleFingerGuidePopup(this@ColorEditActivity, binding.glSurfaceView).show()
            }
        }
    }

    private fun onSameColorEvent(hasSameColor: Boolean?) {
        if (paintGuideHelper.shouldShowScaleGuide()) {
            showScaleGuide()
        }
    }

    private fun loadThemeData() {
        // Keeps back presses working normally while the loading view downloads.
        onBackPressedCallback.isEnabled = false
        binding.loadingView.setShowProgressText(true)
        binding.loadingView.load(editParam, object : ThemeLoadingView.CallBack {
            // If loading fails, the editor closes without drawing anything.
            override fun onFailure() {
                finish()
            }

            override fun onSuccess(popup: ThemeLoadingView?) {
                // The load can finish after the user has left, so nothing is set up on a finishing
                // or destroyed activity.
                if (isFinishing || isDestroyed) (return)
                // On low-level devices, Glide's memory cache is cleared before the canvas loads.
                if (UIUtil.isLowPhoneLevel()) {
                    KidsGlideImageLoader.clearMemory2(this@ColorEditActivity)
                }
                // Launched before the theme lookup below, so the canvas starts even when that
                // lookup returns early or throws.
                lifecycleScope.launchWhenCreated {
                    loadThemeAfterSuccess(popup)
                }
                try {
                    // Without a theme item the save-on-back callback is not registered
                    val theme = ThemeDataHelper.findCurrentThemeById(editThemeKey) ?: return
                    // The theme picture is loaded only to hand it to AppGlobal as the theme icon.
                    // Load failures are ignored.
                    Glide.with(binding.loadingView).load(theme.getPicUrl())
                        .into(object : CustomTarget<Drawable?>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable?>?,
                            ) {
                                AppGlobal.setThemeIcon(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached when the theme exists, or after the lookup threw and the exception was
                // caught.
                onBackPressedDispatcher.addCallback(this@ColorEditActivity, onBackPressedSaveCallback)
            }
        })
    }

    private suspend fun loadThemeAfterSuccess(popup: ThemeLoadingView?) {
        try {
            try {
                // While the palette, canvas and IO work run, back presses are swallowed. The outer
                // finally turns this off on every path.
                onBackPressedCallback.isEnabled = true
                binding.layoutPalette.initPaletteList()
                binding.contentLayout.setVisible(true)
                binding.glSurfaceView.load(editThemeKey, editPaintId, isEditPaintFlagged)
                withContext(AppDispatchers.IO) {
                    // Appends the theme only if it is absent, so the stored list never gets a
                    // duplicate.
                    if (!SpKeyColor.getUsedThemeIds().contains(editThemeKey)) {
                        SpKeyColor.setUsedThemeIds(
                            ArrayList(
                                SpKeyColor.getUsedThemeIds() + editThemeKey
                            )
                        )
                    }
                    // The click result and paint report are sent only when a sort tag is present,
                    // and they run on the IO dispatcher.
                    if (!TextUtils.isEmpty(editPaintTag)) {
                        AioClickPoint.commonItemClickResult("正常启动", editThemeKey)
                        MainSharjahPoint.reportClickPaint(
                            editPaintTag, editThemeId, "正常启动",
                            editThemeKey, editPaintName, editPaintSource
                        )
                    }
                }
                popup?.dismiss()
                binding.glSurfaceView.centerView()
            } catch (e: Exception) {
                // Any failure while starting the canvas closes the editor and reports the other
                // result label. The return still runs the outer finally.
                e.printStackTrace()
                finish()
                AioClickPoint.commonItemClickResult("其他", editThemeKey)
                MainSharjahPoint.reportClickPaint(
                    editPaintTag, editThemeId, "其他",
                    editThemeKey, editPaintName, editPaintSource
                )
                return
            }
        } finally {
            onBackPressedCallback.isEnabled = false
        }
        AioAdPoint.setModel("画作")
        AioAdPoint.setArtwork("画作")
        // The interstitial popup is shown only if the user is still in the foreground.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            SubscribePao.showInterstitialPopup(this, SubscribePopupExtra.Type.Paint)
        }
        withContext(AppDispatchers.IO) {
            ThemeDataHelper.setLastUpdateThemeId(editThemeKey)
        }
        // When brush mode is locked, no guide runs and the palette is left unchanged.
        if (PaintHelper.isBrushModeLocked()) return
        var isBrushMode = false
        var touchBrushOnGuide = false
        try {
            // The flag stays set while the newbie guides are running
            AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, true)
            // If the mode is already Brush, the palette plays its brush entry animation before any
            // guide runs.
            if (PaintHelper.modeState.value == PaintMode.Brush) {
                binding.layoutPalette.startBrushEnterAnimation()
                isBrushMode = true
            }
            // The newbie scale guide can run together with one of the next two guides. The
            // fill-color guide takes priority over the brightness guide, so at most one of those
            // two runs.
            if (paintGuideHelper.shouldShowNewbieScaleGuide()) {
                paintGuideHelper.showScaleGuide(binding.glSurfaceView)
                SpKeyColor.setNewbieGuideDone(true)
                touchBrushOnGuide = true
            }
            if (paintGuideHelper.shouldShowFillColorGuide()) {
                showRevokeGuide()
                touchBrushOnGuide = true
            } else if (paintGuideHelper.shouldShowBrightnessGuide()) {
                showPaletteGuide()
                touchBrushOnGuide = true
            }
        } catch (e: Exception) {
            // A failing guide is only logged. The editor stays open.
            KidsLogUtil.logException(e)
        } finally {
            AppGlobal.putValue(AppGlobal.Keys.hiddenFlag, false)
            // The brush selection is refreshed only if brush mode was on and at least one guide
            // was shown.
            if (isBrushMode && touchBrushOnGuide) {
                binding.layoutPalette.refreshBrushSelection()
            }
        }
    }

    private suspend fun showPaletteGuide() {
        paintGuideHelper.showBrightnessGuide(binding.layoutPalette)
    }

    private suspend fun showRevokeGuide() {
        paintGuideHelper.showFillColorGuide(
            binding.layoutPalette,
            binding.glSurfaceView,
            binding.ivgRevoke
        )
    }

    private fun showScaleGuide() {
        paintGuideHelper.showScaleGuidePagIfEnabled(binding.glSurfaceView, binding.ivScale)
    }

    private fun cancelSilentDownOnBack() {
        ThemeSilentDownHelper.cancelSilentDownloads()
    }

    private fun onBackClick(view: View) {
        lifecycleScope.launch {
            // The editor exits only after saveRecord reports success. On failure, the user stays
            // on the page.
            val isSaveSuccess = binding.glSurfaceView.saveRecord(editParam)
            if (isSaveSuccess) {
                paintActivityHelper.exitActivity()
            }
        }
    }

    private fun onScaleClick(view: View) {
        paintActivityHelper.toggleScale()
    }

    private fun onRevokeClick(view: View) {
        paintActivityHelper.onRevoke()
    }

    private fun onForwardClick(view: View) {
        paintActivityHelper.onForward()
    }

    private fun onClearClick(view: View) {
        paintActivityHelper.showClearPopup()
    }

    private fun onRandomFillClick(view: View) {
        paintActivityHelper.onRandomColor()
        // Each random fill also asks for the revoke tips, which appear only on the first fill
        // ever.
        handleShowRevokePopTips()
    }

    private fun onTouchClick(view: View) {
        // This only inverts the flow value. The selection state of ivTouch changes through the
        // collector in initListener.
        AppGlobal.interstitialLoadedFlow.value = !binding.ivTouch.isSelected
    }

}
