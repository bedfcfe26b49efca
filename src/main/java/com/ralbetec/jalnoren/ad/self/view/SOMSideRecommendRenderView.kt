/*
 * Renders a self-owned native ad in a side recommendation slot as either a video or a single image
 * or GIF with a blurred backdrop, plus an optional title, description, icon and action button.
 * showNative first settles whether the function area is shown, and that one choice then decides
 * the logo resource, where the ad tag sits and which height constant the root gets. Playback goes
 * through VideoHelper keyed by mPlacementId, while the MediaInterface callbacks and a post-layout
 * pass resize the video area to 16:9, retrying a bounded number of times until the TextureView is
 * ready. The full-screen button snapshots play state, pauses inline playback and opens
 * SideRecommendFullScreenVideoActivity, whose callback restores position, mute and play state on
 * return.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper
import com.ralbetec.jalnoren.ad.core.internal.util.DeviceVerifyUtil
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.core.internal.widget.BaseGlideTarget
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * ClassName      SOMSideRecommendRenderView (自有物料视图 - 右侧推荐)
 */
class SOMSideRecommendRenderView(mPlacementId:String) : SOMAdBaseNativeView(mPlacementId) {

    companion object {
        /**
         * Root height for a video ad when the function area is visible; it is 126 more than the
         * easy variant below, the same gap as between the two image heights.
         */
        const val CONTAINER_VIDEO_HEIGHT_SIZE = 635f // 有操作区域的，使用这个高度
        /**
         * Root height for an image ad with the function area visible; it is 46 less than the video
         * height because the image layout needs no video controls row.
         */
        const val CONTAINER_PIG_HEIGHT_SIZE = 589f // 有操作区域的，使用这个高度
        /**
         * Used instead of CONTAINER_VIDEO_HEIGHT_SIZE once showNative has set rlFuncton to GONE.
         */
        const val CONTAINER_VIDEO_HEIGHT_EASY_SIZE = 509f // 没有操作区域的，使用这个高度
        /**
         * Used instead of CONTAINER_PIG_HEIGHT_SIZE once showNative has set rlFuncton to GONE.
         */
        const val CONTAINER_PIG_HEIGHT_EASY_SIZE = 463f // 没有操作区域的，使用这个高度
        /**
         * Event code sent with every analytics record made by reportAdDataToAiolos; the text and
         * recommendId vary, this code does not.
         */
        const val WE_MEDIA_MV_SUSPENSION_ENTRANCE_EVENT_CODE = "EB1AEB5BD_DE05_4247_BD3E_A5FDA954A8E4"
        /**
         * Caps the follow-up passes of adjustVideoAreaTo16By9AfterLayout: the first pass plus at
         * most three retries, so four attempts in total before the counter resets.
         */
        const val MAX_VIDEO_LAYOUT_ADJUST_RETRY_COUNT = 3
    }

    /**
     * Root of the ad layout; its height is set from the companion constants and later shifted by
     * the 16:9 adjustment.
     */
    private lateinit var rlParent: RelativeLayout
    /**
     * Holds the media area; its width is the basis of the 16:9 target and it is the posting target
     * for layout-dependent work.
     */
    private lateinit var rlContainer: RelativeLayout
    /**
     * Main image view for non-video ads; hidden for video ads.
     */
    private lateinit var ivPig: ImageView
    /**
     * Blurred backdrop behind ivPig; only made visible when a blur bitmap was produced.
     */
    private lateinit var ivPigBg: ImageView
    /**
     * Video area wrapper; its visibility is the guard that stops a 16:9 pass once the ad is not a
     * video.
     */
    private lateinit var rlVideoArea: RelativeLayout
    /**
     * Holds the player's TextureView as child 0, which adjustTextureViewLayout reads.
     */
    private lateinit var lyVideo: LinearLayout
    /**
     * Overlay shown after the video completes and hidden again when the player prepares.
     */
    private lateinit var rlReplayMark: RelativeLayout
    private lateinit var rlReplay: RelativeLayout
    private lateinit var ivMute: ImageView // 静音按钮
    private lateinit var ivFullScreen: ImageView // 全屏按钮

    /**
     * Wrapper for the ad tag, moved to the bottom-right corner when the function area is hidden.
     */
    private lateinit var rlTips: RelativeLayout
    private lateinit var tvTips : TextView // TIPS左右结构 文字
    private lateinit var ivTips: ImageView

    /**
     * Function area with icon, text and button; whether it is GONE drives the logo resource, the
     * tag position and the root height.
     */
    private lateinit var rlFuncton: RelativeLayout
    private lateinit var ivSmallIcon: ImageView
    private lateinit var lyContent : LinearLayout
    private lateinit var tvTitle : TextView
    private lateinit var tvDesc : TextView
    private lateinit var rlAction : RelativeLayout // 按钮整体
    private lateinit var tvAction : TextView // 按钮
    private lateinit var ivClose: ImageView

    /**
     * True between onComplete and the next onPrepared; decides whether startPlayback restarts from
     * a position or just resumes.
     */
    private var isCompleteForVideo = false
    //记录当前页面点击全屏触发的监听
    private var onFullScreenActionClickListener: (() -> Unit)? = null

    /**
     * adID of the AdOwnData as a string, or null when the content object is not AdOwnData;
     * reportAdDataToAiolos records nothing while it is null or empty.
     */
    private var recommendId : String?= null
    /**
     * Content of the current video ad, read by adjustTextureViewLayout for the video size; set to
     * null for image ads so that pass returns SKIPPED.
     */
    private var currentVideoContentBean: AdNativeContentBean? = null
    /**
     * Retries used so far by the 16:9 adjustment; reset by showNative, by a pass that needs no
     * change and on reaching the cap.
     */
    private var videoLayoutAdjustRetryCount = 0
    /**
     * 视频全屏页面播放回调接口
     */
    var fullScreenPlaybackController: FullScreenPlaybackController? = null
    /**
     * 视频全屏页面播放回调接口
     */
    interface FullScreenPlaybackController {
        /**
         * 暂停视频播放
         */
        fun pausePlayback()
        /**
         * 恢复视频播放
         */
        fun resumePlayback()
    }

    /**
     * Stores the listener that the full-screen activity callback's onClick invokes; null means
     * those clicks do nothing here.
     */
    fun setOnFullScreenActionClickListener(listener: (() -> Unit)?) {
        onFullScreenActionClickListener = listener
    }

    /**
     * The small icon is loaded by Glide in showNative but is not in getImageViewList, so it is
     * handed to the base class through this extra clear list.
     */
    override fun getExtraGlideClearList(): List<ImageView> {
        return listOf(ivSmallIcon)
    }

    /**
     * Binds every view of ad_self_view_side_recommend after the base class creates the root; each
     * !! throws if the layout lacks an id, so a changed layout must keep all of them.
     */
    override fun onRootViewCreate(rootView:ViewGroup) {
        super.onRootViewCreate(rootView)
        rlParent = rootView.findViewById(R.id.rl_parent)!!
        rlContainer = rootView.findViewById(R.id.rl_container)!!
        ivPig = rootView.findViewById(R.id.iv_pig)!!
        ivPigBg = rootView.findViewById(R.id.iv_pig_bg)!!
        rlVideoArea = rootView.findViewById(R.id.rl_video_area)!!
        lyVideo = rootView.findViewById(R.id.ly_video_patch_video)!!
        rlReplayMark = rootView.findViewById(R.id.rl_replay_mark)!!
        rlReplay = rootView.findViewById(R.id.rl_replay)!!
        ivMute = rootView.findViewById(R.id.iv_mute)!! // 静音按钮，主要更新图标
        ivFullScreen = rootView.findViewById(R.id.iv_full_screen)!! // 全屏按钮
        rlTips = rootView.findViewById(R.id.rl_tips)!!
        tvTips =  rootView.findViewById(R.id.tv_tips)!!
        ivTips = rootView.findViewById(R.id.ad_iv_sign)!! // AD左右结构 图片
        rlFuncton = rootView.findViewById(R.id.rl_function_area)!!
        ivSmallIcon = rootView.findViewById(R.id.iv_small_icon)!!
        lyContent = rootView.findViewById(R.id.ly_content)!!
        tvTitle = rootView.findViewById(R.id.tv_title)!!
        tvDesc = rootView.findViewById(R.id.tv_desc)!!
        rlAction = rootView.findViewById(R.id.rl_action)!!
        tvAction = rootView.findViewById(R.id.tv_action)!!
        ivClose = rootView.findViewById(R.id.iv_close)!!
        //增大点击区域
        ViewSizeRulesHelp.expandClickArea(ivFullScreen, 18f)
        // The replay button gets a smaller expansion than the 18 used for the mute and full-screen
        // icons.
        ViewSizeRulesHelp.expandClickArea(rlReplay, 10f)
        ViewSizeRulesHelp.expandClickArea(ivMute, 18f)
    }

    override fun getLogoView(): ImageView = ivTips

    override fun getLogoTextView(): TextView = tvTips

    /**
     * 没有操作区域时使用普通Logo，否则使用右下圆角Logo
     */
    override fun getLogoRes(): Int {
        // Depends on rlFuncton visibility set in showNative, so it only gives the right logo when
        // called after the function area has been decided.
        return if (rlFuncton.visibility == View.GONE) {
            R.drawable.ad_self_logo
        } else {
            R.drawable.ad_self_logo_radius_right_bottom34
        }
    }

    override fun getImagePlaceHolderRes(): Int = R.drawable.ad_adimage_default

    override fun getVideoLayout(): ViewGroup = lyVideo

    /**
     * Only the image and its blurred backdrop are listed; ivSmallIcon goes through
     * getExtraGlideClearList instead.
     */
    override fun getImageViewList(): List<ImageView> {
        return mutableListOf<ImageView>().apply {
            add(ivPig)
            add(ivPigBg)
        }
    }

    override fun getReplayView(): View = rlReplay

    override fun getLayoutRes(isLandscape: Boolean): Int = R.layout.ad_self_view_side_recommend

    override fun getMediaInterface(): MediaInterface {
        // Each call builds a new listener that reacts to VideoHelper playback events for this
        // view.
        return object : MediaInterface() {
            override fun onPrepared(duration: Int, remainDuration: Int) {
                // Syncs the mute icon with the mute state VideoHelper holds for this placement,
                // since the icon otherwise only changes on clicks.
                setMute(VideoHelper.getDefault().isMute(mPlacementId))
                // 使用VideoHelper播放已经Prepared了
                isCompleteForVideo = false
                // A new prepare means playback starts over, so the completion overlay is hidden
                // and stops taking clicks.
                rlReplayMark.visibility = View.GONE
                rlReplayMark.isClickable = false
                rlReplayMark.setOnClickListener(null)
                //根据容器宽度按 16:9 调整视频区域大小
                adjustVideoAreaTo16By9AfterLayout()
            }

            override fun onUpdated(remainDuration: Int) {

            }

            override fun onComplete(duration: Int) {
                // With isClickable true and an empty listener, the overlay takes the taps that
                // fall on it so they do not reach the views under it.
                isCompleteForVideo = true
                rlReplayMark.visibility = View.VISIBLE
                rlReplayMark.isClickable = true
                rlReplayMark.setOnClickListener {  }
            }

            override fun onError(what: Int, extra: Int) {
            }

        }
    }

    /**
     * 点击区域列表
     */
    override fun getClickViewList():List<View> {
        // When nativeFullScreenClick is set, the whole media container counts as a click area as
        // well as the function area; otherwise only the function area does.
        val list = mutableListOf<View>()
        val isFullScreenClick = currentPlacementConfig.nativeFullScreenClick
        if (isFullScreenClick) {
            list.add(rlContainer)
            list.add(rlFuncton)
        } else {
            list.add(rlFuncton)
        }
        return list
    }

    override fun getCloseViewList():List<View> {
        val list = mutableListOf<View>()
        list.add(ivClose)
        return list
    }

    override fun showNative(
        param: AdParam.Native,
        adNativeBean: AdNativeBean?,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base class runs first, so currentPlacementConfig read below is the one for this
        // placement.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // A null bean or null content both end in dataIsNull, and nothing below runs.
        if (adNativeBean == null) {
            nativeViewCallback?.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull))
            return
        }

        val nativeContentBean = adNativeBean.content
        if (nativeContentBean == null) {
            nativeViewCallback?.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull))
            return
        }

        //根据配置是否展示「关闭广告」按钮
        if (currentPlacementConfig.nativeShowClose) {
            ivClose.visibility = View.VISIBLE
        } else {
            ivClose.visibility = View.GONE
        }

        //文案内容
        val title = nativeContentBean.title // 标题
        // Description and small icon are only looked at when a title exists; with no title, all
        // three text elements are hidden.
        if (!title.isNullOrEmpty()) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE

            val desc = nativeContentBean.description // 描述
            if (!desc.isNullOrEmpty()) {
                // The description is shortened by StringUtil.limitTextByMixedRule with 16 and 16
                // before display.
                tvDesc.text = StringUtil.limitTextByMixedRule(desc, 16, 16)
                tvDesc.visibility = View.VISIBLE
            } else {
                tvDesc.visibility = View.GONE
            }

            //小icon
            val smallIcon = nativeContentBean.icon
            if (!smallIcon.isNullOrEmpty()) {
                ivSmallIcon.visibility = View.VISIBLE
                // The default icon is used both as placeholder and on error, so the icon slot is
                // never left empty after a failed load.
                Glide.with(container.context).asBitmap().load(smallIcon).placeholder(R.drawable.ad_icon_default).error(R.drawable.ad_icon_default).into(ivSmallIcon)
            } else {
                // 动态调整 lyContent 的 top,做一下微调
                ivSmallIcon.visibility = View.GONE
                // With no icon, lyContent's margins are changed through the autolayout helper so
                // the text block sits differently.
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(lyContent, -2f, -2f, RectF(0f,0f,0f,0f))
            }

        } else {
            tvTitle.visibility = View.GONE
            tvDesc.visibility = View.GONE
            ivSmallIcon.visibility = View.GONE
        }
        // Any value other than NoOperate shows the action button; NoOperate hides the button, or
        // the whole function area when there is also no title.
        val invokeTypeCode = nativeContentBean.invokeTypeCode // 广告交互类型：NoOperate 表示无按钮
        if (invokeTypeCode != "NoOperate") {
            tvAction.visibility = View.VISIBLE
            // 设置按钮文案
            val actionText = nativeContentBean.getBtnText()
            if (!actionText.isNullOrEmpty()) {
                // Button text is limited with 7 and 7; an empty text from getBtnText falls back to
                // a fixed default label.
                tvAction.text = StringUtil.limitTextByMixedRule(actionText, 7, 7)
            } else {
                tvAction.text = "点击下载"
            }
            //设置背景颜色
            ShapeBuilder.create().colorRes(R.color.ad_self_side_recommend_button)
                .cornerRadius(58f)
                .applyTo(tvAction)
            // A button without text content is resized to 360 by 78 and moved from the end edge to
            // the horizontal centre of its parent.
            if (title.isNullOrEmpty()) { //没有文案内容时，按钮调整大小并水平居中
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(tvAction, 360f, 78f)
                rlAction.layoutParams?.let {
                    if (it is RelativeLayout.LayoutParams) {
                        it.removeRule(RelativeLayout.ALIGN_PARENT_END)
                        it.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        rlAction.layoutParams = it
                    }
                }
            }
        } else {
            // This is the only place rlFuncton is set to GONE, and the height and tag-position
            // checks below read it, so this block must stay before them.
            if (title.isNullOrEmpty()) { //如果文案内容和按钮都没有，则隐藏整个操作区域
                rlFuncton.visibility = View.GONE
            } else {
                tvAction.visibility = View.GONE
            }
        }

        // Must run after rlFuncton visibility is settled, because showAdTag reads it to place the
        // tag.
        showAdTag(nativeContentBean, tvTips)

        // 加载设置图片数据
        val adOwnData = nativeContentBean.getObject() as? AdPlacement.AdUnit.AdOwnData
        recommendId = adOwnData?.adID?.toString()
        // 是否视频(优先判断视频)
        if (nativeContentBean.isHasVideo) {
            currentVideoContentBean = nativeContentBean
            // Resets the retry budget so a new ad gets the full three retries.
            videoLayoutAdjustRetryCount = 0
            // 根据是否展示操作区域决定高度
            val vHeight = if (rlFuncton.visibility == View.VISIBLE) {
                CONTAINER_VIDEO_HEIGHT_SIZE
            } else {
                CONTAINER_VIDEO_HEIGHT_EASY_SIZE
            }
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(rlParent, -1f, vHeight)
            rlVideoArea.visibility = View.VISIBLE
            ivPig.visibility = View.GONE
            ivPigBg.visibility = View.GONE
            val shareBuild = ShapeBuilder.create()
            shareBuild.colorRes(R.color.ad_self_black50).cornerRadius(128f).applyTo(rlReplay)
            //视频静音
            ivMute.setOnClickListener {
                //通知外部静音点击事件
                nativeViewCallback?.onEventCallBack(2)
                // The mute value is read from the content after onEventCallBack(2) has run, so the
                // icon and analytics follow whatever isMuted holds at that point; a null content
                // counts as unmuted.
                val newMute = adNativeBean.content?.isMuted ?: false
                //刷新静音Icon
                setMute(newMute)
                //静音/启用声音 日志上报
                setMuteAnalysis(newMute)
            }
            //设置重播按钮监听
            if (aloneRegisterReplayClickListener()) {
                // OnLimitClickHelper wraps the replay handler; the replay restarts this
                // placement's video through VideoHelper and records an analytics event.
                getReplayView().setOnClickListener(OnLimitClickHelper {
                    //重播日志上报
                    reportAdDataToAiolos("点击重播")
                    VideoHelper.getDefault().reStart(mPlacementId)
                })
            }
            //全屏按钮
            ivFullScreen.setOnClickListener {
                // The play state is captured at click time, before handleFullScreen pauses the
                // inline player.
                val currentPlayState = getCurrentPlayState() // 当前播放状态
                handleFullScreen(container.getContext(), nativeContentBean, currentPlayState)
            }
            // 调整区域
            adjustVideoAreaTo16By9AfterLayout()
        } else {
            // Clears the video content so a pending 16:9 pass from a previous video ad returns
            // SKIPPED; the rlVideoArea GONE check stops it as well.
            currentVideoContentBean = null
            videoLayoutAdjustRetryCount = 0
            // 根据是否展示操作区域决定高度
            val pHeight = if (rlFuncton.visibility == View.VISIBLE) {
                CONTAINER_PIG_HEIGHT_SIZE
            } else {
                CONTAINER_PIG_HEIGHT_EASY_SIZE
            }
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(rlParent, -1f, pHeight)
            rlVideoArea.visibility = View.GONE
            ivPig.visibility = View.VISIBLE
            // Only the first URL of imgList is used; an empty list gives null and falls through to
            // loadImageFail.
            val imgUrl = nativeContentBean.imgList.firstOrNull()
            if (!imgUrl.isNullOrEmpty()) {
                // The extension check ignores case, so ".GIF" also goes through the GIF target; a
                // URL with a query string after ".gif" goes the bitmap way.
                if (imgUrl.lowercase().endsWith(".gif")) {
                    // Weak references are passed so the pending Glide request does not keep this
                    // view or its children from being garbage collected.
                    Glide.with(container.getContext())
                        .asGif()
                        .load(imgUrl)
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .into(GifCustomTarget(
                            WeakReference(this),
                            WeakReference(rlContainer),
                            WeakReference(ivPig),
                            WeakReference(ivPigBg),
                            param,
                            nativeViewCallback
                        ))
                } else {
                    Glide.with(container.getContext())
                        .asBitmap()
                        .load(imgUrl)
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .into(BitmapCustomTarget(
                            WeakReference(this),
                            WeakReference(rlContainer),
                            WeakReference(ivPig),
                            WeakReference(ivPigBg),
                            param,
                            nativeViewCallback
                        ))
                }

                // Returns once the load is started; later failures are reported by the target's
                // onLoadFailed, so loadImageFail below only fires when no URL was present.
                return
            }
            nativeViewCallback?.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail))
        }

    }

    //重播点击事件中处理
    override fun aloneRegisterReplayClickListener(): Boolean {
        // Returning true makes showNative set its own replay listener with analytics instead of
        // leaving it to the base class.
        return true
    }

    /**
     * 创建GifCustomTarget用于加载GIF图片资源的自定义Target类。
     * 这个类继承自BaseGlideTarget，用于处理GIF加载的不同阶段的回调。
     *
     * @param renderView 渲染视图的弱引用，用于在加载完成后更新UI。
     * @param param Native广告参数，包含渲染所需的数据。
     * @param callback 广告渲染结果的回调接口，用于通知广告渲染的成功或失败。
     */
    private class GifCustomTarget(
        private val renderView: WeakReference<SOMSideRecommendRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) :
        BaseGlideTarget<GifDrawable>() {
        // 加载清除时调用的方法
        override fun onLoadCleared(placeholder: Drawable?) {
            // 加载清除时，设置占位符图像
            imageViewRef.get()?.setImageDrawable(placeholder)
        }

        // 加载失败时调用的方法
        override fun onLoadFailed(errorDrawable: Drawable?) {
            // 加载失败时，记录错误日志并触发广告渲染失败的回调
            LogUtil.e { "GIF 图片加载失败" }
            // Failure is reported through the callback only; the image view keeps whatever error
            // drawable Glide put there.
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        // 资源成功加载并准备好时调用的方法
        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable?>?) {
            // 在UI线程中更新图像视图以显示GIF
            parentRef.get()?.post {
                // 获取GIF的固有宽度和高度
                val gifWidth = resource.intrinsicWidth
                // Intrinsic size of the GIF, used as the source size when fitting it into the
                // container.
                val gifHeight = resource.intrinsicHeight

                // 适配容器大小的GIF并设置ImageView的尺寸
                val containerWidth = parentRef.get()?.width ?: 0
                // Posting to the parent means these sizes are read on the UI thread in a later
                // message; if the parent was collected, the post never happens and nothing is
                // shown.
                val containerHeight = parentRef.get()?.height ?: 0
                // Stops quietly if the image view was garbage collected; if the render view was
                // collected, sizing and blur are skipped but the GIF is still set below.
                val imageView = imageViewRef.get() ?: return@post
                renderView.get()?.calculateAndSetImageViewSize(
                    imageView,
                    gifWidth,
                    gifHeight,
                    containerWidth,
                    containerHeight,
                    param,
                    false,
                    0f,
                    0f
                ){scaledWidth, scaledHeight ->
                    if (!DeviceVerifyUtil.needLimitMemoryUsage()) {
                        // The blur is made from the GIF's first frame only, scaled to the size
                        // calculateAndSetImageViewSize chose; low-memory devices skip it and the
                        // backdrop stays hidden.
                        LogUtil.e { "GIF 图片设置高斯模糊效果" }
                        // 获取资源的第一帧，创建模糊bitmap
                        val bitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource.firstFrame,scaledWidth, scaledHeight)
                        // 模糊处理
                        bitmap?.let {
                            // 缩放到模糊对应的大小
                            val mBitmap = ViewSizeRulesHelp.createScaledBitmapForBlur(
                               it,
                                scaledWidth,
                                scaledHeight,
                                true
                            )
                            // The backdrop is shown only when a blur bitmap was produced; a null
                            // result leaves it as it was.
                            bgImageViewRef.get()?.setImageBitmap(mBitmap)
                            bgImageViewRef.get()?.visibility = View.VISIBLE
                        }
                    }
                    else {
                        LogUtil.e { "GIF 图片不设置高斯模糊效果" }
                    }
                }

                // 将GIF设置到ImageView并启动动画
                imageView.setImageDrawable(resource)
                // The drawable is set before start is called, so the animation runs in the view
                // that shows it.
                resource.start()
            }
        }
    }

    /**
     * 创建BitmapCustomTarget用于加载静态图片资源的自定义Target类。
     * 这个类继承自BaseGlideTarget，用于处理图片加载的不同阶段的回调。
     *
     * @param renderView 渲染视图的弱引用，用于在加载完成后更新UI。
     * @param param Native广告参数，包含渲染所需的数据。
     * @param callback 广告渲染结果的回调接口，用于通知广告渲染的成功或失败。
     */
    private class BitmapCustomTarget(
        private val renderView: WeakReference<SOMSideRecommendRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) :
        BaseGlideTarget<Bitmap>() {
        // 加载失败时调用的方法
        override fun onLoadFailed(errorDrawable: Drawable?) {
            // 加载失败时，记录错误日志并触发广告渲染失败的回调
            LogUtil.e { "视频贴片加载失败" }
            // Failures are reported through the callback; unlike the GIF target, onLoadCleared is
            // not overridden here.
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )
        }

        // 资源成功加载并准备好时调用的方法
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // 在UI线程中更新图像视图以显示Bitmap
            parentRef.get()?.post {
                // 获取Bitmap的宽度和高度
                val bitmapWidth = resource.width
                // Pixel size of the decoded bitmap, used as the source size for fitting.
                val bitmapHeight = resource.height

                // 适配容器大小的Bitmap并设置ImageView的尺寸
                val containerWidth = parentRef.get()?.width ?: 0
                val containerHeight = parentRef.get()?.height ?: 0
                // Same guard as the GIF target: a collected image view ends the post, a collected
                // render view only skips sizing and blur.
                val imageView = imageViewRef.get() ?: return@post
                renderView.get()?.calculateAndSetImageViewSize(
                    imageView,
                    bitmapWidth,
                    bitmapHeight,
                    containerWidth,
                    containerHeight,
                    param,
                    false,
                    0f,
                    0f
                ) { scaledWidth, scaledHeight ->
                    if (!DeviceVerifyUtil.needLimitMemoryUsage()) {
                        // The blur source is the loaded bitmap itself, scaled to the chosen view
                        // size; skipped on devices where needLimitMemoryUsage is true.
                        LogUtil.e { "设置高斯模糊效果" }
                        // 创建模糊bitmap
                        val bitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource,scaledWidth, scaledHeight)
                        // 模糊处理
                        bitmap?.let {
                            // 缩放到模糊对应的大小
                            val mBitmap = ViewSizeRulesHelp.createScaledBitmapForBlur(
                                it,
                                scaledWidth,
                                scaledHeight,
                                true
                            )
                            bgImageViewRef.get()?.setImageBitmap(mBitmap)
                            bgImageViewRef.get()?.visibility = View.VISIBLE
                        }
                    }
                    else{
                        LogUtil.e { "不设置高斯模糊效果" }
                    }

                }

                // 将Bitmap设置到ImageView
                imageView.setImageBitmap(resource)
            }
        }
    }


    /**
     * After completion it hides the replay overlay and restarts at updatePosition; otherwise it
     * resumes, relying on the position set earlier through setCurrentPosition.
     */
    private fun startPlayback(updatePosition: Int) {
        //开启重播执行
        if (isCompleteForVideo) {
            rlReplayMark.visibility = View.GONE
            VideoHelper.getDefault().reStart(mPlacementId, updatePosition)
        } else {
            VideoHelper.getDefault().start(mPlacementId)
        }
    }

    /**
     * 暂停播放
     */
    fun pauseFullScreenPlayback() {
        // Does nothing while no controller is set; handleFullScreen sets one on each full-screen
        // launch.
        fullScreenPlaybackController?.pausePlayback()
    }

    /**
     * 恢复播放
     */
    fun resumeFullScreenPlayback() {
        fullScreenPlaybackController?.resumePlayback()
    }

    /**
     * 获取播放进度
     */
    private fun getCurrentPosition(): Int {
        // Position from VideoHelper for this placement, in the unit VideoHelper uses; stored under
        // "position" by getCurrentPlayState.
        return VideoHelper.getDefault().getCurrentPosition(mPlacementId)
    }

    /**
     * 执行暂停视频播放
     */
    private fun pausePlayback() {
        VideoHelper.getDefault().pause(mPlacementId)
    }

    /**
     * 是否正在播放中
     */
    private fun isCurrentlyPlaying():Boolean {
        return VideoHelper.getDefault().isCurrentlyPlaying(mPlacementId)
    }

    /**
     * 当前播放是否播放完毕
     * @return true/false
     */
    private fun isVideoPlayComplete():Boolean {
        // Asks VideoHelper, unlike isCompleteForVideo which is updated by this view's own
        // MediaInterface.
        return VideoHelper.getDefault().isVideoPlayComplete(mPlacementId)
    }

    /**
     * 更新播放位置
     */
    private fun setCurrentPosition(position: Int) {
        // Only stores the position in VideoHelper; starting playback is left to startPlayback or
        // to the start calls in the full-screen callback.
        VideoHelper.getDefault().updateCurrentPosition(mPlacementId, position)
    }

    /**
     * 刷新静音Icon
     */
    override fun setMute(mute: Boolean) {
        // Changes the icon only; the player's mute state is handled by VideoHelper.
        if (mute) {
            ivMute.setImageResource(R.drawable.ad_self_audio_mute)
        } else {
            ivMute.setImageResource(R.drawable.ad_self_audio_normal)
        }
    }

    /**
     * 静音启用声音 日志分析
     */
    fun setMuteAnalysis(mute: Boolean) {
        // The recorded text is chosen from the new mute value, one label for muting and one for
        // enabling sound.
        if (mute) {
            reportAdDataToAiolos("点击静音")
        }
        else{
            reportAdDataToAiolos("点击启用声音")
        }
    }

    /**
     * 上报事件
     */
    fun reportAdDataToAiolos(msg:String) {
        // Nothing is recorded when recommendId is null or empty, when msg is empty, or when the
        // platform has no analyticsEventRecorder.
        if (!recommendId.isNullOrEmpty() && msg.isNotEmpty()) {
            recommendId?.let {
                BBAdPlatform.getInstance().analyticsEventRecorder?.recordEvent(
                    WE_MEDIA_MV_SUSPENSION_ENTRANCE_EVENT_CODE,
                    msg,
                    it
                )
            }
        }
    }

    /**
     * AD左右结构
     */
    private fun showAdTag(adBean: AdNativeContentBean, adTipTextView: TextView) {
        // 没有功能操作区域时，将Tips移到右下角显示
        if (rlFuncton.visibility == View.GONE) {
            // Rules are only added, never removed, and only when the layout params are
            // RelativeLayout params.
            rlTips.layoutParams?.let {
                if (it is RelativeLayout.LayoutParams) {
                    it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    rlTips.layoutParams = it
                }
            }
        }
        //根据状态调整TIPS背景
        val adOwnData = adBean.getObject() as? AdPlacement.AdUnit.AdOwnData
        // The tag text view only gets the dark rounded background when adLogoText holds non-blank
        // text.
        val adLogoText = adOwnData?.adLogoText
        if (!adLogoText.isNullOrBlank()) {
            //设置背景
            ShapeBuilder.create().colorRes(R.color.ad_self_black24)
                .cornerRadii(12f,0f,34f,0f).applyTo(adTipTextView)
        }
    }

    //当前播放状态：播放位置、是否播放中、是否播放完毕
    private fun getCurrentPlayState(): MutableMap<String, Any> {
        // The keys here must match those read in handleFullScreen; a missing key or a wrong type
        // falls back to 0 or false there.
        return mutableMapOf<String, Any>().apply {
            put("position", getCurrentPosition()) // 当前播放位置
            put("isPlaying", isCurrentlyPlaying()) // 当前播放状态
            put("videoPlayComplete",isVideoPlayComplete())
        }
    }


    /**
     * Does nothing when getMaterialUrl is null. The context must be an Activity, because it is
     * cast to one to launch the full-screen screen and any other Context throws
     * ClassCastException.
     */
    private fun handleFullScreen(
        context: Context,
        videoBean: AdNativeContentBean,
        currentPlayState: MutableMap<String, Any>) {
        val currentPosition = currentPlayState["position"] as? Int ?: 0
        val isPlaying = currentPlayState["isPlaying"] as? Boolean ?: false
        val videoPlayComplete = currentPlayState["videoPlayComplete"] as? Boolean ?: false
        if (videoBean.getMaterialUrl() != null) {
            val mediaUrl = videoBean.materialUrl ?: ""
            val mediaIcon = videoBean.icon
            val title = videoBean.title
            val description = videoBean.description
            // Button and tag text are read from the views, so the full-screen screen shows the
            // shortened or default text set in showNative.
            val btnText = tvAction.text.toString()
            val logoText = tvTips.text.toString()
            val adOwnData = videoBean.getObject() as? AdPlacement.AdUnit.AdOwnData
            // The mark is shown only when isShowMark is exactly 1; a missing AdOwnData counts as
            // not shown.
            val isShowMark = if (adOwnData?.isShowMark == 1) true else false
            //没有交互区域
            val notShowBtn = if(videoBean.invokeTypeCode == "NoOperate") true else false
            val isMuted = videoBean.isMuted
            val adFullVideoBean = SideRecommendFullScreenVideoActivity.AdFullVideoBean(
                mediaUrl = mediaUrl,
                position = currentPosition, // 播放位置
                videoPlayComplete = videoPlayComplete, // 是否播放完毕
                isPlaying = isPlaying, //
                isMuted = isMuted, // 是否静音
                title = title,
                description = description,
                mediaIcon = mediaIcon,
                btnText = btnText,
                logoText = logoText,
                isShowMark = isShowMark,
                notShowBtn = notShowBtn
            )
            // 全屏播放控制
            fullScreenPlaybackController = object : FullScreenPlaybackController {
                override fun pausePlayback() {
                    //全屏暂停
                }

                override fun resumePlayback() {
                    //全屏播放
                }
            }
            val callback =  object : SideRecommendFullScreenVideoActivity.IFullScreenPlayStateCallback {
                override fun onClick() {
                    //当前页面点击全屏触发的监听
                    onFullScreenActionClickListener?.invoke()
                }
                // 点击静音
                override fun onMuted(mute: Boolean) {
                    //静音/启用声音 日志上报
                    setMuteAnalysis(mute)
                }
                //最小化 访求参数
                //    videoPlayComplete Boolean 当前视频是否播放完毕
                //    currentPosition  Int 当前视频播放时间点
                //    isPlaying Boolean 当前视频是否播放
                override fun onPlayStateCallback(
                    playComplete: Boolean,
                    currentPosition: Int,
                    isPlaying: Boolean,
                    isMuted: Boolean
                ) {
                    //更新播放进度和播放状态，在返回activity之后，对MediaView的操作
                    LogUtil.i { "onPlayStateCallback $playComplete $currentPosition $isPlaying" }
                    //全屏视频 点击退出全屏
                    reportAdDataToAiolos("点击退出全屏")
                    // The resume point is moved back 100: a reported 5230 becomes 5130, 50 becomes
                    // 0 by coerceAtLeast, and a negative value stays 0.
                    var startTime = 0
                    if (currentPosition >= 0) {
                        startTime = (currentPosition - 100).coerceAtLeast(0)
                    }
                    setCurrentPosition(startTime)
                    //静音状态处理
                    if (videoBean.isMuted != isMuted) {
                        //同步播放器静音状态
                        VideoHelper.getDefault().syncMuted(mPlacementId, isMuted)

                        //直接刷新View处理
                        setMute(isMuted)
                    }

                    //退出全屏后恢复播放状态
                    if (playComplete) { //播放完毕 跳过完成时候的播放恢复播放处理
                        // The full-screen video has finished; playback here is only started when
                        // the inline player had not itself reached completion.
                        if (!isCompleteForVideo) {
                           VideoHelper.getDefault().start(mPlacementId)
                        }
                    } else if (isPlaying) {
                        // Uses startPlayback so a finished inline video is restarted at startTime
                        // rather than just resumed.
                        startPlayback(startTime)
                    } else if (!isPlaying) {
                        // Not playing: playback is started and then paused 50 later on the UI
                        // thread, leaving the player paused at the restored position.
                        VideoHelper.getDefault().start(mPlacementId)
                        //延迟50毫秒后暂停播放
                        ThreadHelper.postUiThread({pausePlayback()},50)
                    }
                    // Requests a new layout of the video holder after the player state changes
                    // above.
                    lyVideo.requestLayout()
                }

                //重播 埋点
                override fun onVideoReplay() {
                    //重播 日志上报
                    reportAdDataToAiolos("点击重播")
                }

                override fun onError(what: Int, extra: Int) {

                }
            }
            //进入全屏 埋点
            reportAdDataToAiolos("点击进入全屏")
            //暂停 栈广告播放
            pausePlayback()
            //调起全屏
            SideRecommendFullScreenVideoActivity.launch(context as Activity, adFullVideoBean, callback)
            return
        }
    }

    private fun adjustVideoAreaTo16By9AfterLayout() {
        // Posted so the widths and heights read below come from a finished layout; every early
        // return leaves the retry counter as it is.
        rlContainer.post {
            if (rlVideoArea.visibility != View.VISIBLE) {
                return@post
            }
            val containerWidth = rlContainer.width
            val currentVideoHeight = rlVideoArea.height
            if (containerWidth <= 0 || currentVideoHeight <= 0) {
                return@post
            }
            // 16:9 height from the container width: a width of 1080 gives 607.5, which rounds to
            // 608.
            val targetVideoHeight = (containerWidth * 9f / 16f).roundToInt()
            if (targetVideoHeight <= 0) {
                return@post
            }
            // The TextureView is fitted first, using the target height as its box; only RETRY from
            // it leads to another pass.
            val textureAdjustResult = adjustTextureViewLayout(containerWidth, targetVideoHeight)
            // Differences of one pixel or less are treated as already right, which absorbs
            // rounding.
            val shouldAdjustContainer = kotlin.math.abs(targetVideoHeight - currentVideoHeight) > 1
            val shouldRetry = textureAdjustResult == TextureAdjustResult.RETRY
            if (!shouldAdjustContainer && !shouldRetry) {
                videoLayoutAdjustRetryCount = 0
                return@post
            }

            if (shouldAdjustContainer) {
                updateHeight(rlVideoArea, targetVideoHeight)
                updateHeight(lyVideo, targetVideoHeight)

                val currentContainerHeight = rlContainer.height
                if (currentContainerHeight > 0) {
                    // The container keeps its other content and grows or shrinks by the video
                    // change: 900 high with a video of 600 and a target of 608 becomes 908.
                    val newContainerHeight = currentContainerHeight - currentVideoHeight + targetVideoHeight
                    updateHeight(rlContainer, newContainerHeight)
                }

                val currentRootHeight = rlParent.height
                if (currentRootHeight > 0) {
                    // The root is shifted by the same difference so the parent layout makes room
                    // for the resized video.
                    val newRootHeight = currentRootHeight - currentVideoHeight + targetVideoHeight
                    updateHeight(rlParent, newRootHeight)
                }
            }
            LogUtil.iP(mPlacementId) { "adjustVideoAreaTo16By9AfterLayout width:$containerWidth currentVideoHeight:$currentVideoHeight targetVideoHeight:$targetVideoHeight textureAdjustResult:$textureAdjustResult retryCount:$videoLayoutAdjustRetryCount" }
            if (shouldRetry) {
                // An UPDATED texture result needs no retry; only RETRY schedules another pass.
                scheduleVideoLayoutAdjustRetry()
            } else {
                videoLayoutAdjustRetryCount = 0
            }
        }
    }

    private fun scheduleVideoLayoutAdjustRetry() {
        // On reaching the cap it logs, resets the counter and stops, so a later onPrepared or
        // showNative pass starts with the full budget again.
        if (videoLayoutAdjustRetryCount >= MAX_VIDEO_LAYOUT_ADJUST_RETRY_COUNT) {
            LogUtil.iP(mPlacementId) { "scheduleVideoLayoutAdjustRetry reach max retry count:$videoLayoutAdjustRetryCount" }
            videoLayoutAdjustRetryCount = 0
            return
        }
        // The counter goes up before the pass is posted, so the third retry is the last one
        // allowed.
        videoLayoutAdjustRetryCount += 1
        rlContainer.post {
            adjustVideoAreaTo16By9AfterLayout()
        }
    }

    private fun adjustTextureViewLayout(containerWidth: Int, containerHeight: Int): TextureAdjustResult {
        // The player's TextureView is expected as the first child of lyVideo; anything else there
        // counts as not ready and returns RETRY.
        val textureView = lyVideo.getChildAt(0) as? TextureView
        if (textureView == null) {
            return TextureAdjustResult.RETRY
        }
        // SKIPPED, not RETRY, when no video content is set, so image ads never schedule retries.
        val adNativeContentBean = currentVideoContentBean ?: return TextureAdjustResult.SKIPPED
        var videoWidth = adNativeContentBean.videoWidth
        // Size from the content data, read from the field videoHeigth; when either value is not
        // positive, the view's current size is used instead.
        var videoHeight = adNativeContentBean.videoHeigth
        if (videoWidth <= 0 || videoHeight <= 0) {
            videoWidth = textureView.width
            videoHeight = textureView.height
        }
        if (videoWidth <= 0 || videoHeight <= 0) {
            // RETRY while the TextureView itself has not been measured yet.
            return TextureAdjustResult.RETRY
        }
        // The fitted size comes from ViewSizeRulesHelp using the rule returned by
        // viewShowRulesReverse.
        val (scaledWidth, scaledHeight) = ViewSizeRulesHelp.calculateViewSizeForContainerRatio(
            videoWidth,
            videoHeight,
            containerWidth,
            containerHeight,
            viewShowRulesReverse()
        )
        val layoutParams = textureView.layoutParams ?: return TextureAdjustResult.SKIPPED
        // Layout params are assigned only when the size really changes, because setting them asks
        // for a new layout pass.
        if (layoutParams.width != scaledWidth || layoutParams.height != scaledHeight) {
            layoutParams.width = scaledWidth
            layoutParams.height = scaledHeight
            textureView.layoutParams = layoutParams
            return TextureAdjustResult.UPDATED
        }
        return TextureAdjustResult.SKIPPED
    }

    /**
     * 更新 View 高度
     */
    private fun updateHeight(view: View, targetHeight: Int) {
        // Non-positive heights are ignored, so a container or root that was not yet measured is
        // never collapsed to zero.
        if (targetHeight <= 0) {
            return
        }
        val layoutParams = view.layoutParams
        if (layoutParams != null && layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight
            view.layoutParams = layoutParams
        }
    }

    /**
     * UPDATED and SKIPPED end the adjustment; RETRY makes adjustVideoAreaTo16By9AfterLayout
     * schedule another pass within the retry cap.
     */
    private enum class TextureAdjustResult {
        UPDATED,
        SKIPPED,
        RETRY
    }

}
