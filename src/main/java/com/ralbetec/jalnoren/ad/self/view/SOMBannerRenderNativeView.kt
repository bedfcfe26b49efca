/*
 * Renders a self-owned banner native ad into views found in one fixed layout. onRootViewCreate
 * must run first because every view field is lateinit and is bound only there. showNative checks
 * the data, then picks one of three layouts: video with text, an image chosen by renderIcon and
 * imageShow, or text with a default icon. The flags noOperateInvokeTypeCode and pureImageMode are
 * set while rendering and later decide which views getClickViewList returns as click targets.
 * showAdTag styles the logo text view last.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder

class SOMBannerRenderNativeView(mPlacementId: String) :
    SOMBaseBannerRenderNativeView(mPlacementId) {

    /**
     * Holds the title, description, icon and button, and is hidden whenever the pure image is
     * shown.
     */
    private lateinit var rlParent: RelativeLayout
    /**
     * Outermost container, used as the click target when the whole banner should respond.
     */
    private lateinit var rlParentRoot: RelativeLayout
    private lateinit var lyVideo: LinearLayout
    private lateinit var ivPureImage: ImageView
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvAction: TextView
    private lateinit var ivLogo: ImageView
    private lateinit var tvLogo: TextView

    /**
     * Copied from the bean in setViews before the base setViews runs.
     */
    private var isDownloadApp = false

    //是否为无操作类型
    private var noOperateInvokeTypeCode = false
    /**
     * Written only by imageShow and read by getClickViewList.
     */
    private var pureImageMode = false

    /**
     * The same layout is returned whatever the orientation.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int {
        return R.layout.ad_self_view_banner
    }
    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        rlParentRoot = rootView.findViewById(R.id.rl_parent_root)!!
        rlParent = rootView.findViewById(R.id.rl_parent)!!
        lyVideo = rootView.findViewById(R.id.ly_video)!!
        ivIcon = rootView.findViewById(R.id.iv_icon)!!
        ivPureImage = rootView.findViewById(R.id.iv_pure_icon)!!
        tvTitle = rootView.findViewById(R.id.tv_title)!!
        tvDesc = rootView.findViewById(R.id.tv_desc)!!
        tvAction = rootView.findViewById(R.id.tv_action)!!
        ivLogo = rootView.findViewById(R.id.iv_logo)!!
        tvLogo = rootView.findViewById(R.id.tv_logo)!!
    }

    /**
     * Only the icon view is returned; ivPureImage is not in this list.
     */
    override fun getImageViewList(): List<ImageView> {
        return listOf(ivIcon)
    }

    override fun getVideoLayout(): ViewGroup {
        return lyVideo
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base showNative runs before the null checks, so it is called even when this method
        // then reports dataIsNull.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        val contentBean = adNativeBean.content
        if (contentBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        // The match is exact and case-sensitive.
        if (contentBean.invokeTypeCode == "NoOperate") {
            noOperateInvokeTypeCode = true
        }

        // Video ads hide both image views, show the text views and round the video container's
        // corners by 16.
        if (contentBean.isHasVideo) {
            lyVideo.visibility = View.VISIBLE
            ivIcon.visibility = View.GONE
            ivPureImage.visibility = View.GONE
            renderContent(contentBean)
            ViewSizeRulesHelp.setViewRadius(lyVideo, 16f)
        } else {
            // Only the first image URL is used; a null or empty list gives an empty URL.
            val imgList = contentBean.imgList
            val imageUrl = if (imgList != null && imgList.isNotEmpty()) {
                imgList[0]
            } else {
                ""
            }
            // All three media views are hidden first, and renderIcon or the branch below then
            // makes the right one visible.
            lyVideo.visibility = View.GONE
            ivIcon.visibility = View.GONE
            ivPureImage.visibility = View.GONE
            if (imageUrl.isNotEmpty()) {
                renderIcon(
                    container.context,
                    imageUrl,
                    contentBean,
                    nativeViewCallback
                )
            } else {
                // With no image URL the text layout is still shown, and ad_icon_default is set as
                // both placeholder and error drawable for the icon.
                rlParent.visibility = View.VISIBLE
                ivIcon.visibility = View.VISIBLE
                ivPureImage.visibility = View.GONE
                renderContent(contentBean)
                val iconDefaultRes: Int = R.drawable.ad_icon_default
                Glide.with(container.context)
                    .load(imageUrl)
                    .placeholder(iconDefaultRes)
                    .error(iconDefaultRes)
                    .into(ivIcon)
            }
        }
        showAdTag(contentBean, tvLogo)
    }

    override fun setViews(
        context: Context,
        adNativeBean: AdNativeBean?,
        param: AdParam.Native,
        nativeViewCallback: IBaseNativeViewListener
    ) {
        // A null bean keeps the previous isDownloadApp value.
        adNativeBean?.let {
            this.isDownloadApp = it.isDownloadApp
        }
        super.setViews(context, adNativeBean, param, nativeViewCallback)
    }

    /**
     * 渲染文案内容
     */
    private fun renderContent(contentBean: AdNativeContentBean) {
        // Each text view is shown only when its text is non-empty, so empty or null text hides it
        // instead of leaving a blank line.
        val titleTxt = contentBean.title
        val descTxt = contentBean.description
        if (!titleTxt.isNullOrEmpty()) {
            tvTitle.text = titleTxt
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        if (!descTxt.isNullOrEmpty()) {
            tvDesc.text = descTxt
            tvDesc.visibility = View.VISIBLE
        } else {
            tvDesc.visibility = View.GONE
        }
        // For no-operate ads the button stays hidden and none of the button styling below is
        // applied.
        if (noOperateInvokeTypeCode) {
            tvAction.visibility = View.GONE
            return
        }
        tvAction.visibility = View.VISIBLE
        // A null or empty button text falls back to a fixed default label.
        val btnTxt = contentBean.btnText.let {
            if (it.isNullOrEmpty()) "点击跳转详情" else it
        }
        tvAction.text = btnTxt
        ShapeBuilder.create()
            .colorRes(R.color.ad_self_banner_button)
            .cornerRadius(90f)
            .applyTo(tvAction)
    }

    /**
     * Public entry that switches between the full-width image and the icon-plus-text layout, and
     * records the mode that getClickViewList reads.
     */
    fun imageShow(context: Context, pureImageMode: Boolean, url: String,adNativeContentBean: AdNativeContentBean) {
        this.pureImageMode = pureImageMode
        // The suffix check ignores case, so "banner.GIF" also loads as a GIF.
        var isGif = url.endsWith(".gif", true)
        // Pure mode uses ad_adimage_default as its placeholder; icon mode uses ad_icon_default and
        // renders the text too.
        if (pureImageMode) {
            rlParent.visibility = View.GONE
            ivIcon.visibility = View.GONE
            ivPureImage.visibility = View.VISIBLE
            val requestBuilder = if (isGif) {
                Glide.with(context).asGif()
            } else {
                Glide.with(context).asDrawable()
            }
            val placeholderRes: Int = R.drawable.ad_adimage_default
            requestBuilder
                .load(url).placeholder(placeholderRes).error(placeholderRes)
                .into(ivPureImage)
        } else {
            rlParent.visibility = View.VISIBLE
            ivIcon.visibility = View.VISIBLE
            ivPureImage.visibility = View.GONE
            renderContent(adNativeContentBean)
            val requestBuilder = if (isGif) {
                Glide.with(context).asGif()
            } else {
                Glide.with(context).asDrawable()
            }
            val placeholderRes: Int = R.drawable.ad_icon_default
            requestBuilder
                .load(url).placeholder(placeholderRes).error(placeholderRes)
                .into(ivIcon)
        }
    }

    /**
     * 渲染图片
     */
    private fun renderIcon(
        context: Context,
        imageUrl: String,
        adNativeContentBean: AdNativeContentBean,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // An empty URL reports loadImageFail and leaves the views as they are.
        if (imageUrl.isEmpty()) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
            return
        }

        var pureImage = false
        var width = adNativeContentBean.width
        var height = adNativeContentBean.height

        // Wider than 16:9 means pure image mode; for example 1200x600 gives 2.0, which is greater
        // than about 1.78, while 600x600 gives 1.0 and takes the icon branch.
        if (1.0f * width / height > 16f / 9f) {
            pureImage = true
        } else {
            // The helper's result is clamped to the range 118 to 210: 250 becomes 210 and 90
            // becomes 118, and the icon is then sized at that width by 118.
            width = ViewSizeRulesHelp.getViewWidthWithSource(118, width, height)
            width = when {
                width > 210 -> 210
                width < 118 -> 118
                else -> width
            }

            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                ivIcon,
                width.toFloat(),
                118f
            )
        }

        imageShow(context,pureImage,imageUrl,adNativeContentBean)
    }

    /**
     * The returned list is the set of views that receive clicks; an empty list means nothing in
     * the banner is clickable.
     */
    override fun getClickViewList(): List<View> {
        val list = mutableListOf<View>()
        if (noOperateInvokeTypeCode) {
            return list
        }
        // In pure image mode, nativeClickAvailableView 0 disables clicks and any other value makes
        // only the image clickable.
        if (pureImageMode) {
            if (currentPlacementConfig.nativeClickAvailableView == 0) {
                return list
            }
            list.add(ivPureImage)
            return list
        }
        LogUtil.i { "Banner点击逻辑 === ${currentPlacementConfig.nativeClickAvailableView}---${currentPlacementConfig.nativeClickAction}" }
        // 0 gives the button only, 1 gives the icon, pure image and button, and 2 or any other
        // value makes the whole root view clickable.
        when (currentPlacementConfig.nativeClickAvailableView) {
            0 -> {
                list.add(tvAction)
            }
            1 -> {
                list.add(ivIcon)
                list.add(ivPureImage)
                list.add(tvAction)
            }
            2 -> {
                list.add(rlParentRoot)
            }
            else -> {
                list.add(rlParentRoot)
            }
        }
        return list
    }

    private fun showAdTag(adNativeContentBean: AdNativeContentBean,adTipTextView: TextView){
        // Only AdOwnData units can carry adLogoText; any other object type, or a null one, gives
        // null here.
        val adUnit = adNativeContentBean.`object` as? AdPlacement.AdUnit.AdOwnData
        val adLogoTxt = adUnit?.adLogoText
        // With blank or missing logo text the tag view is left unstyled.
        if (adLogoTxt.isNullOrBlank()) {
            return
        }
        // Only the top-left and bottom-right corners are rounded, by 12 and 24.
        ShapeBuilder.create()
            .colorRes(R.color.ad_self_black24)
            .cornerRadii(12F, 0F, 24F, 0F)
            .applyTo(adTipTextView)
    }

    /**
     * The logo text view is handed to the base class, which is where showAdTag's styling shows up.
     */
    override fun getLogoTextView(): TextView {
        return tvLogo
    }



    /**
     * A drawable rounded at the bottom-right is used for the logo.
     */
    override fun getLogoRes(): Int {
        return R.drawable.ad_self_logo_radius_right_bottom
    }

    override fun getLogoView(): ImageView {
        return ivLogo

    }
}
