/*
 * Renders an AdMob native reward ad into a layout whose binding is fixed by orientation at
 * construction, and keeps the ad's lifecycle in step with a countdown controller. showNative is
 * the entry point: it records whether the creative is a video, starts the countdown, sizes the
 * asset container and fills the call-to-action. It then gives video creatives a black background
 * and gives image creatives a blurred copy of their first image, but only on devices not flagged
 * as low-performance. Render start and end, pause, resume, canShow and close clicks all go to the
 * same lazily built controller, which receives this view as its render listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.AdmobNativeManager
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.IRewardNativeRenderListener
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.RewardNativeCountDownTimeController
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 原生激励视频【admob】渲染view
 *
 */
class RewardNativeAdmobRenderView(private val isPortrait: Boolean) : BaseNativeView(),
    IRewardNativeRenderListener {
    private val logTag = "admob原生激励"

    /**
     * Built once from isPortrait, so every view getter below returns a child of this binding and
     * orientation cannot change for the life of the instance.
     */
    private val binding = RewardAdmobNativelRenderViewBinding(isPortrait)

    /**
     * Written only in showNative; until then isLoaded returns false and pause/resume pass isVideo
     * = false to the controller.
     */
    private var hasVideo = false // 是否是视频广告

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        // countDownController is a lazy delegate, so this call builds it on first use even though
        // it is declared below.
        countDownController.recordClickTime()
    }

    /**
     * Created on first access with this view as its render listener and the close-countdown text
     * view to drive.
     */
    private val countDownController by lazy {
        RewardNativeCountDownTimeController(nativeRewardRender = this, tvClose = binding.tvCloseCountdown)
    }

    fun initBg(adNativeBean: AdNativeBean) {
        L.infoFormat(logTag, "initBg")
        // Video creatives keep the black background set in showNative, so no blur is loaded for
        // them.
        if (adNativeBean.content.isHasVideo) {
            L.infoFormat(logTag, "initBg isHasVideo")
            return
        }
        val imgList = adNativeBean.content.imgList
        if (imgList.isNotEmpty()) {
            val adsonarNativeUrl = adNativeBean.content.imgList[0]
            // Only the first image URL is used; Glide decodes it to a Bitmap and delivers it to
            // the target below.
            Glide.with(binding.ivAdBg).asBitmap().load(adsonarNativeUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        // With no root view there is nothing to decorate, so the decoded bitmap is
                        // dropped.
                        if (rootView == null) {
                            return
                        }
                        BaseApp.appScope.launch {
                            L.infoFormat(logTag, "initBg onResourceReady")
                            // The blur works on a new mutable copy rather than on the Glide-owned
                            // resource; a bitmap with a null config ends the coroutine with no
                            // background set.
                            val copyBitmap =
                                resource.config?.let { resource.copy(it, true) }
                                    ?: return@launch
                            L.infoFormat(logTag, "initBg onResourceReady blurBitmap")
                            try {
                                val blurBitmap =
                                    ImageBlurUtil.doBlur(copyBitmap, 30, true)
                                L.infoFormat(logTag, "initBg onResourceReady blurBitmap setImageBitmap  copyBitmap = ${copyBitmap.width}x${copyBitmap.height}  blurBitmap = ${blurBitmap.width}x${blurBitmap.height}  width = ${resource.width}, height = ${resource.height}")
                                // View updates are switched to the main dispatcher because the
                                // coroutine runs on appScope's own dispatcher.
                                withContext(Dispatchers.Main) {
                                    // 显示模糊化背景
                                    binding.ivAdBg.setImageBitmap(blurBitmap)
                                    // 显示蒙层
                                    binding.vAdBgMask.setVisible(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Left empty: nothing is restored when Glide clears the load, so the blurred
                    // bitmap stays on screen.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    override fun canShow(): Boolean {
        // Has a side effect: each visibility check passes through the controller's close handling,
        // and the method then reports true.
        countDownController.handleClose()
        return true
    }

    override fun getRenderType(adNativeContentBean: AdNativeContentBean): Int {
        // Reads the reward time for placement 23 and divides it by 1000, e.g. 15000 gives 15; a
        // missing config or field falls back to 30.
        return BbAdShowManager.getInstance().getCurrentPlacementConfig(23)?.rewardVideoGiveRewardTime?.div(1000) ?: 30
    }

    override fun onRenderStart() {
        resume()
    }

    override fun onRenderEnd() {
        pause()
    }

    override fun isClickable(): Boolean {
        // Clickability follows the controller's quit-dialog state rather than any state held in
        // this view.
        return countDownController.isQuitDialogShowing2()
    }

    /**
     * Reports the video flag, so an image creative reports false here even after showNative.
     */
    override fun isLoaded(): Boolean {
        return hasVideo
    }


    override fun destroyNative() {
        super.destroyNative()
        countDownController.dismissQuitDialog()
    }

    override fun getCreativeView(): View {
        return binding.rlAction
    }

    override fun getDescView(): TextView {
        return binding.adDesc
    }

    override fun getIconView(): ImageView {
        return binding.ivAdIcon
    }

    override fun getLogoView(): ImageView? {
        // No separate logo view exists in this layout.
        return null
    }

    override fun getSourceView(): TextView {
        return binding.adAdvertiser
    }

    override fun getTitleView(): TextView {
        return binding.adTitle
    }

    override fun getVideoLayout(): ViewGroup {
        return binding.adMedia
    }

    override fun getImageViewList(): List<ImageView> {
        // 关键视觉
        return mutableListOf(binding.ivAd)
    }

    /**
     * Only the media view and the key visual take ad clicks; the icon, title and CTA are not
     * listed.
     */
    override fun getClickViewList(): List<View> {
        return listOf(binding.adMedia, binding.ivAd)
    }

    override fun getClickViewList(index: Int): MutableList<View?> {
        return super.getClickViewList(index)
    }

    override fun getLayout(): ViewGroup {
        return binding.root
    }

    override fun pause() {
        super.pause()
        // Always reports the ad as not own; whether it is a video comes from hasVideo.
        countDownController.pause2(isOwn = false, isVideo = hasVideo)
    }

    override fun resume() {
        super.resume()
        countDownController.resume(isOwn = false, isQuitDialogShowing = false, isVideo = hasVideo)
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        L.infoFormat(logTag, "showNative  container = ${container == null}")
        super.showNative(param, adNativeBean, container, nativeViewCallback)

        // If both contexts are null, the method logs and returns after super.showNative has
        // already run, leaving the video flag, countdown, layout and backgrounds untouched.
        val context: Context = BBAdPlatform.getInstance().context ?: container?.context
        ?: return run {
            L.infoFormat(logTag, "【admob原生激励显示异常】container = ${container == null}")
        }
        // Set before the countdown starts so that later pause/resume calls report the right ad
        // type.
        hasVideo = adNativeBean.content?.isHasVideo == true
        // 初始化倒计时
        countDownController.initCountDown(adNativeContent = adNativeBean.content)
        // 适配素材比例（视频或者图片）
        adaptAssetRatio(adNativeBean)
        updateActionButton(adNativeBean)

        if (adNativeBean.content.isHasVideo) {
            L.infoFormat(logTag, "视频背景黑色")
            // 视频背景黑色
            setVideoBgBlack()
        } else {
            // Low-performance devices skip the blur and keep the default background.
            if(!HardwareInfoUtil.isLowPerformanceDevice()) {
                // 非低端机，背景高斯模糊
                L.infoFormat(logTag, "非低端机背景高斯模糊")
                initBg(adNativeBean)
            }
        }
        initPageBg()
        try {
            L.infoFormat(logTag, "【显示素材】 = ${adNativeBean.content}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the icon.
        if (TextUtils.isEmpty(adNativeBean.content.icon)) {
            binding.ivAdIcon.visibility = View.GONE
        } else {
            binding.ivAdIcon.visibility = View.VISIBLE
        }


        // 关闭按钮
        binding.llClose.setOnClickListener {
            // Same controller call that canShow makes.
            countDownController.handleClose()
        }
    }

    /**
     * 适配素材比例
     *
     * @param adNativeBean
     */
    fun adaptAssetRatio(adNativeBean: AdNativeBean) {
        L.infoFormat(logTag, "adapterAdAssetRatio")
        // 计算创意映射之后的素材容器宽高
        val assetSize = if (isPortrait) {
            AdmobNativeManager.calculatePortraitAssetSize(adNativeBean)
        } else {
            AdmobNativeManager.calculateLandscapeAssetSize(adNativeBean)
        }
        // A null size leaves the container's layout untouched.
        assetSize?.run {
            L.infoFormat(logTag, "素材图片 assetWidth = $width, assetHeight = $height")
            binding.rlAdBgContainer?.also {
                val layoutParams = it.layoutParams
                // Only RelativeLayout params are changed. In portrait a computed 720x1280 gives
                // width 720, while landscape uses MATCH_PARENT; the height is always MATCH_PARENT
                // and the computed height is only logged.
                if (layoutParams is RelativeLayout.LayoutParams) {
                    // 设置素材容器宽高
                    layoutParams.width = if (isPortrait) width else ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    fun updateActionButton(adNativeBean: AdNativeBean) {
        // The CTA row is shown only for non-empty button text, and the ?: "" covers the nullable
        // access.
        if (!TextUtils.isEmpty(adNativeBean.content?.btnText)) {
            binding.rlAction.visibility = View.VISIBLE
            binding.tvCta.text = adNativeBean.content?.btnText ?: ""
        } else {
            binding.rlAction.visibility = View.GONE
        }
    }

    fun setVideoBgBlack() {
        // 视频背景黑色
        binding.rlAdBgContainer.setBackgroundColor(Color.BLACK)
    }

    fun initPageBg() {
        // isGPU is true on low-performance devices; only the other case swaps in the full page
        // background and hides the simple one.
        val isGPU =
            HardwareInfoUtil.isLowPerformanceDevice()
        if (!isGPU) {
            // 非低端机显示页面背景，隐藏简易背景
            binding.ivPageBg.setVisible(true)
            binding.llPageBgSimple?.setVisible(false)
        }
    }
}
