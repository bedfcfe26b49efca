/*
 * Renders a self-drawn interstitial ad from an AdNativeBean as either an image or a video inside a
 * lazily inflated layout binding. showNative is the entry point: after the base class runs,
 * initConfig reads the settings for placement "21" and picks the resource type, then the button
 * image is bound and either bindImage or bindVideo fills the card. Both paths resize the ad
 * container with computeScaledSize, which fits the media into a share of the top activity's
 * screen. The base class gets the click, close, logo, replay and video views, plus a
 * MediaInterface that shows or hides the video mask and controls as playback changes.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.ad.constant.AdConst
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseRenderViewOwnInsertNormalBinding
import com.taldavex.magina.autolayout.AutoLayout
import com.taldavex.magina.autolayout.util.LayoutUtil

/**
 * 插屏自渲染
 * 布局：adbase_render_view_own_insert_normal
 */
class InterstitialOwnRenderView : BaseNativeView() {

    /**
     * Inflated on first access with the BBHelper context and no parent; getLayout hands its root
     * to the base class, so whichever member touches binding first triggers inflation.
     */
    private val binding by lazy { AdbaseRenderViewOwnInsertNormalBinding.inflate(LayoutInflater.from(BBHelper.getContext())) }
    /**
     * Set by initConfig from the placement config; together with hideClickBtn it decides in
     * getClickViewList whether the image is clickable as well as the button.
     */
    private var isFullClick = false
    private var hideClickBtn = false

    /**
     * Hold the container size computed by computeScaledSize in bindVideo; they stay 0 for image
     * ads.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private val tag: String = "【插屏】直客常规、图片"
    /**
     * Starts at the default type; initConfig moves it to B for video or A for irregular images,
     * and it selects the bind path, the image styling and the logo view.
     */
    private var resourceType = AdConst.AdPcInsertResourceType.resourceTypeDefault

    // 按屏幕宽高，截取/压缩 图片
    private fun computeScaledSize(intrinsicWidth: Int, intrinsicHeight: Int): Pair<Int, Int> {
        // Screen size is taken from the current top activity, not from this view's own context.
        val width = ScreenUtils.getAppScreenWidth(ActivityTaskUtils.getDefault().topActivity)
        val height = ScreenUtils.getAppScreenHeight(ActivityTaskUtils.getDefault().topActivity)
        // A 200-unit band, scaled by AutoLayout, is removed from the height before the 70% height
        // cap is applied.
        val surplus = 200 * AutoLayout.getScale()
        L.infoFormat(tag, "onResourceReady 屏幕: ${width}*${height} => height = ${height - surplus}")
        var w = (width * 0.68f).toInt()
        var h = ((height - surplus) * 0.7f).toInt()
        // Example: on a 1080x2340 screen with scale 1, the limits are 734 wide and 1498 high; a
        // 1600x900 image keeps w=734 and gets h=734*900/1600=412, which is under the cap, so the
        // result is 734x412.
        if (intrinsicWidth >= intrinsicHeight) {
            h = w * intrinsicHeight / intrinsicWidth
            if (h > ((height - surplus) * 0.7f).toInt()) {
                h = ((height - surplus) * 0.7f).toInt()
                w = h * intrinsicWidth / intrinsicHeight
            }
        } else {
            // Example with the same screen: a 900x1600 image gives w=1498*900/1600=842, which
            // exceeds 734.4, so w becomes 734 and h=734*1600/900=1304.
            w = h * intrinsicWidth / intrinsicHeight
            if (w > width * 0.68f) {
                w = (width * 0.68f).toInt()
                h = w * intrinsicHeight / intrinsicWidth
            }
        }
        L.infoFormat(tag, "onResourceReady 计算图片最终: ${w}*${h}")
        return Pair(w, h)
    }

    /**
     * 绑定按钮图片
     *
     * @param bean
     */
    private fun bindButtonImage(bean: AdNativeBean) {
        // Content of type NoOperate hides the button and records hideClickBtn, so getClickViewList
        // will not add the image as a click target.
        if (TextUtils.equals(bean.content?.invokeTypeCode, "NoOperate")) {
            L.infoFormat(tag, "底部按钮，不展示")
            hideClickBtn = true
            binding.ivClickBtn.setVisible(false)
            return
        }
        if (bean.content?.`object` is AdPlacement.AdUnit.AdOwnData) {
            val data = bean.content?.`object` as AdPlacement.AdUnit.AdOwnData
            // The bundled button drawable is used only as the error fallback; with an empty btnPic
            // nothing is loaded and the layout's own image stays.
            if (!TextUtils.isEmpty(data.btnPic)) {
                Glide.with(BBModuleManager.getContext()).load(data.btnPic).error(R.drawable.adbase_own_pc_click_btn).into(binding.ivClickBtn)
            }
        }
    }

    /**
     * 绑定图片
     *
     * @param bean
     */
    private fun bindImage(bean: AdNativeBean, callback: IBaseNativeViewListener?) {
        bean.content?.run {
            // Rounded corners, center crop and the mask apply only to the default type; types A
            // and B keep the layout's settings.
            if (resourceType == AdConst.AdPcInsertResourceType.resourceTypeDefault) {
                binding.ivImg.setRound(LayoutUtil.getScaledSize(34f))
                binding.ivImg.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            binding.vMask.setVisible(resourceType == AdConst.AdPcInsertResourceType.resourceTypeDefault)
            L.infoFormat(tag, "处理图片渲染 url = %s", imgList?.firstOrNull())
            binding.llVideo.setVisible(false)
            binding.llVideoMask.setVisible(false)
            binding.llVideoControl.setVisible(false)
            binding.adTipIvVideo.setVisible(false)
            binding.ivImg.setVisible(true)
            binding.adTipIv.setVisible(true)
            imgList?.firstOrNull()?.run {
                // Only the first URL in imgList is loaded; with an empty or null list nothing
                // loads and no callback fires.
                Glide.with(binding.ivImg).load(this).listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            callback?.onAdRenderFail(
                                50004,
                                CoreErrorCode.getErrorMessage(50004, "图片加载失败")
                            )
                            // Returning false lets Glide carry on with its normal failure handling
                            // after the 50004 render failure is reported.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            L.errorFormat(tag, "自适应图片，加载 = %s_%s", resource.intrinsicWidth, resource.intrinsicHeight)
                            // Skips resizing when the drawable has no intrinsic size, which also
                            // keeps computeScaledSize from dividing by zero.
                            if (resource.intrinsicWidth > 0 && resource.intrinsicHeight > 0) {
                                val size = computeScaledSize(resource.intrinsicWidth, resource.intrinsicHeight)
                                // If the card has already left the window, the method returns
                                // before posting event 1, so the listener never hears that
                                // rendering finished.
                                if (!binding.adContainer.isAttachedToWindow) {
                                    L.debugFormat(tag, "自适应图片，失败，detach")
                                    return false
                                }
                                L.infoFormat(tag, "自适应图片，适配后 = %s_%s", size.first, size.second)
                                // Only a RelativeLayout.LayoutParams is resized; setting
                                // layoutParams again requests a new layout with the new size.
                                binding.adContainer?.let { view ->
                                    view.layoutParams?.let { lp ->
                                        if (lp is RelativeLayout.LayoutParams) {
                                            lp.width = size.first
                                            lp.height = size.second
                                            view.layoutParams = lp
                                        }
                                    }
                                }
                            }
                            // Event 1 is posted 100 ms after the container is sized, and is still
                            // posted when the drawable has no usable size.
                            binding.adContainer.postDelayed({ callback?.onEventCallBack(1) }, 100)
                            // Returning false lets Glide place the drawable into ivImg itself.
                            return false
                        }
                    }
                ).into(binding.ivImg)
            }
        }
    }

    /**
     * 绑定视频
     *
     * @param bean
     */
    private fun bindVideo(bean: AdNativeBean) {
        bean.content?.run {
            // Resizing happens only when the content reports a positive video size; otherwise the
            // container keeps its layout size.
            if (videoWidth > 0 && videoHeigth > 0) {
                val data = computeScaledSize(videoWidth, videoHeigth)
                // The labelled this is needed because, inside run, unqualified names are resolved
                // against the content receiver first.
                this@InterstitialOwnRenderView.videoWidth = data.first
                this@InterstitialOwnRenderView.videoHeight = data.second
                binding.adContainer?.let { view ->
                    view.layoutParams?.let { lp ->
                        if (lp is RelativeLayout.LayoutParams) {
                            lp.width = data.first
                            lp.height = data.second
                            view.layoutParams = lp
                        }
                    }
                }
            }
            L.infoFormat(tag, "处理视频渲染")
            binding.ivImg.setVisible(false)
            binding.adTipIv.setVisible(false)
            binding.llVideo.setVisible(true)
            binding.llVideoMask.setVisible(true)
            binding.llVideoControl.setVisible(true)
            binding.adTipIvVideo.setVisible(true)
            // The video container gets the same 34-unit rounding as default images, whatever its
            // type.
            binding.llVideo.setRound(LayoutUtil.getScaledSize(34f))
        }
    }

    /**
     * 初始化一些本地配置
     *
     */
    private fun initConfig(bean: AdNativeBean?) {
        // A missing config for placement "21" leaves full-view clicks off.
        val strategy = BBAdPlatformStrategy.getBPlacementConfig("21")
        isFullClick = strategy != null && strategy.interstitialFullViewClick
        // The video flag is checked first, so content that has video and an irregular image is
        // treated as type B.
        if (bean?.content?.isHasVideo == true) {
            resourceType = AdConst.AdPcInsertResourceType.resourceTypeB
        } else if (bean?.content?.isIrregularImage == true) {
            resourceType = AdConst.AdPcInsertResourceType.resourceTypeA
        }
        var showClose = BBAdPlatformStrategy.getBPlacementConfig("21")?.nativeShowClose
        L.infoFormat(tag, "initConfig >> type = %s isFullClick = %s", resourceType, isFullClick)
    }

    override fun getClickViewList(): MutableList<View> {
        // Without full-view clicks, or when the button is hidden, only ivClickBtn is returned.
        return if (isFullClick && hideClickBtn.not()) {
            mutableListOf(binding.ivClickBtn, binding.ivImg)
        } else {
            mutableListOf(binding.ivClickBtn)
        }
    }

    override fun getCloseViewList(): MutableList<View>? {
        return mutableListOf(binding.ivClose)
    }

    override fun getLogoRes(): Int {
        return R.drawable.adbase_native_ad_tag
    }

    override fun getLogoView(): ImageView {
        // Video ads show their tag on the video overlay; all other types use the image tag view.
        return if (resourceType == AdConst.AdPcInsertResourceType.resourceTypeB) {
            binding.adTipIvVideo
        } else {
            binding.adTipIv
        }
    }

    override fun getMediaInterface(): MediaInterface? {
        // Each call creates a new listener; all of its callbacks change only the views in binding.
        return object : MediaInterface() {
            override fun onComplete(duration: Int) {
                L.infoFormat(tag, "onComplete")
                binding.llVideoMask.setVisible(true)
                binding.llVideoControl.setVisible(true)
            }

            override fun onError(what: Int, extra: Int) {
                L.infoFormat(tag, "onError")
                // On a playback error, the player views are removed and the default insert
                // background is shown in their place.
                binding.llVideo.removeAllViews()
                binding.llVideo.background = UIUtil.getDrawableById(R.drawable.adbase_pc_insert_default_bg)
            }

            /**
             * Once the video is prepared, the mask and controls are hidden; onComplete shows them
             * again so the replay view can be used.
             */
            override fun onPrepared(duration: Int, remainDuration: Int) {
                L.infoFormat(tag, "onPrepared")
                binding.llVideoMask.setVisible(false)
                binding.llVideoControl.setVisible(false)
            }

            override fun onUpdated(remainDuration: Int) {
                L.infoFormat(tag, "onUpdated")
            }
        }
    }

    override fun getReplayView(): View {
        return binding.llVideoControl
    }

    override fun getVideoLayout(): ViewGroup? {
        return binding.llVideo
    }

    /**
     * 展示广告
     *
     * @param param
     * @param bean
     * @param container
     * @param callback
     */
    override fun showNative(param: AdParam.Native?, bean: AdNativeBean?, container: ViewGroup?, callback: IBaseNativeViewListener?) {
        // With auto close, the click listener on a LinearLayout parent of the container is removed
        // after the base class has shown the ad.
        val auto = param?.isAutoClose == true
        L.infoFormat(tag, "showNative autoClose %s %s", auto, container?.parent)
        super.showNative(param, bean, container, callback)
        if (auto) {
            (container?.parent as? LinearLayout)?.setOnClickListener(null)
        }
        // initConfig must run before the bind calls, because both the branch and the image styling
        // read the resourceType it sets.
        initConfig(bean)
        bean?.let {
            bindButtonImage(it)
            if (resourceType == AdConst.AdPcInsertResourceType.resourceTypeB) {
                bindVideo(it)
            } else {
                bindImage(it, callback)
            }
        }
    }

    override fun getLayout() = binding.root
}
