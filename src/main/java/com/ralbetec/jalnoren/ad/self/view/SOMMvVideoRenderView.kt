/*
 * Renders a self-owned native ad that shows either a video area or a still/GIF picture, with a
 * text panel laid over it. After the base class calls onRootViewCreate to bind the views,
 * showNative picks video or picture mode. It then picks a full panel (title, description, icon,
 * button) or a compact panel, depending on whether a title exists. Pictures load through Glide
 * into private targets that size the image against the parent layout and can add a blurred
 * backdrop. The click-view and logo getters read flags that only showNative sets, so they reflect
 * the ad only after it has run.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.util.DeviceVerifyUtil
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.core.internal.widget.BaseGlideTarget
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import java.lang.ref.WeakReference

class SOMMvVideoRenderView(mPlacementId: String) : SOMAdBaseNativeView(mPlacementId) {
    /**
     * Outer container: it becomes clickable when the placement allows full-view clicks, and its
     * measured size is the bound for sizing the picture.
     */
    private lateinit var rlParent: RelativeLayout
    private lateinit var ivPig: ImageView
    private lateinit var ivPigBg: ImageView

    /**
     * Holds the video when the content has video; it is hidden in picture mode.
     */
    private lateinit var lyVideo: LinearLayout
    private lateinit var rlTips: RelativeLayout
    private lateinit var tvTips: TextView
    private lateinit var ivTips: ImageView
    /**
     * Full panel, used when the content has a title.
     */
    private lateinit var rlFuncton: RelativeLayout
    private lateinit var ivSmallIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvAction: TextView
    /**
     * Compact panel, used when the title is null or empty.
     */
    private lateinit var rlEasyFuncton: RelativeLayout
    private lateinit var tvEasyAction: TextView
    private lateinit var rlEasyTips: RelativeLayout
    private lateinit var tvEasyTips: TextView
    private lateinit var ivEasyTips: ImageView
    /**
     * Set to true by showNative when invokeTypeCode equals "NoOperate"; it then hides the action
     * buttons and empties the click list.
     */
    private var noOperateInvokeTypeCode = false
    /**
     * True when showNative chose the compact panel; it decides which tip views serve as the logo
     * views.
     */
    private var isEasyViewMode = false
    /**
     * Returns nothing clickable for no-operate content. Otherwise it returns both panels, even
     * though one of them is hidden, and also the whole parent when videoPatchFullViewClick is set.
     */
    override fun getClickViewList(): List<View> {
        val list = mutableListOf<View>()
        if (noOperateInvokeTypeCode) {
            return list

        }
        val videoPatchFullViewClick =
            currentPlacementConfig.videoPatchFullViewClick
        if (videoPatchFullViewClick) {
            list.add(rlParent)
            list.add(rlFuncton)
            list.add(rlEasyFuncton)
        } else {
            list.add(rlFuncton)
            list.add(rlEasyFuncton)
        }
        return list
    }

    /**
     * The same layout is used in both orientations; isLandscape is ignored.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int = R.layout.ad_self_view_mv_video

    override fun getLogoRes(): Int = R.drawable.ad_self_logo_radius_right_bottom

    /**
     * Binds every lateinit field; each later method relies on this having run first. The !! turns
     * a missing view id into an immediate NullPointerException.
     */
    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        rlParent = rootView.findViewById<RelativeLayout>(R.id.rl_parent)!!
        ivPig = rootView.findViewById<ImageView>(R.id.iv_pig)!!
        ivPigBg = rootView.findViewById<ImageView>(R.id.iv_pig_bg)!!
        lyVideo = rootView.findViewById<LinearLayout>(R.id.ly_video_patch_video)!!
        rlTips = rootView.findViewById<RelativeLayout>(R.id.rl_tips)!!
        tvTips = rootView.findViewById<TextView>(R.id.tv_tips)!!
        ivTips = rootView.findViewById<ImageView>(R.id.ad_iv_sign)!!
        rlFuncton = rootView.findViewById<RelativeLayout>(R.id.rl_function_area)!!
        ivSmallIcon = rootView.findViewById<ImageView>(R.id.iv_small_icon)!!
        tvTitle = rootView.findViewById<TextView>(R.id.tv_title)!!
        tvDesc = rootView.findViewById<TextView>(R.id.tv_desc)!!
        tvAction = rootView.findViewById<TextView>(R.id.tv_action)!!
        rlEasyFuncton = rootView.findViewById<RelativeLayout>(R.id.rl_function_area_easy)!!
        tvEasyAction = rootView.findViewById<TextView>(R.id.tv_action_easy)!!
        rlEasyTips = rootView.findViewById<RelativeLayout>(R.id.rl_tips_easy)!!
        tvEasyTips = rootView.findViewById<TextView>(R.id.tv_tips_easy)!!
        ivEasyTips = rootView.findViewById<ImageView>(R.id.ad_iv_sign_easy)!!

    }

    /**
     * Only the picture and its blurred backdrop are listed here; the small icon is reported
     * separately through getExtraGlideClearList.
     */
    override fun getImageViewList(): List<ImageView> {
        return listOf(ivPig, ivPigBg)
    }

    /**
     * Picks the tip text that matches the panel chosen in showNative; before showNative runs, the
     * flag is false and the full-panel view is returned.
     */
    override fun getLogoTextView(): TextView? {
        return if (isEasyViewMode) {
            tvEasyTips
        } else {
            tvTips
        }
    }

    /**
     * Same choice as getLogoTextView, for the logo image.
     */
    override fun getLogoView(): ImageView {
        return if (isEasyViewMode) {
            ivEasyTips
        } else {
            ivTips
        }
    }

    override fun getVideoLayout(): ViewGroup {
        return lyVideo
    }

    /**
     * The small icon is loaded straight into its ImageView by showNative, so it is listed here as
     * well.
     */
    override fun getExtraGlideClearList(): List<ImageView?> {
        return listOf(ivSmallIcon)
    }

    /**
     * A null bean or null content reports dataIsNull and renders nothing. Otherwise it sets up the
     * media area first and the text panel after that. A picture with no URL stops early, before
     * any text is filled in.
     */
    override fun showNative(
        param: AdParam.Native,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base class runs before any child views are changed here.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
        } else {
            val content = adNativeBean.content
            if (content != null) {
                if (content.invokeTypeCode == "NoOperate") {
                    noOperateInvokeTypeCode = true
                }
                // In video mode both picture views are hidden; the backdrop stays hidden until a
                // blur succeeds.
                if (content.isHasVideo) {
                    lyVideo.visibility = View.VISIBLE
                    ivPig.visibility = View.GONE
                    ivPigBg.visibility = View.GONE
                } else {
                    lyVideo.visibility = View.GONE
                    ivPig.visibility = View.VISIBLE
                    // Only the first image URL is used. A null or empty list gives null, which
                    // leads to the loadImageFail branch below.
                    val imgUrl = content.getImgList().firstOrNull()
                    if (imgUrl.isNullOrEmpty()) {
                        nativeViewCallback?.onAdRenderFail(
                            CoreErrorCode.loadImageFail,
                            CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
                        )
                        // Returning here leaves the title, description, button and icon unset.
                        return
                    }
                    // GIF detection uses only the URL suffix, ignoring case. For example,
                    // ".../Banner.GIF" gives true and is decoded as a GifDrawable, while
                    // ".../a.gif?x=1" gives false and is loaded as a Bitmap.
                    val isGif: Boolean = imgUrl.lowercase().endsWith(".gif")
                    if (isGif) {
                        // The target holds this view and its child views weakly, so a pending load
                        // does not keep them alive.
                        Glide.with(container.context)
                            .asGif()
                            .load(imgUrl)
                            .placeholder(R.drawable.ad_adimage_default)
                            .error(R.drawable.ad_adimage_default)
                            .into(
                                GifCustomTarget(
                                    WeakReference(this),
                                    WeakReference(rlParent),
                                    WeakReference(ivPig),
                                    WeakReference(ivPigBg),
                                    param,
                                    nativeViewCallback
                                )
                            )
                    } else {
                        Glide.with(container.context)
                            .asBitmap()
                            .load(imgUrl)
                            .placeholder(R.drawable.ad_adimage_default)
                            .error(R.drawable.ad_adimage_default)
                            .into(
                                BitmapCustomTarget(
                                    WeakReference(this),
                                    WeakReference(rlParent),
                                    WeakReference(ivPig),
                                    WeakReference(ivPigBg),
                                    param,
                                    nativeViewCallback
                                )
                            )
                    }
                }

                val title = content.getTitle()
                val desc = content.getDescription()
                val icon = content.getIcon()
                val btnText = content.getBtnText()
                // A non-empty button text is passed through limitTextByMixedRule with 8 and 8. An
                // empty or null one falls back to a fixed label.
                val actionDesc = if (!btnText.isNullOrEmpty()) {
                    StringUtil.limitTextByMixedRule(btnText, 8, 8)
                } else {
                    "点击跳转详情"
                }
                // A missing title switches to the compact panel, which has only a button and tips.
                if (title.isNullOrEmpty()) {
                    isEasyViewMode = true
                    rlFuncton.visibility = View.GONE
                    rlEasyFuncton.visibility = View.VISIBLE
                    // No-operate content shows no button, because the click list is also empty.
                    if (noOperateInvokeTypeCode) {
                        tvEasyAction.visibility = View.GONE
                    } else {
                        tvEasyAction.visibility = View.VISIBLE
                        tvEasyAction.text = actionDesc
                        // The button gets the video-frame button colour with a large corner
                        // radius, giving it rounded ends.
                        ShapeBuilder.create()
                            .colorRes(R.color.ad_self_video_frame_button)
                            .cornerRadius(269f)
                            .applyTo(tvEasyAction)
                    }
                    // The compact tips label gets a translucent dark background with 8f corners.
                    ShapeBuilder.create()
                        .colorRes(R.color.ad_self_black24).cornerRadius(8f)
                        .applyTo(tvEasyTips)
                } else {
                    isEasyViewMode = false
                    rlEasyFuncton.visibility = View.GONE
                    rlFuncton.visibility = View.VISIBLE
                    // The full panel gets a white background with 24f corners.
                    ShapeBuilder.create().colorRes(R.color.ad_self_white).cornerRadius(24f)
                        .applyTo(rlFuncton)
                    // The four-value cornerRadii call gives the tips label uneven corners.
                    ShapeBuilder.create().colorRes(R.color.ad_self_black24).cornerRadii(12f, 0f, 24f, 0f).applyTo(tvTips)
                    // The title limit is 11 and 11, the description limit is 16 and 16, and the
                    // button limit is 8 and 8.
                    tvTitle.text = StringUtil.limitTextByMixedRule(title, 11, 11)
                    tvTitle.visibility = View.VISIBLE

                    if (desc.isNullOrEmpty()) {
                        tvDesc.visibility = View.GONE
                    } else {
                        tvDesc.text = StringUtil.limitTextByMixedRule(desc, 16, 16)
                        tvDesc.visibility = View.VISIBLE
                    }
                    // With no button, the panel is sized to the narrower 490f width instead of
                    // 774f; both use a height of 142f.
                    if (noOperateInvokeTypeCode) {
                        tvAction.visibility = View.GONE
                        ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                            rlFuncton,
                            NO_OPERATE_FLOAT_CONTAINER_SIZE,
                            FLOAT_CONTAINER_HEIGHT_SIZE
                        )
                    } else {
                        ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                            rlFuncton,
                            NORMAL_FLOAT_CONTAINER_SIZE,
                            FLOAT_CONTAINER_HEIGHT_SIZE
                        )
                        tvAction.visibility = View.VISIBLE
                        tvAction.text = actionDesc
                        ShapeBuilder.create()
                            .colorRes(R.color.ad_self_video_frame_button)
                            .cornerRadius(90f)
                            .applyTo(tvAction)
                    }

                    // The icon uses the same suffix-based GIF test as the main picture, but loads
                    // straight into the view, with its own placeholder and error drawable.
                    if (icon.isNullOrEmpty()) {
                        ivSmallIcon.visibility = View.GONE
                    } else {
                        ivSmallIcon.visibility = View.VISIBLE
                        val isGif = icon.lowercase().endsWith(".gif")
                        if (isGif) {
                            Glide.with(container.context)
                                .asGif()
                                .load(icon)
                                .placeholder(R.drawable.ad_icon_default)
                                .error(R.drawable.ad_icon_default)
                                .into(ivSmallIcon)
                        } else {
                            Glide.with(container.context)
                                .asBitmap()
                                .load(icon)
                                .placeholder(R.drawable.ad_icon_default)
                                .error(R.drawable.ad_icon_default)
                                .into(ivSmallIcon)
                        }
                    }
                }
            } else {
                // Same outcome as a null bean: dataIsNull, and nothing is rendered.
                nativeViewCallback?.onAdRenderFail(
                    CoreErrorCode.dataIsNull,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
                )
            }
        }
    }

    /**
     * 加载 Bitmap 的自定义 Target，通过弱引用持有渲染视图、父布局和图片视图。
     */
    private class BitmapCustomTarget(
        private val renderView: WeakReference<SOMMvVideoRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) :
        BaseGlideTarget<Bitmap>() {
        /**
         * Reports loadImageFail to the listener; the placeholder set in showNative remains the
         * error image.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e { "视频贴片图片加载失败" }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        /**
         * Sizing is deferred to a post on the parent so that its width and height are read after
         * layout. If the parent has been collected, nothing happens. If it reports no size, 0 is
         * passed.
         */
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            parentRef.get()?.post {

                val parentLayoutWidth = parentRef.get()?.width ?: 0
                val parentLayoutHeight = parentRef.get()?.height ?: 0
                imageViewRef.get()?.apply {
                    // Sizing is delegated to the render view along with the bitmap's pixel size.
                    // The lambda receives the resulting width and height, which are used for the
                    // blur.
                    renderView.get()?.calculateAndSetImageViewSize(
                        this,
                        resource.width, resource.height,
                        parentLayoutWidth, parentLayoutHeight,
                        param, false, 0f, 0f
                    ) { width, height ->
                        if (!DeviceVerifyUtil.needLimitMemoryUsage()) {
                            // The blur is skipped on devices that DeviceVerifyUtil flags for
                            // limited memory; the backdrop then stays hidden.
                            LogUtil.e { "设置高斯模糊效果" }
                            // The blur works on a copy made from the resource, then it is scaled
                            // to the computed size. The backdrop is shown only if the blur
                            // returned a bitmap.
                            ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource, width, height)
                                ?.let { bitmap ->
                                    bgImageViewRef.get()
                                        ?.setImageBitmap(
                                            ViewSizeRulesHelp.createScaledBitmapForBlur(
                                                bitmap,
                                                width,
                                                height,
                                                true
                                            )
                                        )
                                    bgImageViewRef.get()?.visibility = View.VISIBLE
                                }
                        } else {
                            LogUtil.e { "不设置高斯模糊效果" }
                        }
                    }
                    // The picture is set after the sizing call, whether or not the render view is
                    // still alive.
                    setImageBitmap(resource)
                }
            }
        }
    }

    /**
     * 加载 GIF 的自定义 Target，通过弱引用持有渲染视图、父布局和图片视图。
     */
    private class GifCustomTarget(
        private val renderView: WeakReference<SOMMvVideoRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) : BaseGlideTarget<GifDrawable>() {

        /**
         * When Glide clears the load, the picture view goes back to the placeholder it is given.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageViewRef.get()?.setImageDrawable(placeholder) // 清理时显示占位图
        }

        /**
         * Same failure report as the bitmap target.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e { "GIF 图片加载失败" }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )

        }

        /**
         * Follows the same post, size and blur steps as the bitmap target, but takes the GIF's
         * intrinsic size.
         */
        override fun onResourceReady(
            resource: GifDrawable,
            transition: Transition<in GifDrawable>?
        ) {
            parentRef.get()?.post {
                val resourceWidth = resource.intrinsicWidth
                val resourceHeight = resource.intrinsicHeight
                val parentLayoutWidth = parentRef.get()?.width ?: 0
                val parentLayoutHeight = parentRef.get()?.height ?: 0
                imageViewRef.get()?.apply {
                    renderView.get()?.calculateAndSetImageViewSize(
                        this,
                        resourceWidth, resourceHeight,
                        parentLayoutWidth, parentLayoutHeight,
                        param, false, 0f, 0f
                    ) { width, height ->
                        if (!DeviceVerifyUtil.needLimitMemoryUsage()) {
                            LogUtil.e { "GIF 图片设置高斯模糊效果" }
                            // Only the first frame is blurred, so the backdrop stays still while
                            // the GIF plays.
                            ImageBlurUtil.blurBitmapForCopyResourceBitmap(
                                resource.firstFrame,
                                width,
                                height
                            )
                                ?.let { bitmap ->
                                    bgImageViewRef.get()
                                        ?.setImageBitmap(
                                            ViewSizeRulesHelp.createScaledBitmapForBlur(
                                                bitmap,
                                                width,
                                                height,
                                                true
                                            )
                                        )
                                    bgImageViewRef.get()?.visibility = View.VISIBLE
                                }
                        } else {
                            LogUtil.e { "GIF 图片不设置高斯模糊效果" }
                        }
                    }
                    setImageDrawable(resource)
                    // The GIF is started after it is attached to the view; without this call it
                    // would show a still frame.
                    resource.start()
                }
            }
        }
    }

    /**
     * These are the values passed to ViewSizeRulesHelp when sizing the full panel: one width per
     * button state and one shared height.
     */
    companion object {
        /**
         * 标题、描述、按钮正常展示时的浮层宽度
         */
        const val NORMAL_FLOAT_CONTAINER_SIZE = 774f

        /**
         * 无操作样式的浮层宽度
         */
        const val NO_OPERATE_FLOAT_CONTAINER_SIZE = 490f

        /**
         * 浮层高度
         */
        const val FLOAT_CONTAINER_HEIGHT_SIZE = 142f
    }
}
