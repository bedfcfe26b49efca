/*
 * Renders one interstitial ad either as a rounded, white-bordered video area or as a single static
 * or GIF image loaded with Glide, plus an optional ad tag and a bottom action button.
 * onRootViewCreate binds the views. showNative then validates the bean and stores two per-ad
 * flags: whether the invoke type is "NoOperate" and whether the ad auto-closes. It positions the
 * close button for the current orientation and fills the video or image branch before building the
 * bottom button. getClickViewList, handleBottomBtn and the MediaInterface callbacks read those
 * flags, so their results depend on the last showNative call. Image sizing finishes asynchronously
 * in the two Glide targets, which call back into calculateAndSetImageViewSize once the real
 * drawable dimensions are known.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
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
import com.ralbetec.jalnoren.ad.core.internal.util.BitmapUtil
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
 * The placement id is passed unchanged to SOMAdBaseNativeView; this class supplies the views,
 * sizes and image load targets the base view works with.
 */
class SOMInterstitialRenderView (mPlacementId:String):SOMAdBaseNativeView(mPlacementId){

    private lateinit var rlParent: RelativeLayout

    /**
     * Receives the white rounded stroke from showBorderView, which runs only in the video branch.
     */
    private lateinit var rlBorder: RelativeLayout
    /**
     * Shows the ad image for non-video ads; it is also a click target when full-view click is
     * enabled.
     */
    private lateinit var ivPig: AutoRoundImageView
    private lateinit var lyVideo: LinearLayout
    private lateinit var rlTips: RelativeLayout
    private lateinit var tvTips: TextView
    private lateinit var ivLogo: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var ivAction: ImageView
    private lateinit var tvAction: TextView
    /**
     * Overlay that appears when a video finishes; it is given the same size and margins as lyVideo
     * so it covers the video exactly.
     */
    private lateinit var rlReplayMark: RelativeLayout
    private lateinit var rlReplay: RelativeLayout
    /**
     * Sits on the side of contentRl opposite the close button and is shown or hidden together with
     * it.
     */
    private lateinit var placeHolder: View
    /**
     * Copied from param on every showNative call; when true the close button, placeholder and
     * replay overlay are hidden, and the overlay is neither sized nor styled.
     */
    private var isAutoClose = false
    /**
     * Reset and recomputed on every showNative call; when true getClickViewList returns no views
     * and handleBottomBtn hides both button views.
     */
    private var noOperateInvokeTypeCode=false
    /**
     * Sizes below are layout units, not pixels; ViewSizeRulesHelp converts them, as getUnitSize
     * does for the close margin before it is used as a pixel margin.
     */
    companion object {
        /**
         * 关闭按钮与父布局的间距
         */
        const val CLOSE_PARENT_VIEW_MARGIN_SIZE = 24F

        /**
         * Landscape image bounds: showNative fixes the image height at 680 units, and the image
         * targets pass the width as an upper limit.
         */
        const val PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE = 1480f
        const val PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE = 680f

        /**
         * Portrait image bounds: the width is fixed at 960 units in showNative, and the image
         * targets pass the height as an upper limit.
         */
        const val PARENT_VIEW_PORTRAIT_WIDTH_SIZE = 960f
        const val PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE = 1280f

        /**
         * The landscape video box is about 16:9 (1209 / 680 ≈ 1.78), and the portrait box below is
         * exactly 9:16 (720 / 1280).
         */
        const val PARENT_VIDEO_LANDSCAPE_WIDTH_SIZE = 1209f
        const val PARENT_VIDEO_LANDSCAPE_HEIGHT_SIZE = 680f

        const val PARENT_VIDEO_PORTRAIT_WIDTH_SIZE = 720f
        const val PARENT_VIDEO_PORTRAIT_HEIGHT_SIZE = 1280f

        /**
         * 边框layout距离父布局的间距
         */
        const val VIDEO_BORDER_MARGIN_SIZE = 14f
        /**
         * 边框layout边框宽度
         */
        const val BORDER_WIDTH = 15f
        /**
         * 底部按钮，边框宽度
         */
        const val BOTTOM_BUTTON_VIEW_BRODER_WIDTH = 6f

        /**
         * 底部按钮，宽度
         */
        const val BOTTOM_BUTTON_VIEW_WIDTH = 556f
        /**
         * 底部按钮，高度
         */
        const val BOTTOM_BUTTON_VIEW_HEIGHT = 120f
    }


    /**
     * Every lookup uses !!, so a layout missing any of these ids throws here rather than later.
     * This must run before showNative or any getter, because reading a lateinit field before it is
     * set throws.
     */
    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        rlParent = rootView.findViewById(R.id.rl_parent)!!
        rlBorder = rootView.findViewById(R.id.rl_border)!!
        ivPig = rootView.findViewById(R.id.iv_pig)!!
        lyVideo = rootView.findViewById(R.id.ly_video)!!
        rlTips = rootView.findViewById(R.id.rl_tips)!!
        tvTips = rootView.findViewById(R.id.tv_tips)!!
        ivLogo = rootView.findViewById(R.id.ad_iv_sign)!!
        ivClose = rootView.findViewById(R.id.iv_close)!!
        ivAction = rootView.findViewById(R.id.iv_action)!!
        tvAction = rootView.findViewById(R.id.tv_action)!!
        rlReplayMark = rootView.findViewById(R.id.rl_replay_mark)!!
        rlReplay = rootView.findViewById(R.id.rl_replay)!!
        placeHolder = rootView.findViewById(R.id.view_placeholder)!!
    }

    /**
     * The same layout is used in both orientations; showNative adapts it by rewriting
     * RelativeLayout rules and sizes.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int {
        return R.layout.ad_self_view_interstitial
    }

    /**
     * A new callback object is returned on each call; the callbacks only toggle the replay overlay
     * and handle video errors.
     */
    override fun getMediaInterface(): MediaInterface {
        return object : MediaInterface() {
            override fun onUpdated(remainDuration: Int) {

            }

            /**
             * Hides the overlay and removes its listener when playback is ready, so nothing over
             * the video intercepts touches while it plays.
             */
            override fun onPrepared(duration: Int, remainDuration: Int) {
                rlReplayMark.visibility=View.GONE
                rlReplayMark.isClickable=false
                rlReplayMark.setOnClickListener(null)
            }

            /**
             * With auto-close the method returns early, so the overlay never appears after the
             * video ends.
             */
            override fun onComplete(duration: Int) {
                if (isAutoClose){
                    return
                }
                // Otherwise the overlay is shown and made clickable, so taps over the finished
                // video land on it.
                rlReplayMark.visibility=View.VISIBLE
                rlReplayMark.isClickable=true
                rlReplayMark.setOnClickListener{

                }
            }

            /**
             * Drops whatever views the player added and falls back to the default ad image as the
             * area's background.
             */
            override fun onError(what: Int, extra: Int) {
                lyVideo.removeAllViews()
                lyVideo.background =
                    ContextCompat.getDrawable(
                        BBAdPlatform.getInstance().context,
                        R.drawable.ad_adimage_default
                    )
            }

        }
    }


    override fun getLogoTextView(): TextView = tvTips

    override fun getLogoView(): ImageView = ivLogo

    override fun getCloseViewList(): List<View> {
            val views = ArrayList<View>()
            views.add(ivClose)
            return views
        }

    /**
     * The replay target is the inner rlReplay button, not the full rlReplayMark overlay.
     */
    override fun getReplayView(): View = rlReplay

    override fun getVideoLayout(): ViewGroup = lyVideo

    override fun getImageViewList(): List<ImageView> {
            return mutableListOf(ivPig)
        }

    /**
     * ivAction can receive a Glide load in handleBottomBtn, so it is reported next to the main
     * image views.
     */
    override fun getExtraGlideClearList(): List<ImageView?> {
            return listOf(ivAction)
        }

    /**
     * With full-view click on, the image, the video area and both parts of the bottom button are
     * clickable; with it off, only the button parts are. A "NoOperate" ad gets an empty list, so
     * nothing is clickable.
     */
    override fun getClickViewList(): List<View?> {
            val views = ArrayList<View>()
            if (noOperateInvokeTypeCode){
                return views
            }
            val isInterstitialFullViewClick = currentPlacementConfig.interstitialFullViewClick
            //是否全区域点击
            if (isInterstitialFullViewClick){
                views.add(ivPig)
                views.add(lyVideo)
                views.add(ivAction)
                views.add(tvAction)
            }else{
                views.add(ivAction)
                views.add(tvAction)
            }
            return views
        }


    override fun showNative(
        param: AdParam.Native,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base implementation runs before any validation, so it also runs for beans that fail
        // the null checks below.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        //分别展现带视频或者单图
        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        val content = adNativeBean.content
        if (content == null) {
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.dataIsNull,
                CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull)
            )
            return
        }
        // Reset first, so a "NoOperate" flag left over from the previous ad cannot carry into this
        // one.
        noOperateInvokeTypeCode=false
        if (content.invokeTypeCode=="NoOperate"){
            noOperateInvokeTypeCode=true
        }
        showAdTag(content, tvTips)
        // The orientation is read once from the container's configuration and is used for every
        // layout choice below.
        var isScreenVertical =
            container.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        isAutoClose = param.isAutoClose
        if (!isAutoClose){
            ivClose.visibility=View.VISIBLE
            placeHolder.visibility=View.VISIBLE
            //根据方向，动态调整关闭按钮的位置
            val marginSize= ViewSizeRulesHelp.getUnitSize(ivClose, CLOSE_PARENT_VIEW_MARGIN_SIZE)
            val marginPx=marginSize.toInt()
            // Portrait: the close button sits above contentRl, aligned to its end edge, and the
            // placeholder sits below it, aligned to its left edge. Landscape rules are removed
            // first because RelativeLayout would otherwise keep both sets of rules on the same
            // params object.
            if (isScreenVertical){
                //竖屏
                val closeLayoutParams=ivClose.layoutParams
                if (closeLayoutParams is RelativeLayout.LayoutParams){
                    closeLayoutParams.removeRule(RelativeLayout.ALIGN_TOP)
                    closeLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
                    closeLayoutParams.addRule(RelativeLayout.ALIGN_END,R.id.contentRl)
                    closeLayoutParams.addRule(RelativeLayout.ABOVE,R.id.contentRl)
                    closeLayoutParams.bottomMargin=marginPx
                    closeLayoutParams.leftMargin=0
                    // Reassigning the params makes the view request a new layout pass, so the
                    // changed rules take effect.
                    ivClose.layoutParams=closeLayoutParams
                }

                val placeLayoutParams=placeHolder.layoutParams
                if (placeLayoutParams is RelativeLayout.LayoutParams){
                    placeLayoutParams.removeRule(RelativeLayout.ALIGN_TOP)
                    placeLayoutParams.removeRule(RelativeLayout.LEFT_OF)
                    placeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.contentRl)
                    placeLayoutParams.addRule(RelativeLayout.BELOW,R.id.contentRl)
                    placeLayoutParams.topMargin=marginPx
                    placeLayoutParams.rightMargin=0
                    placeHolder.layoutParams=placeLayoutParams
                }

            }else{
                val closeLayoutParams=ivClose.layoutParams
                if (closeLayoutParams is RelativeLayout.LayoutParams){
                    closeLayoutParams.removeRule(RelativeLayout.ALIGN_END)
                    closeLayoutParams.removeRule(RelativeLayout.ABOVE)
                    closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.contentRl)
                    closeLayoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.contentRl)
                    closeLayoutParams.leftMargin=marginPx
                    closeLayoutParams.bottomMargin=0
                    ivClose.layoutParams=closeLayoutParams
                }
                val placeLayoutParams=placeHolder.layoutParams
                if (placeLayoutParams is RelativeLayout.LayoutParams){
                    placeLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT)
                    placeLayoutParams.removeRule(RelativeLayout.BELOW)
                    placeLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.contentRl)
                    placeLayoutParams.addRule(RelativeLayout.LEFT_OF,R.id.contentRl)
                    placeLayoutParams.rightMargin=marginPx
                    placeLayoutParams.topMargin=0
                    placeHolder.layoutParams=placeLayoutParams
                }
            }
        }else{
            ivClose.visibility=View.GONE
            placeHolder.visibility=View.GONE
        }

        // For a video ad only lyVideo is shown; the player fills it through getVideoLayout and
        // getMediaInterface.
        if (content.isHasVideo) {
            //视频
            lyVideo.visibility = View.VISIBLE
            ivPig.visibility = View.GONE

            // The replay overlay gets the same box as the video, so it covers it once playback
            // completes.
            if (isScreenVertical){
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(lyVideo, PARENT_VIDEO_PORTRAIT_WIDTH_SIZE, PARENT_VIDEO_PORTRAIT_HEIGHT_SIZE)

                if (!isAutoClose){
                    ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(rlReplayMark, PARENT_VIDEO_PORTRAIT_WIDTH_SIZE, PARENT_VIDEO_PORTRAIT_HEIGHT_SIZE)
                }
            }else{
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(lyVideo, PARENT_VIDEO_LANDSCAPE_WIDTH_SIZE, PARENT_VIDEO_LANDSCAPE_HEIGHT_SIZE)
                if (!isAutoClose){
                    ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(rlReplayMark, PARENT_VIDEO_LANDSCAPE_WIDTH_SIZE, PARENT_VIDEO_LANDSCAPE_HEIGHT_SIZE)
                }
            }
            //视频加圆角
            ViewSizeRulesHelp.setViewRadius(lyVideo,40f)
            //设置边框和白色圆角
            showBorderView()

            if (!isAutoClose){
                //设置透明黑色圆角边框重播按钮
                ViewSizeRulesHelp.setViewRadius(rlReplayMark,40f)
                // A translucent black pill behind the replay control, with a corner radius of 31 ×
                // 6 = 186.
                ShapeBuilder.create()
                    .colorRes(R.color.ad_self_black60)
                    .cornerRadius(31f*6)
                    .applyTo(rlReplay)
            }

        } else {
            //无视频
            lyVideo.visibility = View.GONE
            ivPig.visibility = View.VISIBLE
            //图片url
            val imgUrl = content.imgList.getOrNull(0)
            // This return also skips handleBottomBtn, so a failed image ad gets no bottom button.
            if (imgUrl.isNullOrEmpty()) {
                nativeViewCallback?.onAdRenderFail(
                    CoreErrorCode.loadImageFail,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
                )
                return
            }
            if (isScreenVertical){
                // Portrait fixes the width at 960 units and landscape fixes the height at 680
                // units. -2f equals ViewGroup.LayoutParams.WRAP_CONTENT, which is passed for the
                // other dimension.
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(ivPig,PARENT_VIEW_PORTRAIT_WIDTH_SIZE,-2f)
            }else{//是否是横屏
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(ivPig,-2f,PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE)
            }
            // Lowercasing with Locale.ROOT makes the extension check case-insensitive and
            // independent of the device locale, so "AD.GIF" also takes the GIF branch.
            val lowerCaseUrl = imgUrl?.lowercase(Locale.ROOT)
            if (lowerCaseUrl!!.endsWith(".gif")) {
                //GIF 图片
                val gifCustomTarget = GifCustomTarget(
                    WeakReference(this),
                    WeakReference(ivPig),
                    param,
                    nativeViewCallback,
                    isScreenVertical
                )
                // asGif is needed so the target receives a GifDrawable it can start; the
                // placeholder and error image are the same default drawable.
                Glide.with(container.context)
                    .asGif()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(gifCustomTarget)
            } else {
                //静态图片
                val drawableCustomTarget = DrawableCustomTarget(
                    WeakReference(this), WeakReference(
                        ivPig
                    ),
                    param,
                    nativeViewCallback,
                    isScreenVertical
                )
                // Static images are loaded as plain drawables with centerInside, and the target
                // then resizes the view to the image.
                Glide.with(container.context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .centerInside()
                    .into(drawableCustomTarget)
            }
        }

        //底部按钮
        handleBottomBtn(container.context, adNativeBean, ivAction)
    }

    /**
     * 展现边框 ,视频的第一层次结构
     */
    private fun showBorderView() {

        // Gives the video area, and the overlay when it exists, the same 14-unit margin on every
        // side, so both stay aligned inside the 15-unit white stroke.
        ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
            lyVideo,0f,0f,
            RectF(VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE),
        )
        if (!isAutoClose){
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                rlReplayMark,0f,0f,
                RectF(VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE, VIDEO_BORDER_MARGIN_SIZE),
            )
        }

        // The border corner radius is 18 × 3 = 54.
        val radius = 18f*3
        //内部白色边框圆角大小
        ShapeBuilder.create()
            .stroke(BORDER_WIDTH, R.color.white)
            .cornerRadius(radius)
            .applyTo(rlBorder)
    }

    /**
     * 底部按钮
     */
    fun handleBottomBtn(
        content: Context,
        adNativeBean: AdNativeBean?,
        iv: ImageView
    ) {
        // Checks run in this order: a "NoOperate" ad hides everything; then a non-blank btnPic
        // shows an image; otherwise a text label is shown.
        var nativeContent=adNativeBean?.content
        if (noOperateInvokeTypeCode){
            LogUtil.i{
                "底部按钮，不展示"
            }
            iv.visibility=View.GONE
            tvAction.visibility=View.GONE
            return
        }
        val btnPic= nativeContent?.btnPic?:""
        if (btnPic.isNotBlank()){
            LogUtil.i{
                "底部按钮，展示网络图片"
            }
            iv.scaleType=ImageView.ScaleType.CENTER_INSIDE
            iv.visibility=View.VISIBLE
            // A btnPic starting with "res/img/" is read synchronously from the app assets and set
            // as the view background; any other value is treated as a URL and loaded by Glide into
            // the image itself.
            if (btnPic.startsWith("res/img/")){
                val bitmap=BitmapUtil.getBitmapFromAssets(BBAdPlatform.getInstance().context, btnPic)
                iv.background= BitmapDrawable(BBAdPlatform.getInstance().context.resources,bitmap!!)
            }else{
                Glide.with(content)
                    .asBitmap()
                    .load(btnPic)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(iv)
            }
        }else{
            val btnText=nativeContent?.btnText
            // A non-empty btnText is trimmed by limitTextByMixedRule with limits 8 and 8; a null
            // or empty one falls back to a fixed default label.
            val destBtnText=  if (!btnText.isNullOrEmpty()){
                StringUtil.limitTextByMixedRule(btnText,8,8)
            }else{
                "点击跳转详情"
            }
            LogUtil.i{
                "底部按钮，展示文字"
            }
          iv.visibility=View.GONE

            tvAction.text=destBtnText
            // Text button style: a 6-unit translucent white stroke on a translucent black fill
            // with a corner radius of 89.
            ShapeBuilder.create()
                .stroke(BOTTOM_BUTTON_VIEW_BRODER_WIDTH, R.color.ad_self_white30)
                .colorRes(R.color.ad_self_black40)
                .cornerRadius(89f)
                .applyTo(tvAction)

            tvAction.visibility=View.VISIBLE
        }
    }

    /**
     * Styling applies only when the content object is an AdOwnData with non-blank adLogoText; any
     * other type, a null object or blank text leaves tvTips as the layout defines it.
     */
    private fun showAdTag(content: AdNativeContentBean, adTipTextView: TextView) {
        val adUnit = content.getObject() as? AdPlacement.AdUnit.AdOwnData
        val adLogoText = adUnit?.adLogoText
        if (adLogoText.isNullOrBlank()) {
            return
        }
        adTipTextView.gravity = Gravity.CENTER
        // A fixed height of 40 units with 26-unit text, centered in a dark rounded badge with a
        // radius of 12.
        adTipTextView.height = ViewSizeRulesHelp.unit2Px(adTipTextView, 40f)
        ViewSizeRulesHelp.adapterTextSize(adTipTextView, 26)
        adTipTextView.setTextColor(ContextCompat.getColor(adTipTextView.context, R.color.white))
        ShapeBuilder.create()
            .colorRes(R.color.ad_self_black24)
            .cornerRadius(12f)
            .applyTo(adTipTextView)
    }

    /**
     * Holds the render view and image view weakly, so a pending load cannot keep them alive. If
     * either is collected first, the result is dropped with no callback.
     */
    private class DrawableCustomTarget(
        private val renderView: WeakReference<SOMInterstitialRenderView>,
        private val imageViewRef: WeakReference<AutoRoundImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?,
        private val isScreenVertical:Boolean
    ) : BaseGlideTarget<Drawable>() {
        /**
         * A failed static image load reports loadImageFail through the listener.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e {
                "视频贴片加载失败"
            }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            imageViewRef.get()?.run {
                // Drawable intrinsic sizes are -1 when the drawable has none; both raw values are
                // passed on to calculateAndSetImageViewSize.
                val intrinsicWidth = resource.intrinsicWidth
                val intrinsicHeight = resource.intrinsicHeight
                // The bounds depend on orientation: portrait uses a 960 width and a 1280 height,
                // landscape uses a 1480 width and a 680 height.
                val maxWidth = ViewSizeRulesHelp.getUnitSize(
                    this,
                    if (isScreenVertical)PARENT_VIEW_PORTRAIT_WIDTH_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                )
                //最大的高度
                val maxHeight = ViewSizeRulesHelp.getUnitSize(
                    this,
                    if (isScreenVertical)PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE.toInt()
                )
                // The last two size arguments are always the portrait maximum height and the
                // landscape maximum width, whatever the current orientation.
                renderView.get()?.calculateAndSetImageViewSize(
                    this,
                    intrinsicWidth,
                    intrinsicHeight,
                    maxWidth.toInt(),
                    maxHeight.toInt(),
                    param,
                    isScreenVertical,
                    ViewSizeRulesHelp.getUnitSize(this, PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE),
                    ViewSizeRulesHelp.getUnitSize(this, PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE),
                    null
                )

                // The drawable is set after the view is resized, and the listener is notified with
                // event 1 only on this success path.
                setImageDrawable(resource)
                callback?.onEventCallBack(1)
            }
        }
    }

    private class GifCustomTarget(
        private val renderView: WeakReference<SOMInterstitialRenderView>,
        private val imageViewRef: WeakReference<AutoRoundImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?,
        private val isScreenVertical:Boolean
    ) : BaseGlideTarget<GifDrawable>() {

        /**
         * Replaces the drawable Glide is releasing with the placeholder, so the view stops showing
         * a GIF whose resource is being cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageViewRef.get()?.run {
                this.setImageDrawable(placeholder)
            }
        }

        /**
         * A failed GIF load reports the same loadImageFail code as a static image.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e {
                "GIF 图片加载失败"
            }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        override fun onResourceReady(
            resource: GifDrawable,
            transition: Transition<in GifDrawable>?
        ) {
            // Sizing follows the same rules as DrawableCustomTarget, using the first frame's
            // intrinsic dimensions.
            imageViewRef.get()?.run {
                val intrinsicWidth = resource.intrinsicWidth
                val intrinsicHeight = resource.intrinsicHeight
                val maxWidth = ViewSizeRulesHelp.getUnitSize(
                    this,
                    if (isScreenVertical) PARENT_VIEW_PORTRAIT_WIDTH_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE.toInt()
                )
                //最大的高度
                val maxHeight = ViewSizeRulesHelp.getUnitSize(
                    this, if (isScreenVertical) PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE.toInt() else PARENT_VIEW_LANDSCAPE_HEIGHT_SIZE.toInt()
                )
                renderView.get()?.calculateAndSetImageViewSize(
                    this,
                    intrinsicWidth,
                    intrinsicHeight,
                    maxWidth.toInt(),
                    maxHeight.toInt(),
                    param,
                    isScreenVertical,
                    ViewSizeRulesHelp.getUnitSize(this, PARENT_VIEW_PORTRAIT_MAX_HEIGHT_SIZE),
                    ViewSizeRulesHelp.getUnitSize(this, PARENT_VIEW_LANDSCAPE_MAX_WIDTH_SIZE),
                    null
                )
                setImageDrawable(resource)
                callback?.onEventCallBack(1)
                // A GifDrawable delivered to a custom target does not animate until it is started,
                // so start is called after it is attached.
                resource.start()
            }
        }
    }

}
