/*
 * Renders a self-owned-media splash ad into views inflated from ad_self_view_splash.
 * onRootViewCreate binds the lateinit view fields, so it must run before showNative or any getter,
 * or Kotlin throws on the uninitialized property. showNative validates the bean and sets the click
 * hint and ad tag. It then sizes the image to the container, lays out the bottom click area for
 * the current orientation, and either reveals the video layout or loads the first image with
 * Glide. Missing data or a missing image URL is reported through onAdRenderFail on the listener.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.res.Configuration
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder

/**
 * @desc : 自有媒体 - 开屏 -- 自定义渲染
 */
class SOMSplashRenderNativeView(
    placementId: String
) : SOMAdBaseNativeView(placementId) {


    private lateinit var parentRl: RelativeLayout

    private lateinit var contentIv: ImageView

    private lateinit var rlBottomClickArea: RelativeLayout

    private lateinit var clickRl: RelativeLayout

    private lateinit var bearPawIv: ImageView

    private lateinit var clickHintLl: LinearLayout

    private lateinit var clickHintTv: TextView

    private lateinit var adLogoTv: TextView

    private lateinit var adLogoIv: ImageView

    private lateinit var lyVideo: LinearLayout

    override fun getClickViewList(): List<View> {
        val viewList = mutableListOf<View>()

        // When splashFullScreenClick is set, the whole parent layout takes clicks; otherwise only
        // the bottom click area does.
        viewList.add(if (currentPlacementConfig.splashFullScreenClick) parentRl else clickRl)

        return viewList
    }

    override fun getLayoutRes(isLandscape: Boolean): Int {
        return R.layout.ad_self_view_splash
    }

    override fun getLogoView(): ImageView? {
        return adLogoIv
    }

    override fun getLogoTextView(): TextView? {
        return adLogoTv
    }

    override fun getImageViewList(): List<ImageView>? {
        return listOf(contentIv)
    }

    override fun getVideoLayout(): ViewGroup? {
        return lyVideo
    }

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)

        // The `!!` makes a missing view id fail immediately with a NullPointerException here,
        // rather than later on first use.
        parentRl = rootView.findViewById(R.id.parentRl)!!
        contentIv = rootView.findViewById(R.id.contentIv)!!
        rlBottomClickArea = rootView.findViewById(R.id.rl_bottom_click_area)!!
        clickRl = rootView.findViewById(R.id.clickRl)!!
        bearPawIv = rootView.findViewById(R.id.bearPawIv)!!
        clickHintLl = rootView.findViewById(R.id.clickHintLl)!!
        clickHintTv = rootView.findViewById(R.id.clickHintTv)!!
        adLogoTv = rootView.findViewById(R.id.adTipTextView)!!
        adLogoIv = rootView.findViewById(R.id.ad_splash_iv_sign)!!
        lyVideo = rootView.findViewById(R.id.ly_video)!!
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base implementation runs before any null check, so it is called even when the bean
        // is null.
        super.showNative(param, adNativeBean, container, nativeViewCallback)

        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull))
            return
        }

        // A bean with null content is reported with the same dataIsNull error as a null bean.
        val adContent = if (adNativeBean.content != null) adNativeBean.content!! else {
            nativeViewCallback?.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull))
            return
        }

        // 展示点击文案信息
        val clickText = adContent.btnText
        // Non-empty button text is shortened by limitTextByMixedRule with limits 10 and 10; empty
        // text falls back to a fixed default hint.
        if (clickText.isNotEmpty()) {
            clickHintTv.text =
                StringUtil.limitTextByMixedRule(clickText, 10, 10)
        } else {
            clickHintTv.text = "点击跳转详情"
        }
        clickHintTv.visibility = View.VISIBLE


        // 显示角标信息
        showAdTag(adContent, adLogoTv)


        // 显示图片
        val hasVideo = adContent.isHasVideo()

        if (container.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖片
            clickHintTv.visibility = View.VISIBLE

            // Image sizing is requested only when there is no video; the bottom click area is laid
            // out in both cases.
            viewEventProcess(adContent, !hasVideo, false)
        } else {
            // 横片
            viewEventProcess(adContent, !hasVideo, true)
        }

        if (hasVideo) {
            lyVideo.visibility = View.VISIBLE
            contentIv.visibility = View.GONE
        } else {
            lyVideo.visibility = View.GONE
            contentIv.visibility = View.VISIBLE

            val imageUrl = adContent.imgList.getOrNull(0)
            // A missing first image URL reports loadImageFail and stops here, after the click area
            // has already been laid out.
            if (imageUrl.isNullOrEmpty()) {
                nativeViewCallback?.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail))
                return
            }
            var requestManager: RequestBuilder<*>
            // A case-insensitive ".gif" suffix loads the URL as an animated GIF; anything else
            // loads as a plain drawable, with the same default image shown while loading and on
            // error.
            requestManager = if (imageUrl.endsWith(".gif", true)) {
                Glide.with(container.context).asGif()
            } else {
                Glide.with(container.context).asDrawable()
            }
            requestManager.load(imageUrl)
                .placeholder(R.drawable.ad_adimage_default)
                .error(R.drawable.ad_adimage_default)
                .into(contentIv)
        }

    }

    override fun viewShowRulesReverse(): Boolean {
        return true
    }

    /**
     * 设置AD标签
     */
    private fun showAdTag(adNativeContentBean: AdNativeContentBean, adTipTextView: TextView) {

        // 有广告来源文字时设置标签背景
        val info: AdPlacement.AdUnit.AdOwnData? = adNativeContentBean.getObject() as? AdPlacement.AdUnit.AdOwnData

        // The rounded translucent background is applied only when the content object is AdOwnData
        // and its logo text is non-blank; the text itself is not set here.
        info?.adLogoText?.takeIf { !it.isBlank() }?.let {

            ShapeBuilder.of(adTipTextView)
                .colorRes(R.color.ad_self_black24)
                .cornerRadius(12f)
                .applyTo(adTipTextView)
        }

    }

    private fun viewEventProcess(
        adNativeContentBean: AdNativeContentBean,
        showImage: Boolean = true,
        isLandscape: Boolean
    ) {

        if (showImage) {
            // Posting defers the measurement until after layout so parentRl has real dimensions; a
            // width or height still at 0 falls back to the screen size.
            parentRl.post {
                val width = parentRl.width
                val height = parentRl.height
                val screenWidthSize = ViewSizeRulesHelp.getScreenWidthSize(parentRl)
                val screenHeightSize = ViewSizeRulesHelp.getScreenHeightSize(parentRl)
                // Fits the creative's width and height to the container size; the resulting pair
                // is applied to contentIv as its width and height.
                val calculateViewSizeForContainerRatio = ViewSizeRulesHelp.calculateViewSizeForContainerRatio(
                    adNativeContentBean.width, adNativeContentBean.height,
                    if (width > 0) width else screenWidthSize,
                    if (height > 0) height else screenHeightSize, true
                )
                ViewSizeRulesHelp.adapterViewMarginPadding(
                    contentIv,
                    calculateViewSizeForContainerRatio.first.toFloat(), calculateViewSizeForContainerRatio.second.toFloat()
                )
            }
        }
        bottomClickArea(adNativeContentBean, isLandscape)
    }

    private fun bottomClickArea(adNativeContentBean: AdNativeContentBean, landscape: Boolean) {
        // 适配逻辑区域
        if (landscape) { // 横屏
            // Landscape bottom offset comes from the ad config when it is 0 or more, otherwise 66;
            // e.g. a configured -1 gives 66f and a configured 0 gives 0f.
            val adHeight = if (BBAdPlatform.getInstance().getAdConfig().getOwnSplashBottomClickAreaMarginBottom() >= 0)
                    BBAdPlatform.getInstance().getAdConfig().getOwnSplashBottomClickAreaMarginBottom().toFloat() else 66f
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                rlBottomClickArea,
                0f, 0f, RectF(0f, 0f, 0f, adHeight)
            )
            clickHintLl.gravity = Gravity.CENTER
        } else { // 竖屏
            // Portrait passes 162f as the second size argument with no offsets, and aligns the paw
            // icon and hint text to the start edge instead of centering them.
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                rlBottomClickArea,
                0f, 162f, RectF(0f, 0f, 0f, 0f)
            )
            (bearPawIv.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.START or Gravity.CENTER_VERTICAL
            (clickHintTv.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.START or Gravity.CENTER_VERTICAL
        }


        val invokeTypeCode = adNativeContentBean.getInvokeTypeCode()
        // The "NoOperate" invoke type hides the bottom click area, and any other value shows it; a
        // full-screen click target on parentRl is not affected by this.
        if ("NoOperate" == invokeTypeCode) {
            clickRl.visibility = View.GONE
        } else {
            clickRl.visibility = View.VISIBLE
        }
    }

}
