/*
 * Decides when each paint-page guide should appear, using stored flags in SpKeyColor and remote
 * switches from ConfigInitHelper. Each show method displays a popup, and most of them suspend
 * until it is dismissed, so a caller can run guides one after another. The show methods write
 * their "shown" flags, so the matching should check turns false afterwards. The helper also adds a
 * PAG click animation to the root layout and replays it at every tap the paint surface reports,
 * and it fades a message bubble in and out.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.imageloader.KidsPagViewHelper
import com.jalnoren.color.utils.kt.removeFromParent
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.service.coloring.api.base.ModuleCallBack
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.core.scale.ScaleState
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.popup.guide.BrightnessGuidePopup
import com.ralbetec.jalnoren.color.ui.popup.guide.GuidePopup
import com.ralbetec.jalnoren.color.ui.popup.guide.ScaleGuidePopup
import com.ralbetec.jalnoren.color.ui.view.MessageBubbleView
import com.ralbetec.jalnoren.color.ui.view.palette.ColorSlider
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.taldavex.magina.autolayout.AutoLayout

import kotlin.coroutines.resume

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 画板页引导处理 Helper.
 */
class PaintGuideHelper(
    private val activity: AppCompatActivity,
    private val getPageFrom: () -> String
) {

    /** 当前缩放状态，供缩放引导使用. */
    private var scaleState: ScaleState = ScaleState.Small

    /**
     * Calls getPageFrom on every read, so a change in the page source is picked up without
     * rebuilding the helper.
     */
    private val isStickerPage: Boolean get() = getPageFrom() == "贴纸页"

    /**
     * 点击动画的展示判断.
     */
    fun checkAndSetClickAnim(
        rootView: ViewGroup,
        glSurfaceView: IPaintSurfaceView
    ) {
        // Both the developer switch and PAG support are needed; if either is off, no view is added
        // and the surface's click listener is left untouched.
        if (ConfigInitHelper.getInstance().developConfig.isClickAnimEnable() && KidsGlideImageLoader.isPagEnabled()) {
            val clickAnimLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // A fixed size overrides WRAP_CONTENT: 158 design pixels scaled by AutoLayout, so
                // a scale of 2 gives a 316 px square.
                width = (AutoLayout.getScale() * 158).toInt()
                height = (AutoLayout.getScale() * 158).toInt()
            }

            // 没有可用的 PagView 时不设置点击动画
            val clickAnimIv = KidsPagViewHelper.getPagView()?.also { it.removeFromParent() } ?: return
            // Binds the PagView to the activity's lifecycle before it is placed in the layout.
            clickAnimIv.registerLifecycle(activity)

            // Index 1 puts the animation right after the first child, so it draws above that child
            // but below later ones.
            rootView.addView(
                clickAnimIv,
                1,
                clickAnimLayoutParams
            )

            // Replaces any existing click listener on the surface. post queues the replay on the
            // view's UI thread, whatever thread reports the tap.
            glSurfaceView.onClickListener = { x, y ->
                clickAnimIv.post {
                    playClickAnimAt(clickAnimIv, x, y)
                }
            }
        }
    }

    /**
     * 播放点击动画.
     */
    private fun playClickAnimAt(
        clickAnimIv: PagView,
        x: Float,
        y: Float
    ) {
        // Stops any playing run first, so a quick second tap restarts the animation instead of
        // overlapping it.
        clickAnimIv.pause()
        // Centres the view on the tap: with width 316 and x = 500, translationX is 342, measured
        // from the view's laid-out position.
        clickAnimIv.translationX = x - clickAnimIv.width / 2f
        clickAnimIv.translationY = y - clickAnimIv.height / 2f
        // Rewinds to frame 0, so every tap plays the full animation.
        clickAnimIv.setCurrentFrame(0)
        clickAnimIv.play()
    }

    fun shouldShowBrightnessGuide(): Boolean {
        KidsLogUtil.log(KidsLogTag.DrawColor, "明亮度引导：填色展示过=%s, 使用过=%s, 展示过=%s, 配置=%s",
            SpKeyColor.isFillColorGuideShown(),
            SpKeyColor.isBrightnessUsed(),
            SpKeyColor.isBrightnessGuideShown(),
            ConfigInitHelper.getInstance().guideSwitchConfig.isSecondGuideEnable()
        )
        // Values are logged before the sticker check, so the log still appears on the sticker page
        // even though the result there is false.
        if (isStickerPage) return false
        // Shown only after the fill-colour guide, and only if the switch is on and brightness has
        // never been used or guided.
        return ConfigInitHelper.getInstance().guideSwitchConfig.isSecondGuideEnable() && SpKeyColor.isFillColorGuideShown() && !SpKeyColor.isBrightnessUsed() && !SpKeyColor.isBrightnessGuideShown()
    }

    fun shouldShowFillColorGuide(): Boolean {
        KidsLogUtil.log(KidsLogTag.DrawColor, "填色引导：使用过=%s, 配置=%s",
            SpKeyColor.isFillColorGuideShown(),
            ConfigInitHelper.getInstance().guideSwitchConfig.isFirstGuideEnable()
        )
        // The fill-colour guide is the first step, and it is gated only by its switch and its own
        // shown flag.
        return ConfigInitHelper.getInstance().guideSwitchConfig.isFirstGuideEnable() && !SpKeyColor.isFillColorGuideShown()
    }

    fun shouldShowScaleGuide(): Boolean {
        val nextState = ScaleState.getNextScaleLevel(scaleState)
        val interstitialLoaded = AppGlobal.interstitialLoadedFlow.value
        KidsLogUtil.log(KidsLogTag.DrawColor, "缩放引导：展示过=%s, 当前缩放=%s, 下次缩放=%s，单指模式 = %s",
            SpKeyColor.isScaleGuideShown(),
            scaleState,
            nextState,
            interstitialLoaded
        )
        // Once the guide has been shown, the scale state is no longer checked.
        if (SpKeyColor.isScaleGuideShown()) return false
        // Requires that the next zoom level is not Small and that the interstitial-loaded flow
        // currently holds false.
        return nextState != ScaleState.Small && !interstitialLoaded
    }

    fun shouldShowNewbieScaleGuide(): Boolean {
        KidsLogUtil.log(KidsLogTag.DrawColor, "新手缩放引导：展示过=%s", SpKeyColor.isScaleGuideShown())
        // The result depends only on the newbie flag, not on the value logged above.
        return !SpKeyColor.isNewbieScaleGuideShown()
    }

    suspend fun handleShowRevokePopTips(tvMsgBubble: MessageBubbleView) {
        // The listener removes itself on the first layout pass, so the right offset (270 px
        // through pxToAutoFloat) is set once, after the bubble has been measured.
        tvMsgBubble.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tvMsgBubble.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tvMsgBubble.setOffsetRight(270f.pxToAutoFloat())
            }
        })
        val callback = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Becomes visible when the fade-in starts, so the alpha change from 0 can be seen.
                tvMsgBubble.setVisible(true)
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
        ObjectAnimator.ofFloat(tvMsgBubble, "alpha", 0f, 1f)
            .apply {
                addListener(callback)
            }
            .setDuration(500)
            .start()
        // The 500 ms fade-in runs during this wait, so the bubble stays fully opaque for about 4.5
        // s before fading out.
        delay(5000)
        val callback2 = object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Hidden only when the fade-out ends; a cancelled animation leaves the view as it
                // is.
                tvMsgBubble.setVisible(false)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }
        ObjectAnimator.ofFloat(tvMsgBubble, "alpha", 1f, 0f)
            .apply {
                addListener(callback2)
            }
            .setDuration(500)
            .start()
    }

    fun dismissClickAnim() {
        // Detaches whatever view KidsPagViewHelper returns now from its parent.
        KidsPagViewHelper.getPagView().removeFromParent()
    }

    suspend fun showBrightnessGuide(
        layoutPalette: PaletteLayout
    ) {
        // Waits until the palette reports a visible tip view. Any view that is not a ColorSlider
        // becomes null.
        val colorView = layoutPalette.awaitVisibleTipView() as? ColorSlider
        // Both flags are written before the null check, so a missing slider still counts the guide
        // as done and it is not offered again.
        SpKeyColor.setBrightnessGuideShown(true)
        SpKeyColor.setBrightnessGuideChecked(true)
        colorView ?: return
        // Suspends until the popup is dismissed, which lets the caller sequence this guide with
        // later ones.
        suspendCancellableCoroutine<Unit> { continuation ->
            val brightnessGuidePopup = BrightnessGuidePopup(activity, colorView).apply {
                setCallback(object : SimpleCallback() {
                    override fun onDismiss() {
                        super.onDismiss()
                        // Resuming a continuation twice throws, so a repeat dismiss or a cancelled
                        // coroutine is ignored.
                        if (continuation.isCancelled || continuation.isCompleted) return
                        continuation.resume(Unit)
                    }
                })
            }
            brightnessGuidePopup.show()
        }
    }

    suspend fun showFillColorGuide(
        layoutPalette: PaletteLayout,
        glSurfaceView: IPaintSurfaceView,
        ivFill: ImageView
    ) {
        // Without PAG support the guide is skipped but still marked shown, so
        // shouldShowFillColorGuide returns false from then on.
        if (!KidsGlideImageLoader.isPagEnabled()) {
            SpKeyColor.setFillColorGuideShown(true)
            return
        }
        suspendCancellableCoroutine<Unit> { continuation ->
            layoutPalette.selectColorTab(0, 1, object : ModuleCallBack<View> {
                override fun onResult(result: View?) {
                    val itemMaterial = result
                    GuidePopup(
                        activity,
                        itemMaterial,
                        glSurfaceView as GLSurfaceView,
                        ivFill
                    ).apply {
                        setCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                super.onDismiss()
                                if (continuation.isCancelled || continuation.isCompleted) return
                                continuation.resume(Unit)
                            }
                        })
                    }.show()
                    // Marked shown right after show() is called, not on dismissal, so an
                    // interrupted guide is not repeated.
                    SpKeyColor.setFillColorGuideShown(true)
                }
            })
        }
    }

    suspend fun showScaleGuide(
        glSurfaceView: IPaintSurfaceView
    ) {
        // Uses the same dismiss-to-resume pattern as the other guides. The surface must also be a
        // View, or the cast throws.
        suspendCancellableCoroutine<Unit> { continuation ->
            ScaleGuidePopup(activity, glSurfaceView as View).apply {
                setCallback(object : SimpleCallback() {
                    override fun onDismiss() {
                        super.onDismiss()
                        if (continuation.isCancelled || continuation.isCompleted) return
                        continuation.resume(Unit)
                    }
                })
            }.show()
        }
    }

    fun showScaleGuidePagIfEnabled(
        glSurfaceView: IPaintSurfaceView,
        ivScale: ImageView
    ) {
        // The flag is set before the config check, so the newbie guide counts as shown even when
        // the popup is disabled. This call does not wait for dismissal.
        SpKeyColor.setNewbieScaleGuideShown(true)
        if (ConfigInitHelper.getInstance().developConfig.isScaleGuidePagEnable()) {
            ScaleGuidePopup(activity, glSurfaceView as View).show()
        }
    }
}
