/*
 * Renders a native interstitial into a custom layout held in binding, which is handed to
 * BaseNativeView through the getter overrides. showNative runs super.showNative first. When a
 * context is found, it then starts the skip countdown, sizes the asset background, binds the
 * call-to-action and picks a page background: black for video, or a blurred copy of the first
 * image on devices not marked low-performance. The countdown animator in skipButton keeps the
 * close icon hidden until it ends, and pause, resume and destroyNative forward to it so it follows
 * the ad's lifecycle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.color.utils.kt.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.OperableViewContainerBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.AdmobNativeManager
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 插屏原生广告处理类，处理来自广告平台的广告数据，绑定到自定义插屏广告View上，再展示到屏幕上
 */
class AdInterstitialView(
    isPort: Boolean
) : BaseNativeView() {

    private val portrait: Boolean = isPort

    /**
     * Non-null only while a countdown is running; onAnimationEnd clears it.
     */
    private var skipButton: ValueAnimator? = null

    private val logTag = "【广告-插屏】"
        get() = field
    private val binding: InterstitialAdmobNativelRenderViewBinding =
        InterstitialAdmobNativelRenderViewBinding(isPort = portrait)

    private var skipTime: Int

    /**
     * The placement config value is divided by 1000 with integer division, so 5500 gives 5
     * seconds; with no config the countdown is 3 seconds.
     */
    init {
        val config = BbAdShowManager.getInstance().getCurrentPlacementConfig(21)
        skipTime = if (config != null) {
            (config.interstitialSkipButtonTime / 1000)
        } else {
            3
        }
    }

    private fun startCountdown() {
        // With zero or less, no animator is made and the countdown and close views keep their
        // layout visibility.
        if (skipTime <= 0) return
        if (skipTime > 60) {
            // 跳过时间大于60s时，重置为3s
            skipTime = 3
        }
        // Counts linearly from skipTime to 0 over skipTime seconds, so 3 shows 3, 2, 1, 0 across
        // 3000 ms.
        skipButton =
            ValueAnimator.ofInt(skipTime, 0).apply {
                interpolator = LinearInterpolator()
                duration = skipTime * 1000L
                addUpdateListener { animation ->
                    val value =
                        animation.animatedValue as? Int
                            ?: 0
                    val text = "$value"
                    binding.tvCloseCountdown.text =
                        text
                }
                // The start handler shows the countdown and hides the close icon, and the end
                // handler reverses this; cancel also triggers onAnimationEnd, so cancelling
                // reveals the close icon.
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.tvCloseCountdown.visibility = View.VISIBLE
                            binding.rlCloseCountdown.visibility = View.VISIBLE
                            binding.ivClose.visibility = View.GONE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.tvCloseCountdown.visibility = View.GONE
                            binding.rlCloseCountdown.visibility = View.GONE
                            binding.ivClose.visibility = View.VISIBLE
                            skipButton = null
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
                start()
            }
    }

    /**
     * Cancelling here fires onAnimationEnd, which also clears skipButton; the extra null
     * assignment covers the case of no animator.
     */
    override fun destroyNative() {
        super.destroyNative()
        skipButton?.cancel()
        skipButton = null
    }

    /**
     * Taps on the media view or the main image count as ad clicks; only ivClose counts as a close
     * target.
     */
    override fun getClickViewList(): List<View> = listOf(binding.adMedia, binding.ivAd)

    override fun getClickViewList(index: Int) = super.getClickViewList(index)

    override fun getCloseViewList(): List<View> = mutableListOf(binding.ivClose)

    override fun getCreativeView(): View = binding.rlAction

    override fun getDescView(): TextView = binding.adDesc

    override fun getIconView(): ImageView = binding.ivAdIcon

    override fun getImageViewList(): List<ImageView> = mutableListOf(binding.ivAd)

    override fun getLayout(): ViewGroup = binding.root

    override fun getOperableViewContainerBean(): OperableViewContainerBean = OperableViewContainerBean(binding.rlAdOperable, -1, -1)

    override fun getSourceView(): TextView = binding.adAdvertiser

    override fun getTitleView(): TextView = binding.adTitle

    override fun getVideoLayout(): ViewGroup = binding.adMedia

    override fun getLogoView(): ImageView? = null

    /**
     * A null size from AdmobNativeManager aborts without touching layout. Portrait fixes the width
     * to the asset width, landscape fills the parent, and height always fills the parent;
     * assetHeight is only logged.
     */
    fun adaptAssetRatio(adNativeBean: AdNativeBean) {
        L.i(logTag, "adapterAdAssetRatio")
        val assertSize =
            if (portrait) {
                AdmobNativeManager.calculatePortraitAssetSize(adNativeBean)
            } else {
                AdmobNativeManager.calculateLandscapeAssetSize(adNativeBean)
            } ?: return
        val assetWidth = assertSize.width
        val assetHeight = assertSize.height
        L.i(logTag, "素材图片 assetWidth = $assetWidth, assetHeight = $assetHeight")
        val adBgView = binding.rlAdBgContainer
        // Returns when the background container has no layout params yet.
        adBgView?.layoutParams ?: return
        val params = adBgView.layoutParams
        params.width =
            if (portrait) {
                assetWidth
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        adBgView.layoutParams = params
    }

    /**
     * Video ads are skipped, and only the first image of a non-empty imgList is loaded.
     */
    fun initBackground(adNativeBean: AdNativeBean) {
        L.i(logTag, "initBg")
        if (adNativeBean.content.isHasVideo) {
            L.i(logTag, "initBg isHasVideo")
            return
        }
        adNativeBean.content.imgList.takeIf { it.isNotEmpty() }?.get(0)?.let {
            Glide
                .with(binding.ivAdBg)
                .asBitmap()
                .load(it)
                .into(
                    object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // If the view is gone by the time Glide delivers, no blur is made.
                            rootView ?: return
                            BaseApp.appScope.launch {
                                L.i(logTag, "initBg onResourceReady")
                                // Works on a mutable copy with the source's config; a bitmap with
                                // a null config is dropped without a background.
                                val copyBitmap = resource.config?.let { resource.copy(it, true) } ?: return@launch
                                L.i(logTag, "initBg onResourceReady blurBitmap")
                                try {
                                    val blurBitmap = ImageBlurUtil.doBlur(copyBitmap, 30, true)
                                    L.i(
                                        logTag,
                                        "initBg onResourceReady blurBitmap setImageBitmap  copyBitmap = ${copyBitmap.width}x${copyBitmap.height}  blurBitmap = ${blurBitmap.width}x${blurBitmap.height}  width = ${resource.width}, height = ${resource.height}",
                                    )
                                    // The view update is moved to the main thread, after which the
                                    // mask over the blurred image is shown.
                                    withContext(Dispatchers.Main) {
                                        binding.ivAdBg.setImageBitmap(blurBitmap)
                                        binding.vAdBgMask.setVisible(true)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    },
                )
        }
    }

    fun bindActionButton(adNativeBean: AdNativeBean) {
        val conentBean = adNativeBean.content
        val ctaText = conentBean?.btnText
        // INVISIBLE keeps the button's layout space when there is no call-to-action text.
        if (!TextUtils.isEmpty(ctaText)) {
            binding.rlAction.visibility = View.VISIBLE
            binding.tvCta.text = ctaText
        } else {
            binding.rlAction.visibility = View.INVISIBLE
        }
    }

    fun adjustPageBackground() {
        // On low-performance devices the page background views keep their layout state.
        if (!HardwareInfoUtil.isLowPerformanceDevice()) {
            binding.ivPageBg.setVisible(true)
            binding.llPageBgSimple?.visibility = View.INVISIBLE
        }
    }

    /**
     * Pausing the animator freezes the countdown while the ad is paused, and resume continues it
     * from the same value.
     */
    override fun pause() {
        super.pause()
        skipButton?.pause()
    }

    fun setBlackBackground() {
        binding.rlAdBgContainer.setBackgroundColor(Color.BLACK)
    }

    /**
     * True when the countdown area is hidden; while it is visible, true only when ivClose is
     * visible too.
     */
    fun isCloseButtonShown(): Boolean {
        if (binding.rlCloseCountdown?.visibility == View.VISIBLE) {
            if (binding.ivClose?.visibility == View.VISIBLE) {
                return true
            }
            return false
        } else {
            return true
        }
    }

    override fun resume() {
        super.resume()
        skipButton?.resume()
    }

    override fun showNative(param: AdParam.Native?, adNativeBean: AdNativeBean, container: ViewGroup?, nativeViewCallback: IBaseNativeViewListener?) {
        L.i(logTag, "showNative  container = ${container == null}")
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // Prefers the ad platform's context and falls back to the container's; with neither, only
        // super.showNative's binding applies.
        val context = BBAdPlatform.getInstance().context ?: container?.context

        if (context == null) {
            L.d(logTag, "【原生插屏显示异常】container = ${container == null}")
        } else {
            startCountdown()
            adaptAssetRatio(adNativeBean)
            bindActionButton(adNativeBean)
            val contentBean = adNativeBean.content
            // A low-performance device showing an image ad gets neither a black nor a blurred
            // background.
            if (contentBean.isHasVideo) {
                L.i(logTag, "视频背景黑色")
                setBlackBackground()
            } else if (!HardwareInfoUtil.isLowPerformanceDevice()) {
                L.i(logTag, "非低端机背景高斯模糊")
                initBackground(adNativeBean)
            }
            adjustPageBackground()
            try {
                L.i(logTag, "【显示素材】 = $contentBean")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An empty icon string hides the icon view so it takes no space.
            if (TextUtils.isEmpty(contentBean.icon)) {
                binding.ivAdIcon.visibility = View.GONE
            } else {
                binding.ivAdIcon.visibility = View.VISIBLE
            }
        }


    }
}
