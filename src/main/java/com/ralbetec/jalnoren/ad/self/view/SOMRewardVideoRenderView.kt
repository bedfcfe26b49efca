/*
 * Renders a self-owned reward-video ad: a video or a blurred-background still image, a bottom
 * function area with title, description and action button, a close label, a mute toggle and an end
 * card shown later. It builds on SOMAdBaseNativeView by supplying layout, click, close and image
 * views through overrides. The base class inflates the layout and calls onRootViewCreate, which
 * must run before showNative or showEndCard because both use lateinit views bound there.
 * showNative then stores the content bean and picks the easy or full mode, and showEndCard and the
 * logo getters read those choices. Image loads go through two Glide targets that hold weak
 * references and size the picture once the parent is laid out.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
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
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.IRewardSkip
import com.ralbetec.jalnoren.ad.core.IRewardSkipResult
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.internal.util.DeviceVerifyUtil
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.core.internal.widget.BaseGlideTarget
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import java.lang.ref.WeakReference

/**
 * 激励视频布局View
 */
internal class SOMRewardVideoRenderView(mPlacementId: String) : SOMAdBaseNativeView(mPlacementId) {

    /**
     * Picks the easy-mode or full-mode sign view from isEasyViewMode; before showNative runs the
     * flag is false, so the full-mode view is returned.
     */
    override fun getLogoView(): ImageView = if (isEasyViewMode) ivEasyTips else ivTips

    override fun getLogoTextView(): TextView? = if (isEasyViewMode) tvEasyTips else tvTips

    /**
     * Set by showNative, true when the content has no title; it also makes showEndCard hide the
     * end card.
     */
    private var isEasyViewMode = false

    /**
     * Set to true in showNative when invokeTypeCode is "NoOperate", and nothing in this class sets
     * it back to false. While true, no click views are registered and every action button is
     * hidden.
     */
    private var noOperateInvokeTypeCode = false

    /**
     * Loads an icon into ivIcon, choosing the Glide GIF pipeline by a case-insensitive ".gif"
     * suffix, so "A.GIF" decodes as a GIF and anything else as a bitmap. An empty URL hides the
     * view instead of loading.
     */
    private fun iconView(context: Context, ivIcon: ImageView, smallIconUrl: String) {
        if (smallIconUrl.isNotEmpty()) {
            ivIcon.visibility = View.VISIBLE
            if (smallIconUrl.lowercase().endsWith(".gif")) {
                Glide.with(context)
                    .asGif()
                    .load(smallIconUrl)
                    .placeholder(R.drawable.ad_icon_default)
                    .error(R.drawable.ad_icon_default)
                    .into(ivIcon)
            } else {
                Glide.with(context)
                    .asBitmap()
                    .load(smallIconUrl)
                    .placeholder(R.drawable.ad_icon_default)
                    .error(R.drawable.ad_icon_default)
                    .into(ivIcon)
            }
        } else {
            // GONE rather than INVISIBLE, so an empty icon frees its space in the layout.
            ivIcon.visibility = View.GONE
        }
    }


    private lateinit var rlParent: RelativeLayout

    private lateinit var ivPig: ImageView

    private lateinit var ivPigBg: ImageView

    private lateinit var lyVideo: LinearLayout

    private lateinit var rlTips: RelativeLayout

    private lateinit var tvTips: TextView

    private lateinit var ivTips: ImageView

    private lateinit var rlEasyFuncton: RelativeLayout

    private lateinit var tvEasyAction: TextView

    private lateinit var rlEasyTips: RelativeLayout

    private lateinit var tvEasyTips: TextView

    private lateinit var ivEasyTips: ImageView

    private lateinit var rlFuncton: RelativeLayout

    private lateinit var ivSmallIcon: ImageView

    private lateinit var tvTitle: TextView

    private lateinit var tvDesc: TextView

    private lateinit var tvAction: TextView

    private lateinit var tvClose: TextView

    private lateinit var ivMute: ImageView

    /**
     * Root of the video frame; showNative offsets it for notched screens.
     */
    private lateinit var videFrameRootView: View

    override fun getVideoLayout(): ViewGroup = lyVideo

    /**
     * Only onPrepared does work: once the player is ready it applies the placement's stored mute
     * state from VideoHelper to the mute icon. The other callbacks are left empty.
     */
    override fun getMediaInterface(): MediaInterface? = object : MediaInterface() {
            override fun onPrepared(duration: Int, remainDuration: Int) {
                setMute(VideoHelper.getDefault().isMute(mPlacementId))
            }

            override fun onComplete(duration: Int) {
            }

            override fun onError(what: Int, extra: Int) {
            }

            override fun onUpdated(remainDuration: Int) {
            }
        }

    /**
     * The same layout serves portrait and landscape; isLandscape is ignored.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int {
        return R.layout.ad_self_view_reward_video
    }

    /**
     * Binds every view used later, including the end-card views declared further down. Each lookup
     * uses !!, so the layout must contain all these ids or this throws a NullPointerException.
     */
    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        rlParent = rootView.findViewById(R.id.rl_parent)!!
        ivPig = rootView.findViewById(R.id.iv_pig)!!
        ivPigBg = rootView.findViewById(R.id.iv_pig_bg)!!
        lyVideo = rootView.findViewById(R.id.ly_video)!!
        rlTips = rootView.findViewById(R.id.rl_tips)!!
        tvTips = rootView.findViewById(R.id.tv_tips)!!
        ivTips = rootView.findViewById(R.id.ad_iv_sign)!!
        tvClose = rootView.findViewById(R.id.tv_close)!!
        ivMute = rootView.findViewById(R.id.iv_mute)!!

        rlFuncton = rootView.findViewById(R.id.rl_function_area)!!
        ivSmallIcon = rootView.findViewById(R.id.iv_small_icon)!!
        tvTitle = rootView.findViewById(R.id.tv_title)!!
        tvDesc = rootView.findViewById(R.id.tv_desc)!!
        tvAction = rootView.findViewById(R.id.tv_action)!!
        videFrameRootView = rootView.findViewById(R.id.video_frame_root)!!

        rlEasyFuncton = rootView.findViewById(R.id.rl_function_area_easy)!!
        tvEasyAction = rootView.findViewById(R.id.tv_action_easy)!!
        rlEasyTips = rootView.findViewById(R.id.rl_tips_easy)!!
        tvEasyTips = rootView.findViewById(R.id.tv_tips_easy)!!
        ivEasyTips = rootView.findViewById(R.id.ad_iv_sign_easy)!!

        rlEndCardParent = rootView.findViewById(R.id.rl_end_card_parent)!!
        rlEndCardContent = rootView.findViewById(R.id.rl_end_card_container)!!
        ivEndCardIcon = rootView.findViewById(R.id.iv_end_card_icon)!!
        tvEndCardTitle = rootView.findViewById(R.id.tv_end_card_title)!!
        tvEndCardDesc = rootView.findViewById(R.id.tv_end_card_desc)!!
        tvEndCardAction = rootView.findViewById(R.id.tv_end_card_action)!!
        tvEndCardTips = rootView.findViewById(R.id.tv_end_card_tips)!!
        ivEndCardTips = rootView.findViewById(R.id.ad_end_card_sign)!!
        // Widens the mute icon's touch target by 18 without changing its drawn size.
        ViewSizeRulesHelp.expandClickArea(ivMute, 18f)
    }


    /**
     * tvClose is the only close view, and showGiveRewardFromRewardVideo relabels it once the
     * reward is granted.
     */
    override fun getCloseViewList(): List<View>? {
            return listOf(tvClose)
        }


    /**
     * Builds the click hot zones. In NoOperate mode the list stays empty, so nothing is clickable.
     * Otherwise the whole parent is added only when the placement config's
     * rewardVideoFullViewClick is on. Both function areas and the end-card content are always
     * added, whichever is visible, so the hot zones survive the switch between modes and onto the
     * end card.
     */
    override fun getClickViewList(): MutableList<View> {
            val adClickViewList = mutableListOf<View>()
            if (noOperateInvokeTypeCode) {
                return adClickViewList
            }
            if (currentPlacementConfig.rewardVideoFullViewClick) {
                adClickViewList.add(rlParent)
            }
            adClickViewList.add(rlFuncton)
            adClickViewList.add(rlEasyFuncton)
            //结束页面所需添加的热区
            adClickViewList.add(rlEndCardContent)
            return adClickViewList
        }


    /**
     * Hands the main image and its blurred background view to the base class.
     */
    override fun getImageViewList(): List<ImageView> {
            return listOf(ivPig, ivPigBg)
        }

    /**
     * The small icon is loaded outside these targets, so it is listed here for the base class's
     * extra Glide clearing.
     */
    override fun getExtraGlideClearList(): List<ImageView> {
            return listOf(ivSmallIcon)
        }


    override fun setMute(mute: Boolean) {
        if (mute) ivMute.setImageResource(R.drawable.ad_self_reward_video_mute) else ivMute.setImageResource(
            R.drawable.ad_self_reward_video_normal
        )
    }


    /**
     * Chooses the overseas logo only when adConfig exists and isOverseasProducts is set; a missing
     * config falls back to the default logo.
     */
    override fun getLogoRes(): Int {
        val adConfig = BBAdPlatform.getInstance().adConfig
        return if (adConfig != null) {
            if (adConfig.isOverseasProducts) R.drawable.ad_self_logo_overseas else R.drawable.ad_self_logo
        } else {
            R.drawable.ad_self_logo
        }
    }



    /**
     * Content of the ad being shown, saved by showNative; showEndCard does nothing while it is
     * null.
     */
    private var currentAdNativeContentBean: AdNativeContentBean? = null

    private lateinit var rlEndCardParent: RelativeLayout

    private lateinit var rlEndCardContent: RelativeLayout

    private lateinit var ivEndCardIcon: ImageView

    private lateinit var tvEndCardTitle: TextView

    private lateinit var tvEndCardDesc: TextView

    private lateinit var tvEndCardAction: TextView

    private lateinit var tvEndCardTips: TextView

    private lateinit var ivEndCardTips: ImageView



    /**
     * Swaps the function area for a card that repeats icon, title, description and action. It is
     * skipped in easy mode and when icon or title is missing. The card height follows which rows
     * are visible: with action and description it is 900 by 702, with action only 900 by 641, and
     * with no action 900 by 546 whether or not a description exists. The ad sign is then filled
     * from the placement's own data.
     */
    override fun showEndCard() {
        LogUtil.i { "SOMRewardVideoRenderView showEndCard" }
        if (isEasyViewMode) {
            //简易模式不需要展示结束页
            rlEndCardParent.visibility = View.GONE
            return
        }
        val adNativeContentBean = currentAdNativeContentBean ?: return
        val title = adNativeContentBean.title
        val icon = adNativeContentBean.icon
        if (icon.isNullOrEmpty() || title.isNullOrEmpty()) {
            //没有图标或标题时不展示结束页面
            rlEndCardParent.visibility = View.GONE
            return
        }
        // Both function areas are hidden so the card replaces whichever mode was showing.
        rlFuncton.visibility = View.GONE
        rlEasyFuncton.visibility = View.GONE
        val desc = adNativeContentBean.description
        rlEndCardParent.visibility = View.VISIBLE
        ShapeBuilder.create().colorRes(R.color.ad_self_white).cornerRadius(80f)
            .applyTo(rlEndCardContent)
        // Shares iconView with the small icon, so a GIF icon animates here too.
        iconView(ivEndCardIcon.context, ivEndCardIcon, icon)
        tvEndCardTitle.text = StringUtil.limitTextByMixedRule(title, 11, 11)
        if (desc.isNullOrEmpty()) {
            tvEndCardDesc.visibility = View.GONE
        } else {
            tvEndCardDesc.text = StringUtil.limitTextByMixedRule(desc, 16, 16)
            tvEndCardDesc.visibility = View.VISIBLE
        }
        // NoOperate ads get no button on the card, matching the empty click list.
        if (noOperateInvokeTypeCode) {
            tvEndCardAction.visibility = View.GONE
        } else {
            val actionText = adNativeContentBean.btnText
            tvEndCardAction.text =
                if (actionText.isNullOrEmpty()) "点击跳转详情" else StringUtil.limitTextByMixedRule(
                    actionText,
                    8,
                    8
                )
            tvEndCardAction.visibility = View.VISIBLE
            ShapeBuilder.create().colorRes(R.color.ad_self_video_frame_button).cornerRadius(100f)
                .applyTo(tvEndCardAction)
        }
        // Reads the visibilities set just above, so this sizing must stay after the description
        // and action branches.
        if (tvEndCardAction.visibility == View.VISIBLE) {
            if (tvEndCardDesc.visibility == View.VISIBLE) {
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    rlEndCardContent,
                    END_CARD_CONTAINER_WIDTH,
                    END_CARD_CONTAINER_HEIGHT
                )
            } else {
                ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                    rlEndCardContent,
                    END_CARD_CONTAINER_WIDTH,
                    END_CARD_CONTAINER_MIDDLE_HEIGHT
                )
            }
        } else {
            ViewSizeRulesHelp.adapterViewMarginPaddingForAutoLayout(
                rlEndCardContent,
                END_CARD_CONTAINER_WIDTH,
                END_CARD_CONTAINER_MIN_HEIGHT
            )
        }
        // Without AdOwnData the method stops here and the sign views keep their state from the
        // layout.
        val adOwnData = (adNativeContentBean.`object`) as? AdPlacement.AdUnit.AdOwnData ?: return
        // Only isShowMark == 1 shows a sign; any other value hides both sign views.
        if (adOwnData.isShowMark != 1) {
            ivEndCardTips.visibility = View.GONE
            tvEndCardTips.visibility = View.GONE
            return
        }
        // A blank logo text falls back to the image logo from getLogoRes.
        if (adOwnData.adLogoText.isNullOrBlank()) {
            tvEndCardTips.visibility = View.GONE
            ivEndCardTips.visibility = View.VISIBLE
            val mediaLogo: Drawable? = ivEndCardTips.resources.getDrawable(getLogoRes())
            if (mediaLogo != null) {
                ivEndCardTips.setImageDrawable(mediaLogo)
                ivEndCardTips.visibility = View.VISIBLE
            } else {
                ivEndCardTips.visibility = View.GONE
            }
        } else {
            // Custom logo text is shortened by limitTextByMixedRule with limits 5 and 4, and the
            // image sign is hidden.
            tvEndCardTips.text =
                StringUtil.limitTextByMixedRule(adOwnData.adLogoText.toString(), 5, 4)
            tvEndCardTips.visibility = View.VISIBLE
            ivEndCardTips.visibility = View.GONE
        }

        // The rounded dark background is applied even when tvEndCardTips is hidden, so it is ready
        // if the view is shown.
        ShapeBuilder.create()
            .colorRes(R.color.ad_self_black24)
            .cornerRadius(12f)
            .applyTo(tvEndCardTips)
    }

    /**
     * Fixed answers to base-class hooks; this view always returns true here and false below.
     */
    override fun interceptClickUnFinishedGiveRewardToClose(): Boolean {
        return true
    }

    override fun shouldHandleSkipViewClick(): Boolean {
        return false
    }

    /**
     * Only the close label changes to mark the reward as granted; the string comes from the
     * platform context.
     */
    override fun showGiveRewardFromRewardVideo() {
        LogUtil.i { "SOMRewardVideoRenderView showGiveRewardFromRewardVideo" }
        val context = BBAdPlatform.getInstance().context
        tvClose.text = context.getString(R.string.ad_self_reward_granted)
    }

    /**
     * Fills the view from adNativeBean. A null bean or content reports dataIsNull and stops. A
     * video hides the still image, while a non-video needs a first image and reports loadImageFail
     * without it. A missing title selects easy mode, which shows only an action button and sign.
     * Last, the close label, mute icon and video frame are shifted for a notch height above zero.
     */
    override fun showNative(
        param: AdParam.Native, adNativeBean: AdNativeBean?,
        container: ViewGroup, nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base implementation runs first, before any null check here.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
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
        // Saved before any later early return, so showEndCard can still use it even if image setup
        // fails.
        currentAdNativeContentBean = adNativeContentBean
        if (adNativeContentBean.invokeTypeCode == "NoOperate") {
            noOperateInvokeTypeCode = true
        }
        ShapeBuilder.create().colorRes(R.color.ad_self_black40).cornerRadius(149f)
            .applyTo(tvClose)
        // Hooks the skip request: with a live foreground activity a quit dialog lets the user
        // confirm or cancel. Without a usable activity the skip is cancelled right away rather
        // than left pending.
        adNativeBean.setRewardSkip(object : IRewardSkip {
            override fun showConfirm(rewardSkipResult: IRewardSkipResult?) {
                val currentActivity = UIUtil.getCurrentActivity()
                if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                    // 弹出退出确认框，根据用户选择确认或取消跳过
                    QuitRewardCheckDialog(currentActivity) { confirmed ->
                        if (confirmed) {
                            rewardSkipResult?.confirm()
                        } else {
                            rewardSkipResult?.cancel()
                        }
                    }.show()
                    return
                }
                rewardSkipResult?.cancel()
            }
        })
        // With video, the still-image views are hidden and the mute toggle is shown.
        if (adNativeContentBean.isHasVideo) {
            // 是否是自渲染视频，是就设置下视频播放逻辑
            lyVideo.visibility = View.VISIBLE
            ivPig.visibility = View.GONE
            ivPigBg.visibility = View.GONE
            ivMute.visibility = View.VISIBLE
            // Event code 2 is dispatched before the icon is redrawn from content.isMuted, so the
            // icon shows whatever state handling that event left behind.
            ivMute.setOnClickListener {
                nativeViewCallback?.onEventCallBack(2)
                setMute(adNativeBean.content?.isMuted ?: false)
            }
        } else {
            lyVideo.visibility = View.GONE
            ivMute.visibility = View.GONE
            ivPig.visibility = View.VISIBLE
            // Only the first image is used; an empty list or empty URL fails the render. The early
            // return also skips the text setup and the notch offsets below.
            val img: String? = adNativeContentBean.imgList.getOrNull(0)
            if (img.isNullOrEmpty()) {
                nativeViewCallback?.onAdRenderFail(
                    CoreErrorCode.loadImageFail,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
                )
                return
            }

            // Same case-insensitive ".gif" test as iconView; GIFs go to GifCustomTarget so they
            // can be started after sizing.
            if (img.lowercase().endsWith(".gif")) {
                val placeholderTarget = GifCustomTarget(
                    WeakReference(this),
                    WeakReference(rlParent),
                    WeakReference(ivPig),
                    WeakReference(ivPigBg),
                    param,
                    nativeViewCallback
                )
                Glide.with(container.context)
                    .asGif()
                    .load(img)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(placeholderTarget)
            } else {
                val placeholderTarget = BitmapCustomTarget(
                    WeakReference(this),
                    WeakReference(rlParent),
                    WeakReference(ivPig),
                    WeakReference(ivPigBg),
                    param,
                    nativeViewCallback
                )
                Glide.with(container.context)
                    .asBitmap()
                    .load(img)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(placeholderTarget)
            }
        }

        val title = adNativeContentBean.title
        val desc = adNativeContentBean.description
        val icon = adNativeContentBean.icon
        val actionText = adNativeContentBean.btnText
        // Falls back to a fixed label when btnText is null or empty; otherwise the text is
        // shortened with limits 8 and 8.
        val formatActionText = if (actionText.isNullOrEmpty()) {
            "点击跳转详情"
        } else {
            StringUtil.limitTextByMixedRule(actionText, 8, 8)
        }
        // An empty title selects easy mode. The flag drives the logo getters and stops showEndCard
        // from showing a card.
        if (title.isNullOrEmpty()) {
            isEasyViewMode = true
            rlFuncton.visibility = View.GONE
            rlEasyFuncton.visibility = View.VISIBLE
            if (noOperateInvokeTypeCode) {
                tvEasyAction.visibility = View.GONE
            } else {
                tvEasyAction.visibility = View.VISIBLE
                tvEasyAction.text = formatActionText
                ShapeBuilder.create().colorRes(R.color.ad_self_video_frame_button)
                    .cornerRadius(269f).applyTo(tvEasyAction)
            }
            ShapeBuilder.create().colorRes(R.color.ad_self_black24).cornerRadius(8f)
                .applyTo(tvEasyTips)

        } else {
            isEasyViewMode = false
            rlEasyFuncton.visibility = View.GONE
            rlFuncton.visibility = View.VISIBLE
            ShapeBuilder.create().colorRes(R.color.ad_self_white).cornerRadius(24f)
                .applyTo(rlFuncton)
            // Corner radii 12, 0, 24, 0 round only some corners of the sign label to fit the
            // card's edge.
            ShapeBuilder.create().colorRes(R.color.ad_self_black24)
                .cornerRadii(12f, 0f, 24f, 0f)
                .applyTo(tvTips)
            tvTitle.text = StringUtil.limitTextByMixedRule(title, 11, 11)
            tvTitle.visibility = View.VISIBLE
            if (desc.isNullOrEmpty()) {
                tvDesc.visibility = View.GONE
            } else {
                tvDesc.text = StringUtil.limitTextByMixedRule(desc, 16, 16)
                tvDesc.visibility = View.VISIBLE
            }
            // Without an action button the area narrows from 774 to 490 design units, keeping
            // height 142.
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
                tvAction.text = formatActionText
                ShapeBuilder.create().colorRes(R.color.ad_self_video_frame_button)
                    .cornerRadius(90f).applyTo(tvAction)
            }
            // A null icon becomes an empty string, which makes iconView hide the small icon.
            iconView(container.context, ivSmallIcon, icon.orEmpty())
        }
        // Offsets apply only when apiClickCallBack exists and reports a notch height above zero.
        // For example, with notch 80 and unit sizes of 44 and 16, deltaY is 124 and deltaYForFrame
        // is 96. tvClose then gets RectF(0, 44, 124, 0), ivMute RectF(124, 0, 0, 44), and the
        // frame RectF(0, 0, 96, 16).
        BBAdPlatform.getInstance().adConfig?.apiClickCallBack?.let {
            val notchScreenHeight = it.notchScreenHeight
            if (notchScreenHeight > 0) {
                val videoDeltaY = ViewSizeRulesHelp.getUnitSize(container, FUNCTION_VIEW_MARGIN)
                val fixedDelta =
                    ViewSizeRulesHelp.getUnitSize(container, FUNCTION_CONTAINER_MARGIN)
                val deltaY = notchScreenHeight + videoDeltaY
                val deltaYForFrame = fixedDelta + notchScreenHeight
                ViewSizeRulesHelp.adapterViewMarginPadding(
                    tvClose,
                    0f,
                    0f,
                    RectF(0f, videoDeltaY, deltaY, 0f)
                )
                ViewSizeRulesHelp.adapterViewMarginPadding(
                    ivMute,
                    0f,
                    0f,
                    RectF(deltaY, 0f, 0f, videoDeltaY)
                )
                ViewSizeRulesHelp.adapterViewMarginPadding(
                    videFrameRootView,
                    0f,
                    0f,
                    RectF(0f, 0f, deltaYForFrame, fixedDelta)
                )
            }
        }
    }

    /**
     * Glide target for still images. Every view is held weakly, so a pending load does not keep a
     * discarded view alive, and a cleared reference just skips that step.
     */
    private class BitmapCustomTarget(
        private val renderView: WeakReference<SOMRewardVideoRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        private val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) : BaseGlideTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // Posted to the parent so it runs after layout, when width and height are measured; a
            // collected parent yields 0 for both.
            parentRef.get()?.post {
                val pWidth = parentRef.get()?.width ?: 0
                val pHeight = parentRef.get()?.height ?: 0
                imageViewRef.get()?.apply {
                    // Sizes the image view from the bitmap's pixel size and the parent size. The
                    // callback builds the blurred background from the resulting dimensions unless
                    // the device limits memory use.
                    renderView.get()?.calculateAndSetImageViewSize(
                        this,
                        resource.width,
                        resource.height,
                        pWidth,
                        pHeight,
                        param,
                        false,
                        0f,
                        0f
                    ) { resultWidth, resultHeight ->
                        if (!DeviceVerifyUtil.needLimitMemoryUsage()) { //判断是否限制了资源使用
                            LogUtil.e { "设置高斯模糊效果" }
                            ImageBlurUtil.blurBitmapForCopyResourceBitmap(
                                resource,
                                resultWidth, resultHeight,
                            )
                                ?.let {
                                    // The blurred bitmap is scaled to the same result size before
                                    // it is shown in the background view.
                                    val newBitmap = ViewSizeRulesHelp.createScaledBitmapForBlur(
                                        it,
                                        resultWidth,
                                        resultHeight,
                                        true,
                                    )
                                    bgImageViewRef.get()?.setImageBitmap(newBitmap)
                                    bgImageViewRef.get()?.visibility = View.VISIBLE
                                }

                        } else {
                            LogUtil.e { "不设置高斯模糊效果" }
                        }
                    }
                    // The sharp image is set after sizing starts, whether or not the blur ran.
                    setImageBitmap(resource)
                }
            }
        }

        /**
         * Load failures report loadImageFail to the listener, with nothing drawn beyond Glide's
         * error placeholder.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e { "视频贴片图片加载失败" }
            if (callback != null) {
                callback.onAdRenderFail(
                    CoreErrorCode.loadImageFail,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
                )
            }
        }
    }

    /**
     * GIF version of the target. It sizes from the drawable's intrinsic dimensions and blurs only
     * the first frame for the background.
     */
    private class GifCustomTarget(
        private val renderView: WeakReference<SOMRewardVideoRenderView>,
        private val parentRef: WeakReference<RelativeLayout>,
        private val imageViewRef: WeakReference<ImageView>,
        private val bgImageViewRef: WeakReference<ImageView>,
        private val param: AdParam.Native,
        private val callback: IBaseNativeViewListener?
    ) : BaseGlideTarget<GifDrawable>() {

        /**
         * Restores the placeholder when Glide clears the load, so the view does not keep a
         * recycled GIF.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageViewRef.get()?.setImageDrawable(placeholder)
        }

        override fun onResourceReady(
            resource: GifDrawable,
            transition: Transition<in GifDrawable>?
        ) {
            parentRef.get()?.post {
                val width = resource.intrinsicWidth
                val height = resource.intrinsicHeight
                val pWidth = parentRef.get()?.width ?: 0
                val pHeight = parentRef.get()?.height ?: 0
                imageViewRef.get()?.apply {
                    renderView.get()?.calculateAndSetImageViewSize(
                        this,
                        width,
                        height,
                        pWidth,
                        pHeight,
                        param,
                        false,
                        0f,
                        0f
                    ) { resultWidth, resultHeight ->
                        if (!DeviceVerifyUtil.needLimitMemoryUsage()) { //判断是否限制了资源使用
                            LogUtil.e { "GIF 图片设置高斯模糊效果" }
                            ImageBlurUtil.blurBitmapForCopyResourceBitmap(
                                resource.firstFrame,
                                resultWidth, resultHeight,
                            )
                                ?.let {
                                    val newBitmap = ViewSizeRulesHelp.createScaledBitmapForBlur(
                                        it,
                                        resultWidth,
                                        resultHeight,
                                        true,
                                    )
                                    bgImageViewRef.get()?.setImageBitmap(newBitmap)
                                    bgImageViewRef.get()?.visibility = View.VISIBLE
                                }

                        } else {
                            LogUtil.e { "GIF 图片不设置高斯模糊效果" }
                        }
                    }
                    // The GIF is started only after it is set on the view; without start it would
                    // show a still frame.
                    setImageDrawable(resource)
                    resource.start()
                }

            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtil.e { "GIF 图片加载失败" }
            callback?.onAdRenderFail(
                CoreErrorCode.loadImageFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail)
            )

        }


    }

    companion object {

        //浮层容器高度
        const val FLOAT_CONTAINER_HEIGHT_SIZE = 142f

        /**
         * Width in design units of the full-mode function area when the action button is shown.
         */
        const val NORMAL_FLOAT_CONTAINER_SIZE = 774f

        /**
         * Narrower width used when NoOperate hides the action button.
         */
        const val NO_OPERATE_FLOAT_CONTAINER_SIZE = 490f

        //控制默认的容器边距
        const val FUNCTION_VIEW_MARGIN = 44f

        //功能区容器边距
        const val FUNCTION_CONTAINER_MARGIN = 16f

        //结束页相关值
        const val END_CARD_CONTAINER_HEIGHT = 702f
        /**
         * End-card height when an action is shown but no description.
         */
        const val END_CARD_CONTAINER_MIDDLE_HEIGHT = 641f
        /**
         * End-card height when no action button is shown.
         */
        const val END_CARD_CONTAINER_MIN_HEIGHT = 546f
        /**
         * End-card width, the same for all three heights.
         */
        const val END_CARD_CONTAINER_WIDTH = 900f
    }

}
