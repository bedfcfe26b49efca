/*
 * Renders a splash ad in one of two modes. If the content has video, it sizes, rounds and frames a
 * video container for the current screen orientation. Otherwise it loads the first image into a
 * framed cover view, either as a GIF or as a plain drawable. showNative drives the whole flow: it
 * rejects missing data, reads the orientation, styles the tag label, picks a branch, starts an
 * asynchronous Glide load for images and then styles the bottom action button. Views are bound
 * once in onRootViewCreate, and every other method reads them. The two Glide targets hold the
 * render view and the image view weakly; once an image arrives they pass its intrinsic size to
 * calculateAndSetImageViewSize, show the image and report success.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.res.Configuration
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.core.internal.widget.BaseGlideTarget
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 小程序 开屏 自渲染和自拼接
 */
internal class SOMAppletSplashRenderView(
    mPlacementId: String,
) : SOMAdBaseNativeView(mPlacementId) {

    /**
     * Every size here is passed to ViewSizeRulesHelp, either to lay out views or, in the image
     * targets, through getUnitSize before scaling. Portrait or landscape values are chosen from
     * the orientation read in showNative.
     */
    companion object {
        // 父容器：竖屏-背景宽固定
        const val PARENT_VIEW_PORTRAIT_WIDTH_SIZE = 960f
        // 父容器：竖屏-背景高最大值
        const val PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE = 1280f
        // 父容器：横屏-背景宽最大值
        const val PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE = 1480f
        // 父容器：横屏-背景高固定
        const val PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE = 680f

        // 边框间距（用于四边）
        const val VIEW_CONTAINER_BORDER_MARGIN_SIZE = 14f

        // 边框宽度
        const val BORDER_WIDTH = 15f

        // ！！！视频拼接，父容器： 竖屏 9:16(720/1280)
        const val PARENT_VIDEO_PORTRAIT_WIDTH_SIZE = 720f
        /**
         * 720 / 1280 = 0.5625, which is exactly 9:16.
         */
        const val PARENT_VIDEO_PORTRAIT_HEIGHT_SIZE = 1280f
        // ！！！视频拼接，父容器： 横屏 16:9
        const val PARENT_VIDEO_LANDSCAPE_WIDTH_SIZE = 1209f
        /**
         * 680 × 16 / 9 ≈ 1208.9, rounded to 1209, so the landscape box keeps a 16:9 ratio.
         */
        const val PARENT_VIDEO_LANDSCAPE_HEIGHT_SIZE = 680f

        // 底部按钮 竖屏/横屏固定宽高
        const val BOTTOM_BUTTON_VIEW_WIDTH = 568f
        /**
         * The same width and height are used in both orientations; only the bottom margin below
         * changes with orientation.
         */
        const val BOTTOM_BUTTON_VIEW_HEIGHT = 132f

        // 底部按钮 竖屏：距离底部高度
        const val BOTTOM_BUTTON_PORTRAIT_BOTTOM_MARGIN = 80f
        // 底部按钮 横屏：距离底部高度
        const val BOTTOM_BUTTON_LANDSCAPE_BOTTOM_MARGIN = 40f

        // 底部按钮 边框宽度和弧度
        const val BOTTOM_BUTTON_VIEW_BRODER_WIDTH = 6f
        const val BOTTOM_BUTTON_VIEW_RADIUS = 89f
    }

    /**
     * Every lateinit view is assigned in onRootViewCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rlParent: RelativeLayout
    private lateinit var rlBorder: RelativeLayout
    // 猪爹（封面图）
    private lateinit var ivPig: AutoRoundImageView
    // 视频容器
    private lateinit var lyVideo: LinearLayout

    // 底部视频拼接提示
    private lateinit var rlTips: RelativeLayout
    /**
     * Also returned by getLogoTextView, and it is the label that showAdTag may give a background.
     */
    private lateinit var tvTips: TextView

    // Logo
    private lateinit var ivLogo: ImageView

    // 点击文字
    private lateinit var tvAction: TextView

    /**
     * 展示底部视频拼接提示
     *  有标签文字时增加标签背景
     * */
    private fun showAdTag(adNativeContentBean: AdNativeContentBean, adTipTextView: TextView?) {
        // The safe cast gives null for any other payload type, and then no background is applied.
        val adOwnData = adNativeContentBean.getObject() as? AdPlacement.AdUnit.AdOwnData
        // Missing or blank logo text leaves the label unstyled; only non-blank text gets the
        // translucent rounded background with radius 12.
        if (adOwnData?.adLogoText?.isNotBlank() == true) {
            ShapeBuilder.create()
                .colorRes(R.color.ad_self_black24)
                .cornerRadius(12f)
                .applyTo(adTipTextView)
        }
    }

    /**
     * 展示边框
     * */
    private fun showBorderView(view: View) {
        // 边框
        ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
            view, 0f, 0f,
            RectF(
                VIEW_CONTAINER_BORDER_MARGIN_SIZE, VIEW_CONTAINER_BORDER_MARGIN_SIZE,
                VIEW_CONTAINER_BORDER_MARGIN_SIZE, VIEW_CONTAINER_BORDER_MARGIN_SIZE
            )
        )
        // The 14-unit margins above inset only the view passed in, but the 15-wide white stroke
        // with radius 54 always goes on rlBorder, so the video and image branches share the same
        // frame.
        ShapeBuilder.create()
            .stroke(BORDER_WIDTH, R.color.white)
            .cornerRadius(54f)
            .applyTo(rlBorder)
    }

    /**
     * With splashFullScreenClick, both the whole parent layout and the button take clicks;
     * otherwise only the button does.
     */
    override fun getClickViewList(): MutableList<View> {
        val adClickView = mutableListOf<View>()
        if (currentPlacementConfig.splashFullScreenClick) {
            adClickView.add(rlParent)
            adClickView.add(tvAction)
        } else {
            // tvAction is listed even when handleBottomBtn has set it GONE for NoOperate content.
            adClickView.add(tvAction)
        }
        return adClickView
    }

    override fun getImageViewList(): List<ImageView> {
        // Only the cover image view is exposed here; the video container is returned separately by
        // getVideoLayout.
        return arrayListOf(ivPig)
    }

    /**
     * isLandscape is ignored: one layout serves both orientations, and orientation differences are
     * applied in code through the size constants.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int {
        return R.layout.ad_self_view_applet_splash
    }

    override fun getLogoTextView(): TextView {
        return tvTips
    }

    override fun getLogoView(): ImageView {
        return ivLogo
    }

    override fun getMediaInterface(): MediaInterface {
        // Only playback errors have handling; the completion, preparation and progress callbacks
        // are no-ops.
        return object : MediaInterface() {
            override fun onError(what: Int, extra: Int) {
                // Removing the children drops whatever the video container held, so the default ad
                // image set as its background becomes visible.
                lyVideo.removeAllViews()
                lyVideo.setBackground(
                    ContextCompat.getDrawable(
                        BBAdPlatform.getInstance().getContext(),
                        R.drawable.ad_adimage_default
                    )
                )
            }

            override fun onComplete(duration: Int) {}
            override fun onPrepared(duration: Int, remainDuration: Int) {}
            override fun onUpdated(remainDuration: Int) {}
        }
    }

    override fun getVideoLayout(): ViewGroup {
        return lyVideo
    }

    /**
     * 处理底部按钮
     *
     * */
    fun handleBottomBtn(adNativeBean: AdNativeBean?, isScreenVertical: Boolean) {
        val adNativeContentBean = adNativeBean?.content
        // A null bean or null content makes invokeTypeCode null, which is not "NoOperate", so the
        // button is still shown with the fallback text.
        if (adNativeContentBean?.invokeTypeCode == "NoOperate") {
            // 底部按钮：不展示
            LogUtil.i { "底部按钮，不展示" }
            tvAction.visibility = View.GONE
        } else {
            //底部按钮：展示文字
            var actionText = adNativeContentBean?.btnText
            // Non-empty text is shortened by StringUtil.limitTextByMixedRule with both limits set
            // to 8; null or "" falls back to the fixed label.
            actionText = if (!actionText.isNullOrEmpty()) {
                StringUtil.limitTextByMixedRule(actionText, 8, 8)
            } else {
                "点击跳转详情"
            }
            LogUtil.i { "底部按钮，展示文字" }
            tvAction.text = actionText
            // 底部按钮容器
            val bottomMargin = if (isScreenVertical) {
                BOTTOM_BUTTON_PORTRAIT_BOTTOM_MARGIN
            } else {
                BOTTOM_BUTTON_LANDSCAPE_BOTTOM_MARGIN
            }
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                tvAction, BOTTOM_BUTTON_VIEW_WIDTH, BOTTOM_BUTTON_VIEW_HEIGHT,
                RectF(
                    0f, 0f,
                    0f, bottomMargin
                )
            )
            // A 6-wide translucent white stroke over a translucent black fill, with radius 89.
            ShapeBuilder.create()
                .stroke(BOTTOM_BUTTON_VIEW_BRODER_WIDTH, R.color.ad_self_white30)
                .colorRes(R.color.ad_self_black60)
                .cornerRadius(BOTTOM_BUTTON_VIEW_RADIUS)
                .applyTo(tvAction)
            // Set visible explicitly because an earlier call with NoOperate content may have left
            // the button GONE.
            tvAction.visibility = View.VISIBLE
        }
    }

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        // Each `!!` throws NullPointerException if the inflated layout lacks that id, so the
        // layout and these ids must stay in step.
        rlParent = rootView.findViewById(R.id.rl_parent)!!
        rlBorder = rootView.findViewById(R.id.rl_border)!!
        ivPig = rootView.findViewById(R.id.iv_pig)!!
        lyVideo = rootView.findViewById(R.id.ly_video_patch_video)!!
        rlTips = rootView.findViewById(R.id.rl_tips)!!
        tvTips = rootView.findViewById(R.id.tv_tips)!!
        ivLogo = rootView.findViewById(R.id.ad_iv_sign)!!
        tvAction = rootView.findViewById(R.id.tv_action)!!
    }

    override fun showNative(
        param: AdParam.Native,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        // The base class runs first, even for data that is rejected just below.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // Both null checks report dataIsNull and return before any view is touched, so the bottom
        // button is not styled either.
        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        val adNativeContentBean = adNativeBean.content
        if (adNativeContentBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        // 1. 屏幕方向
        val screenOrientation: Int =
            BBAdPlatform.getInstance().getContext().getResources().getConfiguration().orientation
        // Any orientation other than portrait, including undefined, takes the landscape sizes.
        val isScreenVertical = screenOrientation == Configuration.ORIENTATION_PORTRAIT
        // Runs before the branch, so the tag styling applies to both video and image content.
        showAdTag(adNativeContentBean, tvTips)

        // 2. 判断素材，是否为视频：视频拼接 和 图片拼接
        if (adNativeContentBean.isHasVideo) { //视频拼接
            // 显示容器
            lyVideo.visibility = View.VISIBLE
            // 隐藏展示图
            ivPig.visibility = View.GONE
            // 父容器：根据屏幕方向，调整宽高尺寸
            if (isScreenVertical) {// 竖屏
                // In this branch lyVideo is only sized (720×1280 portrait, 1209×680 landscape),
                // rounded with radius 40 and framed; this method loads no media.
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    lyVideo, PARENT_VIDEO_PORTRAIT_WIDTH_SIZE,
                    PARENT_VIDEO_PORTRAIT_HEIGHT_SIZE
                )
            } else {
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    lyVideo, PARENT_VIDEO_LANDSCAPE_WIDTH_SIZE,
                    PARENT_VIDEO_LANDSCAPE_HEIGHT_SIZE
                )
            }
            // 展示视频的容器：视频透图圆角
            ViewSizeRulesHelp.setViewRadius(lyVideo, 40f)
            // 边框
            showBorderView(lyVideo)
        } else { // 图片拼接：展示封面图
            //用到的图片展示路径：只展示一张图片，为空则渲染失败
            val imgUrl = adNativeContentBean.imgList.getOrNull(0)
            // getOrNull gives null for an empty list and isEmpty catches "". For example, imgList
            // = [] or [""] both fail with loadImageFail and return before the bottom button is
            // handled.
            if (imgUrl == null || imgUrl.isEmpty()) {
                nativeViewCallback?.onAdRenderFail(
                    CoreErrorCode.loadImageFail,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
                )
                return
            }

            // 隐藏容器
            lyVideo.visibility = View.GONE
            // 展示展示图
            ivPig.visibility = View.VISIBLE

            //封面图展示:不同方向展示的大小不一样，根据资源的宽高比和容器的宽高比，适配长短边进行缩放。

            // 边框
            showBorderView(ivPig)
            if (isScreenVertical) {// 竖屏
                // The starting box is 960×1280 in portrait and 1480×680 in landscape. The targets
                // pass these same bounds to calculateAndSetImageViewSize once the image's own size
                // is known.
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    ivPig, PARENT_VIEW_PORTRAIT_WIDTH_SIZE,
                    PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE
                )
            } else {
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    ivPig, PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE,
                    PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE
                )
            }


            //加载网络图片、GIF
            val lowerCaseUrl = imgUrl.lowercase(Locale.ROOT)
            // The loader is chosen only from the URL suffix. Lowercasing with Locale.ROOT keeps
            // the check independent of the device locale, so "BANNER.GIF" takes the GIF path.
            if (lowerCaseUrl.endsWith(".gif")) {
                // Weak references let the pending request finish without keeping this view or
                // ivPig reachable. If either is gone by then, the target skips the work that needs
                // it.
                val renderViewRef = WeakReference(this)
                val imageViewRef = WeakReference(ivPig)
                val customTarget = GifCustomTarget(
                    renderViewRef, imageViewRef,
                    param, nativeViewCallback, isScreenVertical
                )
                // Glide ties the request to the lifecycle of container's context; the same default
                // drawable serves as both the placeholder and the error image.
                val gifRequestBuilder = Glide.with(container.context)
                    .asGif()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                gifRequestBuilder.into(customTarget)
            } else {
                val renderViewRef = WeakReference(this)
                val imageViewRef = WeakReference(ivPig)
                val customTarget = DrawableCustomTarget(
                    renderViewRef, imageViewRef,
                    param, nativeViewCallback, isScreenVertical
                )
                val requestBuilder = Glide.with(container.context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .centerInside()
                requestBuilder.into(customTarget)
            }

        }
        // 渲染底部：按钮文字
        handleBottomBtn(adNativeBean, isScreenVertical)
    }

    /**
     * 自定义 Drawable Target
     * */
    private class DrawableCustomTarget(
        // 使用 WeakReference -> 弱引用 (需要缩放视图，容易导致内存泄露，所以用弱引用即可)
        private val renderView: WeakReference<SOMAppletSplashRenderView>,
        private val imageViewRef: WeakReference<AutoRoundImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?,
        private val isScreenVertical: Boolean
    ) : BaseGlideTarget<Drawable>() {
        /**
         * Reports loadImageFail through the callback captured when the request was built; nothing
         * else is changed here.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            //加载异常
            LogUtil.e { "视频贴片加载失败" }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // 获取弱引用的 ImageView
            val imageView = imageViewRef.get()
            // If ivPig has been collected, nothing happens: no image, no resizing and no success
            // event.
            if (imageView != null) {
                // 获取图片的原始宽高
                val originalWidth = resource.intrinsicWidth
                val originalHeight = resource.intrinsicHeight
                // The parent bounds follow orientation (960×1280 portrait, 1480×680 landscape).
                // Each is converted by getUnitSize and truncated with toInt.
                val parentWidth =
                    ViewSizeRulesHelp.getUnitSize(
                        imageView, if (isScreenVertical)
                            PARENT_VIEW_PORTRAIT_WIDTH_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                    )
                val parentHeight = ViewSizeRulesHelp.getUnitSize(
                    imageView, if (isScreenVertical)
                        PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE.toInt()
                )
                // 调用方法进行缩放计算和视图更新
                renderView.get()?.calculateAndSetImageViewSize(
                    imageView, originalWidth, originalHeight,
                    parentWidth.toInt(), parentHeight.toInt(), param, isScreenVertical,
                    ViewSizeRulesHelp.getUnitSize(
                        imageView,
                        PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt()
                    ),
                    ViewSizeRulesHelp.getUnitSize(
                        imageView,
                        PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                    ),
                    null
                )
                // 设置图片
                imageView.setImageDrawable(resource)
                //资源加载成功
                callback?.onEventCallBack(1)
            }
        }
    }

    /**
     * 自定义 Gif Target
     * */
    private class GifCustomTarget(
        private val renderView: WeakReference<SOMAppletSplashRenderView>,
        private val imageViewRef: WeakReference<AutoRoundImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?,
        private val isScreenVertical: Boolean
    ) : BaseGlideTarget<GifDrawable>() {
        /**
         * Only the GIF target overrides this. Putting the placeholder back means ivPig stops
         * referencing the GifDrawable that Glide is clearing.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            // 当请求被取消或销毁时调用
            val imageView = imageViewRef.get()
            imageView?.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // 加载异常
            LogUtil.e { "GIF 图片加载失败" }
            // Same failure path as the drawable target: loadImageFail is reported and the view is
            // left as it is.
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            // 获取弱引用的 ImageView
            val imageView = imageViewRef.get()
            if (imageView != null) {
                // 获取图片的原始宽高
                val originalWidth = resource.intrinsicWidth
                val originalHeight = resource.intrinsicHeight
                val parentWidth = ViewSizeRulesHelp.getUnitSize(
                    imageView, if (isScreenVertical)
                        PARENT_VIEW_PORTRAIT_WIDTH_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                )
                val parentHeight = ViewSizeRulesHelp.getUnitSize(
                    imageView, if (isScreenVertical)
                        PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE.toInt()
                )
                // 调用方法进行缩放计算和视图更新
                renderView.get()?.calculateAndSetImageViewSize(
                    imageView, originalWidth, originalHeight,
                    parentWidth.toInt(), parentHeight.toInt(), param, isScreenVertical,
                    ViewSizeRulesHelp.getUnitSize(
                        imageView,
                        PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt()
                    ),
                    ViewSizeRulesHelp.getUnitSize(
                        imageView,
                        PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                    ),
                    null
                )
                // 设置图片
                imageView.setImageDrawable(resource)
                // 开始动画
                resource.start()
                //资源加载成功
                callback?.onEventCallBack(1)
            }
        }
    }
}
