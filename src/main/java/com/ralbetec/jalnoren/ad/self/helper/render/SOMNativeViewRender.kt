/*
 * Binds one self-owned native ad to a host-supplied native view and handles everything that
 * follows a click. prepare is the entry point: it registers the container in the shared
 * view-to-bean map, sets the logo, wires click and replay listeners, and renders either a
 * preloaded WebView or audio and video content. It then parses any operation-recommendation config
 * and reports the impression. A click travels handleAdActionClick → optional parent check →
 * onAdClick → clickAction, which dispatches on invokeTypeCode to a handler that is often gated by
 * showOwnOpenDownloadPrompt. Playback is paused before any dialog or hand-off and resumed
 * afterwards, through either the side-recommend controller or the native helper; process-wide stat
 * settings live in the companion object.
 */
package com.ralbetec.jalnoren.ad.self.helper.render

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil
import com.ralbetec.jalnoren.ad.apibase.util.PackageUtil
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil
import com.ralbetec.jalnoren.ad.core.AdConfig
import com.ralbetec.jalnoren.ad.core.AdOpenProviderType
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.BaseAdOpenParam
import com.ralbetec.jalnoren.ad.core.BaseAdOpenProvider
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.IOpenAppCallback
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.OwnCallbackInfo
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit.AdOwnData
import com.ralbetec.jalnoren.ad.core.bean.MarketPackageNameInfo
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper
import com.ralbetec.jalnoren.ad.core.internal.AdOpenProviderLoader
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager
import com.ralbetec.jalnoren.ad.core.internal.util.BusinessValidViewClickUtil
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.UrlParamParser
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper
import com.ralbetec.jalnoren.ad.self.internal.SOMAdModel
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnApplet
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnBusiness
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnDownloadApp
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnOpenExternalApp
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.self.internal.bean.OwnBean
import com.ralbetec.jalnoren.ad.self.internal.bean.SelfMediaAppInfoReport
import com.ralbetec.jalnoren.ad.self.internal.bean.SelfMediaRecommendConfig
import com.ralbetec.jalnoren.ad.self.internal.util.SOMUtil
import com.ralbetec.jalnoren.ad.self.view.SOMSideRecommendRenderView
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData
import com.ralbetec.jalnoren.network.util.TrackIDGenerator
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference

/**
 * Description：自有媒体原生广告渲染绑定器
 */
class SOMNativeViewRender : BaseNativeViewRender {

    /**
     * Map supplied and shared by the caller. Keys weakly hold containers and values are the beans
     * rendered into them. prepare keeps at most one key per container by identity, and onActivate
     * drops entries whose container was collected or whose bean is null.
     */
    private val mViewBeanMap: MutableMap<WeakReference<ViewGroup?>, AdNativeBean?>

    /**
     * The same object is handed to the superclass. Here it is read for audio autoplay, WebView
     * preloading, mute, scene and the video background colour. Every read is null-tolerant, so a
     * null param means defaults are used.
     */
    private val mParam: AdParam.Native?

    private var mPlacementId: String? = null

    /**
     * Assigned in prepare from getNativeViewCallback. It receives onAdClickAnalysis at the start
     * of an action click and onAdClick through onClickCallback once a handler has dispatched.
     */
    private var mBaseNativeViewListener: IBaseNativeViewListener? = null
    /**
     * Passed unchanged to calculateViewSizeForContainerRatio when the TextureView is sized.
     */
    private var mViewShowRulesReverse: Boolean

    /**
     * When true, show stores a display count per placement and ad through the limit manager. When
     * false, impressions are still reported but not counted.
     */
    private val mShouldCountShow: Boolean

    /**
     * Holds the first bean prepared on this renderer and is replaced only when onActivate sees a
     * different bean for the activated container. The audio link and the web link are read from
     * this field, not from the bean passed to the current prepare call.
     */
    private var mActivatedAdNativeBean: AdNativeBean? = null

    //是否预载成功
    private var preLoadWebViewSuccess = false

    /**
     * Once-per-instance latch for weMediaClickReport. After the first recommendation click report
     * it stays true, so later clicks on this renderer send no further report.
     */
    private var mselfMediaRecommendClickReport = false

    /**
     * Set only when the prepared view is a side-recommend view. When isSideRecommend is true,
     * pause and resume go through this view's full-screen playback controller instead of the
     * helper.
     */
    private var mSideRecommendRenderView: SOMSideRecommendRenderView? = null

    //当前广告位自媒体推荐配置
    private var selfMediaRecommendConfig: SelfMediaRecommendConfig? = null
    /**
     * Injected through setOwnNativeHelper. All calls use ?., so while it is null, pause/resume of
     * the main ad and the external-dialog flag are silently skipped.
     */
    private var mSOMNativeHelper: SOMNativeHelper? = null

    /**
     * hasInitMap lives in the companion, so initMap runs only for the first renderer created in
     * the process. Later instances reuse the stat switch, recorder and placement map captured
     * then, even if the ad config changes afterwards.
     */
    constructor(
        mParam: AdParam.Native?, shouldCountShow: Boolean,
        viewShowRulesReverse: Boolean,
        viewBeanMap: MutableMap<WeakReference<ViewGroup?>, AdNativeBean?>
    ) : super(mParam) {
        this.mParam = mParam
        mShouldCountShow = shouldCountShow
        mViewShowRulesReverse = viewShowRulesReverse
        mViewBeanMap = viewBeanMap
        if (!hasInitMap) {
            hasInitMap = true
            initMap()
        }
    }

    /**
     * Builds the fields shared by every web, applet and fallback callback. A null ownData gives an
     * empty adID string and a null dotTag. The H5 show time is copied only when selfConfigValue
     * parses into an own bean.
     */
    private fun buildCommonCallbackInfo(ownData: AdOwnData?): OwnCallbackInfo {
        val callbackInfo = OwnCallbackInfo()
        callbackInfo.placementId = mPlacementId
        callbackInfo.provider = AdProviderType.OWN
        callbackInfo.adID = ownData?.adID?.toString() ?: ""
        callbackInfo.dotTag = ownData?.dotTag
        val selfbean = SOMNativeHelper.getAdFillOwnBean(ownData?.selfConfigValue)
        selfbean?.let {
            //设置WebView显示后的时间
            callbackInfo.ownH5ShowTime = it.inAppH5ShowTime
        }
        return callbackInfo
    }

    /**
     * Resolves invokeTypeCode and adConfig from ownBean first and falls back to ownData. A null or
     * empty config ends the click by resuming playback, with no click callback. Any exception
     * thrown while dispatching is printed and swallowed, so the caller never sees a failure.
     */
    private fun clickAction(
        context: Context, ownData: AdOwnData?, ownBean: OwnBean?, activity: Activity,
        isSideRecommend: Boolean
    ) {
        try {
            val baseAdConfig = BBAdPlatform.getInstance().adConfig
            val ownClickCallBack = baseAdConfig?.apiClickCallBack
            val invokeTypeCode = ownBean?.invokeTypeCode ?: ownData?.invokeTypeCode
            val adConfig = ownBean?.adConfig ?: ownData?.adConfig
            if (adConfig.isNullOrEmpty()) {
                resumeVideoAndAd(isSideRecommend)
                return
            }
            // Each recognised code routes to a handler. Unknown codes resume playback and still
            // count as a click through onClickCallback.
            when (invokeTypeCode) {
                "Business" -> {//应用内业务场景
                    handleBusiness(
                        ownData,
                        ownBean,
                        adConfig,
                        ownClickCallBack,
                        isSideRecommend
                    )
                }

                "OpenWeb" -> {//内置H5
                    handleOpenWeb(context, ownData, ownBean, adConfig, ownClickCallBack)
                }

                "DownLoadApp",//下载应用
                    -> {
                    clickActionDownloadApp(
                        context, activity, adConfig, ownData, ownBean, ownClickCallBack,
                        isSideRecommend
                    )
                }

                "OpenExternalApp" -> {
                    // Opening an external app is gated by the open-third-party-app prompt.
                    // handleOpenExternalApp runs only if the prompt is skipped or confirmed.
                    showOwnOpenDownloadPrompt(
                        "OpenExternalApp",
                        ownClickCallBack, ownData, ownBean, OPEN_THIRD_APP, adConfig,
                        fromFullScreen = isSideRecommend
                    ) {
                        handleOpenExternalApp(
                            context, ownData, ownBean, adConfig, ownClickCallBack
                        )
                    }
                }

                "OpenProgram" ->
                    handleOpenProgram(ownData, ownBean, adConfig, ownClickCallBack, isSideRecommend)

                "OperationRecommendApp" -> {//运营推荐配置
                    // packageNameKey here may already be the market-specific package chosen in
                    // prepare. If the recommendation config or its appInfo is missing, it is empty
                    // and checkPackage below decides the branch.
                    val packageNameFinal =
                        selfMediaRecommendConfig?.appInfo?.packageNameKey ?: ""
                    val appName =
                        selfMediaRecommendConfig?.appInfo?.appName ?: ""
                    var linkFinal =
                        selfMediaRecommendConfig?.androidDeepLink ?: ""
                    val trackID = ownData?.trackID ?: ""
                    if (trackID.isNotEmpty()) {
                        linkFinal += if (linkFinal.isNotEmpty()) {
                            if (linkFinal.contains("?")) {
                                "&TrackID=$trackID"
                            } else {
                                "?TrackID=$trackID"
                            }
                        } else {
                            "TrackID=$trackID"
                        }
                    }
                    // The final link is written back into appInfo, so the JSON sent by
                    // weMediaClickReport and the data used for the market jump carry the TrackID.
                    if (linkFinal.isNotEmpty()) {
                        selfMediaRecommendConfig?.appInfo?.deepLink = linkFinal
                    }
                    // If the package is installed, it is launched behind the open-app prompt and
                    // the report uses clickState 3. The return keeps control from also reaching
                    // the market-jump prompt below.
                    if (PackageUtil.checkPackage(context, packageNameFinal)) {
                        showOwnOpenDownloadPrompt(
                            "OperationRecommendApp",
                            ownClickCallBack, ownData, ownBean, OPEN_THIRD_APP, adConfig,
                            appName, isSideRecommend
                        ) {
                            PackageUtil.launchApp(context, packageNameFinal, linkFinal)
                            onClickCallback(ownBean)
                            selfMediaRecommendConfig?.appInfo?.run {
                                clickState = 3
                                weMediaClickReport(JsonUtil.toJson(this))
                            }
                        }
                        return
                    }
                    // Not installed: the market jump is gated by the jump-to-market prompt and
                    // reported with clickState 1. The click callback here comes from inside
                    // handleJumpToMarket, and only when a market is available.
                    showOwnOpenDownloadPrompt(
                        "OperationRecommendApp",
                        ownClickCallBack, ownData, ownBean, JUMP_MARKET, adConfig, appName,
                        isSideRecommend
                    ) {
                        handleJumpToMarket(
                            packageNameFinal,
                            linkFinal,
                            ownBean,
                            selfMediaRecommendConfig?.appInfo,
                            isSideRecommend
                        )
                        selfMediaRecommendConfig?.appInfo?.run {
                            clickState = 1
                            weMediaClickReport(JsonUtil.toJson(this))
                        }
                    }
                }

                "NoOperate" -> {//无操作
                    resumeVideoAndAd(isSideRecommend)
                }

                else -> {
                    // Unrecognised codes do not open anything, but the click is still reported to
                    // the listener after playback resumes.
                    resumeVideoAndAd(isSideRecommend)
                    onClickCallback(ownBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles download-type ads. It parses the config, picks phone or pad identifiers and records
     * a click analytics event. It then either launches the installed app or jumps to a market,
     * each behind its own prompt. Parse failure resumes playback and ends without a click
     * callback.
     */
    private fun clickActionDownloadApp(
        context: Context, activity: Activity, adConfig: String?, ownData: AdOwnData?,
        ownBean: OwnBean?,
        ownClickCallBack: AdConfig.IApiClickCallBack?, isSideRecommend: Boolean
    ) {
        if (adConfig.isNullOrEmpty()) {
            LogUtil.eP(mPlacementId) { "adConfig is null" }
            return
        }
        var ownBeanDown: AdOwnDownloadApp? = null
        // Parse exceptions are swallowed here, leaving ownBeanDown null so the check below handles
        // bad JSON and a null result the same way.
        runCatching { //解析自有媒体 应用数据
            ownBeanDown = JsonUtil.fromJson<AdOwnDownloadApp>(
                adConfig, object : TypeToken<AdOwnDownloadApp>() {}.type
            )
        }
        if (ownBeanDown == null) {
            LogUtil.eP(mPlacementId) { "解析 AdOwnDownloadApp 数据失败" }
            resumeVideoAndAd(isSideRecommend)
            return
        }
        // 判断是否为平板，如果是平板并且 padAppKey/padLink 不为空，则使用 pad 相关信息
        val (appKey, downloadLink) = if (SOMUtil.isPad(context)
            && !TextUtils.isEmpty(ownBeanDown!!.padAppKey)
            && !TextUtils.isEmpty(ownBeanDown!!.padLink)
        ) {
            // Pad values are used only as a pair. A pad with padAppKey set but padLink empty falls
            // back to both phone values. sendAnalyticsEventOnClick instead picks key and link
            // independently.
            Pair(ownBeanDown!!.padAppKey, ownBeanDown!!.padLink)
        } else {
            Pair(ownBeanDown!!.appKey, ownBeanDown!!.link)
        }
        // The analytics event is recorded before the install check, so it fires even if the prompt
        // is later cancelled.
        sendAnalyticsEventOnClick(context, ownBeanDown!!)
        if (PackageUtil.checkPackage(context, appKey)) {//是否安装指定包名的应用
            // 当前应用已在手机上安装，直接打开
            val mRunnable = Runnable {
                // A null deep link only starts the app. onClickCallback runs after launchApp, and
                // only once the prompt allows the runnable to run.
                PackageUtil.launchApp(context, appKey, null)
                onClickCallback(ownBean)
            }
            showOwnOpenDownloadPrompt(
                "DownLoadApp",
                ownClickCallBack, ownData, ownBean, OPEN_THIRD_APP, adConfig,
                fromFullScreen = isSideRecommend, mRunable = mRunnable
            )
            return
        }
        val mRunnable = Runnable {
            /**
             * 跳转应用市场
             */
            handleJumpToMarket(
                appKey, downloadLink, ownBean, null, isSideRecommend
            )
        }
        showOwnOpenDownloadPrompt(
            "DownLoadApp",
            ownClickCallBack, ownData, ownBean, JUMP_MARKET, adConfig,
            fromFullScreen = isSideRecommend, mRunable = mRunnable
        )
    }

    /**
     * Allocates a solid-colour ARGB_8888 bitmap, which takes 4 bytes per pixel. A 1080×608 layout
     * therefore needs 2,626,560 bytes. Bitmap.createBitmap throws for zero or negative sizes,
     * which is why updateBackground checks the layout size first.
     */
    private fun createColorBitmap(argb: Int, w: Int, h: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) // ARGB_8888 32位模式
        bitmap.eraseColor(argb) // 重新填充
        return bitmap
    }

    /**
     * 创建媒体播放器回调监听
     */
    private fun createMediaInterface(
        mediaInterface: MediaInterface?,
        callback: IBaseNativeViewListener?
    ): MediaInterface {
        // Each override first calls super, then forwards to the host's own MediaInterface, then
        // notifies the listener. The host still sees raw player events, while the listener gets
        // render-fail, completion and start events.
        return object : MediaInterface() {
            override fun onError(what: Int, extra: Int) {
                super.onError(what, extra)
                mediaInterface?.onError(what, extra)
                callback?.onAdRenderFail(
                    CoreErrorCode.MEDIA_ERROR_CODE, CoreErrorCode.getMediaErrorMessage(
                        what,
                        extra
                    )
                )
            }

            override fun onPlayCompletion() {
                super.onPlayCompletion()
                mediaInterface?.onPlayCompletion()
                callback?.onAdVideoCompletedPlayback()
            }

            override fun onPlayStart() {
                super.onPlayStart()
                mediaInterface?.onPlayStart()
                callback?.onAdStartVideo()
            }

        }
    }

    /**
     * Chooses the action label stored in the click analytics map. Checks run in order: an empty
     * key gives an empty label; an installed package gives the open label even if a file exists; a
     * downloaded file gives the install label. Otherwise non-direct ads get the channel-jump label
     * and direct downloads get the download label, but only while the network is active; offline
     * gives an empty label.
     */
    private fun getActiveTypeString(
        context: Context, packageNameKey: String, isFileExists: Boolean,
        direct: Boolean,
    ): String {
        if (packageNameKey.isEmpty()) {
            return ""
        }
        val isNetworkActive = NetworkUtils.isNetActive();
        return when {
            PackageUtil.checkPackage(context, packageNameKey) -> "打开"
            isFileExists -> "安装"
            else -> if (!direct) {
                if (isNetworkActive) {
                    "跳转渠道"
                } else {
                    ""
                }
            } else {
                if (isNetworkActive) {
                    "下载"
                } else {//点击无反应
                    ""
                }
            }
        }
    }


    /**
     * Creates LayoutParams of the container's own type, so addView accepts them and the
     * TextureView is centred. Every branch returns a non-null value. MATCH_PARENT is only a
     * starting size that setTextureViewWidthAndHeight overwrites.
     */
    fun getTextureViewLayoutParams(container: ViewGroup): ViewGroup.LayoutParams? {
        return when {
            container is RelativeLayout -> {
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    .apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
            }

            container is FrameLayout -> {
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    .apply { gravity = android.view.Gravity.CENTER }
            }

            container is LinearLayout -> {
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    .apply { gravity = android.view.Gravity.CENTER }
            }

            else -> { //其他情况 FrameLayout.LayoutParams
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    .apply {
                        gravity = android.view.Gravity.CENTER
                    }
            }
        }
    }

    /**
     * 隐藏视频及图片类型的视图，并移除不可见的点击视图
     */
    private fun goneVideoAndImageVisible(
        imageViewList: List<ImageView?>?,
        videoLayout: ViewGroup?,
        clickViewList: MutableList<View?>?
    ) {
        // Hides the video area and all image views, which is used when a WebView replaces the
        // media content.
        videoLayout?.visibility = GONE
        imageViewList?.forEach {
            it?.visibility = GONE
        }
        // Drops every click view that is not VISIBLE now. onClick later registers listeners only
        // on the views left in the list, so this step must run before onClick. Null entries are
        // kept.
        clickViewList?.let {
            val mIterator = it.iterator()
            var removeCount = 0
            while (mIterator.hasNext()) {
                val view = mIterator.next()
                if (view != null && view.visibility != VISIBLE) {
                    mIterator.remove()
                    removeCount++
                }
            }
            LogUtil.eP(mPlacementId) { "BaseNativeViewRender changeVideoAndImageVisible remove $removeCount views which are not VISIBLE." }
        }
    }

    /**
     * Picks the overseas logo only when the ad config exists and marks overseas products. A
     * missing config gives the default logo.
     */
    override fun getLogoRes(): Int {
        //默认返回logo
        val baseAdConfig = BBAdPlatform.getInstance().adConfig
        return if (baseAdConfig != null) {
            if (baseAdConfig.isOverseasProducts) {
                R.drawable.ad_self_logo_overseas
            } else {
                R.drawable.ad_self_logo
            }
        } else {
            R.drawable.ad_self_logo
        }
    }

    /**
     * Entry point for every click on this ad. NoOperate ads return at once, with no analysis
     * callback and no pause. Otherwise playback pauses, the click is marked valid, and a parent
     * check may run first. Only a confirmed check continues to onAdClick.
     */
    private fun handleAdActionClick(
        context: Context, ownData: AdOwnData?, ownBean: OwnBean?, activity: Activity,
        isSideRecommend: Boolean
    ) {
        val invokeTypeCode = ownBean?.invokeTypeCode ?: ownData?.invokeTypeCode
        if (invokeTypeCode == "NoOperate") {
            return
        }
        mBaseNativeViewListener?.onAdClickAnalysis()
        pauseForAction(isSideRecommend)
        BusinessValidViewClickUtil.validViewClick(mPlacementId)
        val baseAdConfig = BBAdPlatform.getInstance().adConfig
        val clickCallBack = baseAdConfig?.apiClickCallBack
        if (isNeedCheckParent(invokeTypeCode, clickCallBack, ownData)) {
            // toInt throws for a non-numeric placement ID. The parent check is shown only when
            // callback, placement and ad ID are all present; otherwise the click proceeds without
            // a check.
            val placementIdInt = mPlacementId?.toInt()
            val adIdInt = ownData?.adID
            if (clickCallBack != null && placementIdInt != null && adIdInt != null) {
                mSOMNativeHelper?.setExternalDialogShowing(true)
                clickCallBack.showParentCheck(
                    placementIdInt,
                    adIdInt,
                    object : AdConfig.IDialogCallBack {
                        override fun onCancel() {
                            mSOMNativeHelper?.setExternalDialogShowing(false)
                            resumeVideoAndAd(isSideRecommend)
                        }

                        // onConfirm resumes unless disableResume is true, and only confirm
                        // continues the click. Cancel and dismiss resume playback and drop the
                        // click.
                        override fun onConfirm(disableResume: Boolean) {
                            mSOMNativeHelper?.setExternalDialogShowing(false)
                            if (!disableResume) {
                                resumeVideoAndAd(isSideRecommend)
                            }
                            onAdClick(context, ownData, ownBean, activity, isSideRecommend)
                        }

                        override fun onDismiss() {
                            mSOMNativeHelper?.setExternalDialogShowing(false)
                            resumeVideoAndAd(isSideRecommend)
                        }
                    })
                return
            }
        }
        onAdClick(context, ownData, ownBean, activity, isSideRecommend)
    }

    /**
     * Starts audio only from a file that is already downloaded. An empty URL, disabled own-audio
     * autoplay, an empty path or a missing file all do nothing. Any exception, not only a
     * permission error, is caught and logged.
     */
    private fun handleAudio(
        context: Context,
        audioUrl: String,
        mediaInterface: MediaInterface?
    ) {
        if (audioUrl.isEmpty()) {
            return
        }
        if (mParam?.isDisableOwnAudioAutoPlay == true) {// 自媒体音频不自动播放
            return
        }
        runCatching {
            val audioPath = SOMUtil.getAudioDownloadPath(context.applicationContext, audioUrl)
            if (audioPath.isNotEmpty() && File(audioPath).exists()) {
                AudioHelper.getDefault()
                    .init(
                        context,
                        mPlacementId,
                        audioPath, mediaInterface
                    )
            }
        }.onFailure {
            LogUtil.e { "Permission denied when accessing audio file: $audioUrl" }
        }
    }

    /**
     * Hands a deep link to the app's business handler with hooks that pause and resume playback.
     * The placement becomes 0 when null but throws if non-numeric. The click callback fires right
     * after hand-off, whatever the host does. A config that parses to null ends silently with no
     * resume.
     */
    private fun handleBusiness(
        ownData: AdOwnData?,
        ownBean: OwnBean?,
        adConfig: String?,
        ownClickCallBack: AdConfig.IApiClickCallBack?,
        isSideRecommend: Boolean
    ) {
        try {
            if (adConfig.isNullOrEmpty()) {
                LogUtil.eP(mPlacementId) { "adConfig is null" }
                return
            }
            val bean = JsonUtil.fromJson<AdOwnBusiness>(
                adConfig, object : TypeToken<AdOwnBusiness>() {}.type
            )
            if (bean != null) {
                val deepLinkBean = AdConfig.DeepLinkBean(
                    mPlacementId?.toInt() ?: 0, ownData?.adID ?: 0, ownData?.title ?: "",
                    bean.deeplink, ownData?.dotTag ?: ""
                )
                //透传参数
                val trackID = ownData?.trackID ?: ""
                if (trackID.isNotEmpty()) {
                    // The track ID is stored in a global generator before the hand-off so the host
                    // can read it; it is not added to the deep link itself.
                    TrackIDGenerator.setTrackId("TrackID=$trackID")
                }
                ownClickCallBack?.toAppBusiness(deepLinkBean, object : AdConfig.IDeepLinkBack {
                    override fun onPause() {
                        pauseForAction(isSideRecommend)
                    }

                    override fun onResume() {
                        resumeVideoAndAd(isSideRecommend)
                    }

                })
                onClickCallback(ownBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转到市场
     * @param packageNameFinal 应用包名
     * @param linkFinal 跳转链接，海外时从中解析 utm 参数
     * @param ownBean 数据
     * @param appInfo 只有自媒体推荐有
     * @param fromFullScreen 是否来自全屏侧边推荐 true 是 false 否
     */
    private fun handleJumpToMarket(
        packageNameFinal: String, linkFinal: String?,
        ownBean: OwnBean?,
        appInfo: SelfMediaAppInfoReport?, fromFullScreen: Boolean
    ) {
        // With no market tag available, it shows a toast, resumes playback and returns without a
        // click callback.
        val marketTag = BBMarketSDKManager.get().getMarketTag("", true)
        val jumpMarketData = JumpMarketData(marketTag, packageNameFinal)
        if (marketTag.isNullOrEmpty()) {//当前无可用渠道
            Toast.makeText(
                BBAdPlatform.getInstance().context,
                BBAdPlatform.getInstance().context
                    .getString(R.string.no_support_market), Toast.LENGTH_SHORT
            ).show()
            //无可用渠道
            resumeVideoAndAd(fromFullScreen)
            return
        }
        val baseAdConfig = BBAdPlatform.getInstance().adConfig
        baseAdConfig?.also {
            // Overseas builds pass on only parameters named in UTM_KEYS, taken from the link.
            if (it.isOverseasProducts) {//海外只透传 utm 参数
                if (!linkFinal.isNullOrEmpty()) {
                    val map =
                        UrlParamParser.parseUrlParamsWithFilter(linkFinal, UTM_KEYS)
                    if (!map.isNullOrEmpty()) {
                        jumpMarketData.utmMap = map
                    }
                }
            } else {
                // Other builds copy silent/direct market data and the app ID only when appInfo is
                // given, which means only for operation recommendations. Download ads pass null
                // and jump with the package name alone. Playback is not resumed on this path.
                appInfo?.let { app ->
                    jumpMarketData.autoDownType = BBMarketSDKManager.get().getAutoDownType(
                        marketTag,
                        app.packageNameKey, app.marketSilentData,
                        app.marketDirectData
                    )
                    jumpMarketData.marketSilentData = app.marketSilentData
                    jumpMarketData.marketDirectData = app.marketDirectData
                    jumpMarketData.appID = app.appID
                }
            }
        }
        BBMarketSDKManager.get().jumpMarket(jumpMarketData)
        onClickCallback(ownBean)
    }

    /**
     * The view's own logoRes takes priority over getLogoRes. Nothing changes when both are 0 or
     * the logo view is missing.
     */
    private fun handleLogoDefaultDisplay(
        baseNativeView: BaseNativeView,
        logoView: ImageView?,
        context: Context
    ) {
        val resId = when {
            baseNativeView.logoRes != 0 -> baseNativeView.logoRes
            getLogoRes() != 0 -> getLogoRes()
            else -> 0
        }
        if (resId != 0 && logoView != null) {
            context.resources.getDrawable(resId)?.let {
                logoView.setImageDrawable(it)
                logoView.visibility = VISIBLE
            } ?: run { logoView.visibility = GONE }
        }
    }

    /**
     * 处理广告标识（Logo / 文字）显示
     */
    private fun handleLogoDisplay(
        context: Context,
        baseNativeView: BaseNativeView,
        ownData: AdOwnData?
    ) {
        // The mark shows only when isShowMark is 1. Custom text goes into the text view after
        // limitTextByMixedRule(text, 5, 4) and hides the image logo. Without a text view, or with
        // empty text, the drawable logo is used. Any other isShowMark value hides both views.
        val logoView = baseNativeView.logoView
        val logoTextView = baseNativeView.logoTextView
        val text = ownData?.adLogoText ?: ""
        if (ownData?.isShowMark == 1) {
            if (text.isNotEmpty()) {
                if (logoTextView != null) {
                    logoTextView.text = StringUtil.limitTextByMixedRule(text, 5, 4)
                    logoTextView.visibility = VISIBLE
                    logoView?.visibility = GONE
                } else {
                    handleLogoDefaultDisplay(baseNativeView, logoView, context)
                }
            } else {
                logoTextView?.visibility = GONE
                handleLogoDefaultDisplay(baseNativeView, logoView, context)
                return
            }
        } else {
            logoTextView?.visibility = GONE
            logoView?.let { it.visibility = GONE }
        }
    }

    /**
     * 处理媒体文件播放
     */
    private fun handleMediaContent(
        context: Context,
        adNativeBean: AdNativeBean,
        baseNativeView: BaseNativeView,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // Placement IDs listed here are excluded from the mode-1 audio autostart below.
        val forceAutoPlay = mPlacementId in listOf(
            "17", "30", "31", "32", "41", "42", "43", "46", "48",
            "50", "61", "62", "63", "66", "68", "70", "71", "10008",
        )
        // Reset so clicks on media content go through handleOpenWeb again. Only
        // handleWebViewContent sets it back to true.
        preLoadWebViewSuccess = false
        // Kotlin binds && tighter than ||. Audio autostarts when mode is 1 and the placement is
        // not in the list above, or when the placement is one of the five named IDs in any mode.
        // Traced: placement "17" with mode 1 does not autostart; placement "10" with mode 4 does.
        if (adNativeBean.mode == 1 && !forceAutoPlay
            || mPlacementId == "10" ||
            mPlacementId == "11" || mPlacementId == "47" ||
            mPlacementId == "49" || mPlacementId == "79"
        ) {
            handleAudio(
                context, mActivatedAdNativeBean?.content?.audioLink ?: "",
                baseNativeView.mediaInterface
            )
        }
        // Audio buttons start audio by hand but still call handleAudio. They also do nothing when
        // own-audio autoplay is disabled or the file is missing.
        baseNativeView.playAudioViewList?.forEach { audio ->
            audio?.let {
                //设置点击事件
                it.setOnClickListener(OnLimitClickHelper {
                    handleAudio(
                        context, mActivatedAdNativeBean?.content?.audioLink ?: "",
                        baseNativeView.mediaInterface
                    )
                })
            }
        }
        // Video renders only for mode 4 and only when the view supplies a video layout.
        if (adNativeBean.mode == 4) {// 视频，此处将需要渲染视频的视图传入即可
            baseNativeView.videoLayout?.let {
                handleVideo(
                    context, container,
                    adNativeBean.content, mClickViewList, it, baseNativeView, true,
                    nativeViewCallback
                )
            }
        }
    }

    /**
     * 处理 应用内打开外部应用类型点击链接展示
     */
    private fun handleOpenExternalApp(
        context: Context, ownData: AdOwnData?,
        ownBean: OwnBean?,
        adConfig: String?,
        ownClickCallBack: AdConfig.IApiClickCallBack?
    ) {
        // Parses the external-app config. openType 0 with app key, secret and deep link set tries
        // an open provider; its onFailed opens the H5 link through the web callback. With no
        // provider, or any other config, openApp tries installed packages and then the web page.
        // onClickCallback runs whenever the config parses.
        try {
            val bean = JsonUtil.fromJson<AdOwnOpenExternalApp>(
                adConfig ?: "",
                object : TypeToken<AdOwnOpenExternalApp>() {}.type
            )
            if (bean != null) {
                val title = bean.h5LinkTitle
                var linkUrl = bean.h5Link
                val deeplink = bean.deeplink
                val openType = bean.openType
                if (openType == 0 && !TextUtils.isEmpty(bean.openAppKey)
                    && !TextUtils.isEmpty(bean.openSecretKey)
                    && !TextUtils.isEmpty(deeplink)
                ) {
                    var adOpenProvider: BaseAdOpenProvider? = null
                    adOpenProvider = AdOpenProviderLoader.loadAdProvider(
                        context,
                        AdOpenProviderType.getAdOpenProviderType(bean.openApp)
                    )
                    if (adOpenProvider != null) {
                        adOpenProvider.open(
                            context,
                            BaseAdOpenParam(
                                bean.openAppKey, bean.openSecretKey, deeplink,
                                object : IOpenAppCallback {
                                    override fun onFailed() {
                                        val callbackInfo =
                                            buildCommonCallbackInfo(ownData)
                                        callbackInfo.title = title ?: ""
                                        callbackInfo.url = linkUrl ?: ""
                                        callbackInfo.isLandscape = false
                                        callbackInfo.isShowTitle = true
                                        ownClickCallBack?.toWebView(callbackInfo)
                                    }

                                }
                            )
                        )
                    } else {//不根据openApp的urlScheme打开，直接使用之前openAppKey
                        openApp(
                            context, bean, ownData?.adID ?: 0, title ?: "",
                            linkUrl ?: "", ownData?.dotTag ?: ""
                        )
                    }
                } else {
                    openApp(
                        context, bean, ownData?.adID ?: 0, title ?: "",
                        linkUrl ?: "", ownData?.dotTag ?: ""
                    )
                }
                onClickCallback(ownBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理 应用内打开小程序类型点击链接展示
     */
    private fun handleOpenProgram(
        ownData: AdOwnData?,
        ownBean: OwnBean?,
        adOwnBeanConfig: String?,
        ownClickCallBack: AdConfig.IApiClickCallBack?,
        isSideRecommend: Boolean
    ) {
        // Passes the mini-program type, ID and path to the host. The dialog flag stays set until
        // the host answers, and both cancel and confirm clear it and resume playback. The click
        // callback fires right after hand-off, without waiting for the answer.
        try {
            val bean = JsonUtil.fromJson<AdOwnApplet>(
                adOwnBeanConfig ?: "", object : TypeToken<AdOwnApplet>() {}.type
            )
            if (bean != null) {
                val callbackInfo = buildCommonCallbackInfo(ownData)
                callbackInfo.miniprogramType = bean.miniprogramType
                callbackInfo.miniprogramID = bean.miniprogramID
                callbackInfo.miniprogramPath = bean.miniprogramPath
                pauseForAction(isSideRecommend)
                mSOMNativeHelper?.setExternalDialogShowing(true)
                ownClickCallBack?.toApplet(callbackInfo, object : AdConfig.IToAppletCallBack {
                    override fun onCancel() {
                        mSOMNativeHelper?.setExternalDialogShowing(false)
                        resumeVideoAndAd(isSideRecommend)
                    }

                    override fun onConfirm() {
                        mSOMNativeHelper?.setExternalDialogShowing(false)
                        resumeVideoAndAd(isSideRecommend)
                    }

                })
                onClickCallback(ownBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理 应用内H5类型点击链接展示
     */
    private fun handleOpenWeb(
        context: Context,
        ownData: AdOwnData?,
        ownBean: OwnBean?,
        adOwnBeanConfig: String?,
        ownClickCallBack: AdConfig.IApiClickCallBack?
    ) {
        // While a preloaded WebView is shown, a click opens nothing and sends no click callback. A
        // null parse returns before the callback, but a thrown exception still reaches
        // onClickCallback.
        if (!preLoadWebViewSuccess) { //H5 预加载成功的话无需再次处理
            try {
                val ownBeanWeb = JsonUtil.fromJson<AdOwnOpenWeb>(
                    adOwnBeanConfig ?: "",
                    object : TypeToken<AdOwnOpenWeb>() {}.type
                ) ?: return
                val trackID = ownData?.trackID ?: ""
                if (trackID.isNotEmpty()) {
                    TrackIDGenerator.setTrackId("TrackID=$trackID")
                }
                var isInnerOpenSuccess = false
                // isSystemBrowser 1 first tries to open the link outside the app. Only if that
                // fails, or for any other value, the link goes to the host's web callback with its
                // landscape and title flags.
                if (ownBeanWeb.isSystemBrowser == 1) {
                    isInnerOpenSuccess = PackageUtil.openApp(context, ownBeanWeb.link)
                }
                if (!isInnerOpenSuccess) {
                    val callbackInfo = buildCommonCallbackInfo(ownData)
                    callbackInfo.title = ownBeanWeb.title
                    callbackInfo.url = ownBeanWeb.link
                    callbackInfo.isLandscape = ownBeanWeb.isLandscape == 1
                    callbackInfo.isShowTitle = ownBeanWeb.isShowTitle == 1
                    ownClickCallBack?.toWebView(callbackInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onClickCallback(ownBean)
        }
    }

    private fun handleVideo(
        context: Context,
        container: ViewGroup, adNativeContentBean: AdNativeContentBean,
        clickViewList: MutableList<View?>,
        videoLayout: ViewGroup?,
        baseNativeView: BaseNativeView,
        isAutoClose: Boolean,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        // A missing material URL or video layout switches back to images and stops. Otherwise the
        // video area is made visible, and it becomes the click target when the view supplied none.
        val materialUrl = adNativeContentBean.materialUrl
        val imageViewList = baseNativeView.imageViewList
        if (materialUrl.isNullOrEmpty() || videoLayout == null) {
            changeVideoAndImageVisible(imageViewList, videoLayout, clickViewList, false)
            return
        }
        changeVideoAndImageVisible(imageViewList, videoLayout, clickViewList, true)
        if (clickViewList.isEmpty()) {
            clickViewList.add(videoLayout)
        }
        //文件存在判断
        val path =
            VideoUtil.getVideoDownloadPathOkHttp(context.applicationContext, materialUrl)
        // Only a file that is already downloaded is played. Without one, the method returns after
        // the visibility switch, leaving the video area visible but empty.
        if (path.isEmpty() || !File(path).exists()) {
            return
        }
        //LinearLayout 时居中，使动态添加的TextureView居中
        (videoLayout as? LinearLayout)?.gravity = android.view.Gravity.CENTER
        val mediaInterface: MediaInterface? = baseNativeView.mediaInterface
        // A null first frame is reported as an error but rendering continues, so server sizes
        // alone then drive the layout. A layout measuring 0 in either direction delays
        // setVideoLayout with post, so the size is read after layout.
        VideoUtil.getFrameAtFirstTimeAsync(path) { bitmap ->
            if (bitmap == null) {
                safeCallOnError(mediaInterface, CoreErrorCode.frameAtFirstTimeException, 0)
            }
            if (videoLayout.height != 0 && videoLayout.width != 0) {
                setVideoLayout(
                    context, bitmap, adNativeContentBean, videoLayout, materialUrl, path,
                    isAutoClose, mediaInterface, nativeViewCallback
                )
            } else {//布局尚未完成时延后设置
                LogUtil.iP(mPlacementId) {
                    "handleVideo after onGlobalLayout " +
                            "videoLayout height:${videoLayout.height}, " +
                            "width:${videoLayout.width}"
                }
                videoLayout.post {
                    setVideoLayout(
                        context, bitmap, adNativeContentBean, videoLayout, materialUrl, path,
                        isAutoClose, mediaInterface, nativeViewCallback
                    )
                }
            }
        }
    }

    /**
     * Marks the content as preloaded, so handleOpenWeb ignores clicks. The URL is loaded here only
     * when the SDK WebView is enabled and preloading is off. Images and video are hidden and
     * invisible click views pruned, before onClick registers listeners.
     */
    private fun handleWebViewContent(webView: WebView, baseNativeView: BaseNativeView) {
        //H5 的话需要预加载
        preLoadWebViewSuccess = true
        if (mParam?.isSdkWebViewEnable == true && !mParam.isPreLoadWeb) {
            mActivatedAdNativeBean?.content?.webLink?.let {
                webView.loadUrl(it)
            }
        }
        goneVideoAndImageVisible(
            baseNativeView.imageViewList,
            baseNativeView.videoLayout,
            mClickViewList
        )
    }

    private fun isNeedCheckParent(
        invokeTypeCode: String?,
        ownClickCallBack: AdConfig.IApiClickCallBack?,
        ownData: AdOwnData?
    ): Boolean {
        // A parent check is needed when the ad sets isShowCheck to 1. For download ads it is also
        // needed when the host callback's userActivateParentCheck returns true.
        var needCheckParent = ownData?.isShowCheck == 1
        if (!needCheckParent) {//下载应用时，由回调决定是否触发家长校验
            if ("DownLoadApp" == invokeTypeCode
                && ownClickCallBack != null && ownClickCallBack.userActivateParentCheck()
            ) {
                needCheckParent = true
            }
        }
        return needCheckParent
    }

    /**
     * Saves the click for limit control first, then reports the click URL, then dispatches the
     * action. The limit uses mParam.placementId, while other steps use mPlacementId. Any throwable
     * from these steps is logged and swallowed.
     */
    private fun onAdClick(
        context: Context, ownData: AdOwnData?, ownBean: OwnBean?, activity: Activity,
        isSideRecommend: Boolean
    ) {
        runCatching {
            mParam?.placementId?.let {
                //点击控制记录
                OwnAdLimitManager.getInstance()
                    .saveOwnAdClick(context, it, ownData?.adID ?: 0)
            }
            ownData?.clickUrl?.takeIf { it.isNotEmpty() }?.let {
                //记录点击数据
                reportClick(context, it)
            }
            clickAction(context, ownData, ownBean, activity, isSideRecommend)
        }.onFailure {
            LogUtil.e { "Failed to handle ad click event" }
        }
    }

    /**
     * Registers the same rate-limited listener on every view in the click list, always with
     * isSideRecommend false. With an empty list no view becomes clickable. prepare calls this
     * after media handling so the pruned or extended list is final.
     */
    private fun onClick(
        context: Context,
        ownData: AdOwnData?, ownBean: OwnBean?, activity: Activity
    ) {
        if (mClickViewList.isNullOrEmpty()) {
            return
        }
        for (view in mClickViewList) {
            view.setOnClickListener(OnLimitClickHelper {
                handleAdActionClick(context, ownData, ownBean, activity, false)
            })
        }
    }

    /**
     * Notifies the listener of a completed click; the ownBean argument is not read.
     */
    private fun onClickCallback(ownBean: OwnBean?) {
        mBaseNativeViewListener?.onAdClick()
    }

    /**
     * Tries the phone package and deep link first, then the pad pair; each needs both values and
     * an installed package. If neither launches, the title and H5 URL go to the host web callback,
     * which is skipped when the callback is null.
     */
    private fun openApp(
        context: Context, bean: AdOwnOpenExternalApp?,
        adID: Int, title: String, url: String, dotTag: String
    ) {
        if (bean == null) {
            return
        }
        val appKey = bean.appKey
        val deeplink = bean.deeplink
        val padAppKey = bean.padAppKey
        val padDeeplink = bean.padDeeplink
        val applicationContext =
            context.applicationContext
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(deeplink)
            && PackageUtil.checkPackage(applicationContext, appKey)
        ) {
            PackageUtil.launchApp(applicationContext, appKey, deeplink)
            return
        }
        if (!TextUtils.isEmpty(padAppKey) && !TextUtils.isEmpty(padDeeplink)
            && PackageUtil.checkPackage(applicationContext, padAppKey)
        ) {
            PackageUtil.launchApp(applicationContext, padAppKey, padDeeplink)
            return
        }
        //未安装时通过回调打开H5页面
        val baseAdConfig = BBAdPlatform.getInstance().adConfig
        val ownClickCallBack = baseAdConfig?.apiClickCallBack
        if (ownClickCallBack != null) {
            try {
                val callbackInfo = OwnCallbackInfo()
                callbackInfo.placementId = mPlacementId
                callbackInfo.provider = AdProviderType.OWN
                callbackInfo.adID = adID.toString()
                callbackInfo.title = title
                callbackInfo.url = url
                callbackInfo.isLandscape = false
                callbackInfo.isShowTitle = true
                callbackInfo.dotTag = dotTag
                ownClickCallBack.toWebView(callbackInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Side-recommend clicks pause only the full-screen controller. Otherwise both helper pause
     * methods run, in this order.
     */
    private fun pauseForAction(isSideRecommend: Boolean) {
        if (isSideRecommend) {
            mSideRecommendRenderView?.fullScreenPlaybackController?.pausePlayback()
        } else {
            mSOMNativeHelper?.run {
                pause()
                pauseNoDelivery()
            }
        }
    }

    /**
     * Besides the base pause, audio playing for this placement is paused too.
     */
    override fun pause() {
        super.pause()
        AudioHelper.getDefault().pause(mPlacementId)
    }

    private fun recycleSafe(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * prepare runs its steps in this order: null check, base prepare, map registration, listener
     * and data setup, side-recommend hook, click list, replay, logo, activation notifier, media,
     * recommendation parsing, then click wiring and show. Any exception ends in onAdRenderFail
     * with the stack trace, so a failed render is never reported as shown.
     */
    override fun prepare(
        activity: Activity,
        baseNativeView: BaseNativeView,
        adNativeBean: AdNativeBean,
        container: ViewGroup,
        nativeViewCallback: IBaseNativeViewListener?,
        wrappedAdFormat: Int
    ) {
        try {
            if (checkNull(
                    activity, baseNativeView, adNativeBean, container,
                    nativeViewCallback
                )
            ) {
                return
            }
            super.prepare(
                activity,
                baseNativeView,
                adNativeBean,
                container,
                nativeViewCallback, wrappedAdFormat
            )
            if (mActivatedAdNativeBean == null) {
                mActivatedAdNativeBean = adNativeBean
            }
            // WeakReference does not override equals, so any key already holding this container is
            // removed before the new one is added. Collected keys are dropped in onActivate.
            mViewBeanMap.keys.removeAll { it.get() === container }
            mViewBeanMap[WeakReference(container)] = adNativeBean
            // The platform context is preferred, and the container's context is used only when the
            // platform has none.
            val context = BBAdPlatform.getInstance().context ?: container.context
            mBaseNativeViewListener = getNativeViewCallback(nativeViewCallback)
            // The safe casts leave ownData or ownBean null when the content holds another type,
            // and all later steps accept null.
            val ownData = adNativeBean.content.getObject() as? AdOwnData?
            val ownBean = adNativeBean.content.getOwnBean() as? OwnBean?

            // 设置全屏行为监听（空值安全）
            (baseNativeView as? SOMSideRecommendRenderView)?.run {
                // Full-screen action clicks take the same path as normal clicks but with
                // isSideRecommend true, so only the side controller is paused and resumed.
                mSideRecommendRenderView = this
                setOnFullScreenActionClickListener {
                    handleAdActionClick(context, ownData, ownBean, activity, true)
                }
            }

            // 初始化点击列表
            baseNativeView.toLandingPageClickViewList?.takeIf { it.isNotEmpty() }
                ?.let {
                    // The view's landing-page views are appended to the inherited click list,
                    // which onClick later walks.
                    mClickViewList.addAll(it)
                }


            // If the view registers its own replay handling, this listener is not installed.
            // Otherwise a click restarts video for the placement.
            if (!baseNativeView.aloneRegisterReplayClickListener()) {
                //设置重播View
                baseNativeView.replayView?.let {
                    //视频重播监听
                    val replayListener = View.OnClickListener {
                        VideoHelper.getDefault().reStart(mPlacementId)
                    }
                    it.setOnClickListener(OnLimitClickHelper(replayListener))
                }
            }

            // 处理Logo显示
            handleLogoDisplay(context,baseNativeView,ownData)

            //控制播放器渲染监听
            setupViewChangeNotifier(baseNativeView)

            // Content with a preloaded WebView skips audio and video entirely, and only the other
            // path resets the preload flag.
            val content = adNativeBean.content
            content.webView?.run {
                //H5预加载成功，直接加载网页数据
                handleWebViewContent(this, baseNativeView)
            } ?: run {
                //处理媒体内容（视频，图片）
                handleMediaContent(
                    context, adNativeBean, baseNativeView, container,
                    nativeViewCallback
                )
            }

            val invokeTypeCode = ownBean?.invokeTypeCode ?: ownData?.invokeTypeCode
            val adConfig = ownBean?.adConfig ?: ownData?.adConfig
            // Cleared first so a previous ad's recommendation config does not survive into an ad
            // that has none.
            selfMediaRecommendConfig = null
            if (!invokeTypeCode.isNullOrEmpty() && "OperationRecommendApp"
                == invokeTypeCode && !adConfig.isNullOrEmpty()
            ) {//存在运营推荐配置
                val recommendConfig = JsonUtil.fromJson<SelfMediaRecommendConfig>(
                    adConfig,
                    object : TypeToken<SelfMediaRecommendConfig>() {}.type
                )
                selfMediaRecommendConfig = recommendConfig
                if (recommendConfig != null) {
                    // The app info is matched by app ID. With no match, appInfo stays null, so the
                    // click path sees an empty package name and reports nothing.
                    val appInfo = BBAdPlatformStrategy
                        .getAppInfo(context).find { it.appID == recommendConfig.appID }
                    appInfo?.let {
                        var packageNameKey = it.packageNameKey
                        try {
                            // With an active market tag and per-market package data, an entry
                            // whose marketCode equals the tag replaces the default package. For
                            // tag "M" and an entry with marketCode "M", that entry's pkName is
                            // used. Parse errors keep the default package.
                            val marketTag = BBMarketSDKManager.get().getMarketTag("", true)
                            if (!marketTag.isNullOrEmpty() &&
                                it.marketPackageNameData.isNotEmpty()
                            ) {
                                val marketPackageNameInfoList =
                                    JsonUtil.fromJson<List<MarketPackageNameInfo>>(
                                        it.marketPackageNameData,
                                        object :
                                            TypeToken<List<MarketPackageNameInfo>>() {}.type
                                    )
                                val matchingInfo =
                                    marketPackageNameInfoList.find { marketInfo -> marketInfo.marketCode == marketTag }
                                matchingInfo?.let { info ->
                                    packageNameKey = info.pkName
                                }
                            }
                        } catch (e: Throwable) {
                            LogUtil.e { "Failed to parse market package name" }
                        }

                        // clickState starts at 0. clickAction later sets it to 1 or 3 and fills in
                        // the deep link before reporting.
                        recommendConfig.appInfo = SelfMediaAppInfoReport(
                            it.appID, it.appName,
                            it.appProductID,
                            it.productID, it.marketDirectData,
                            it.marketPackageNameData,
                            it.marketSilentData,
                            packageNameKey,
                            mPlacementId.toString(),
                            recommendConfig.androidDeepLink, 0,
                            ownData?.adID ?: 0, ownData?.activeTagIDs ?: ""
                        )
                    }
                }
            }
            // Click wiring comes after all changes to the click list. show runs last, so
            // impressions are reported only after rendering succeeded.
            onClick(context, ownData, ownBean, activity)
            show(mBaseNativeViewListener, context, ownData, ownBean)
        } catch (e: Exception) {
            LogUtil.e({ "OwnNativeViewRender prepare" }, e)
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.showNativeException, CoreErrorCode.getErrorMessage(
                    CoreErrorCode.showNativeException,
                    StackTraceUtil.getString(e)
                )
            )
        }
    }

    /**
     * Audio restarts on resume. If a download dialog is still showing, main playback is paused
     * again so it stays stopped behind the dialog.
     */
    override fun resume() {
        super.resume()
        AudioHelper.getDefault().start(mPlacementId)
        if (DownloadUtil.isDialogShowing()) {
            pauseForAction(false)
        }
    }

    /**
     * 安全调用播放器出错回调
     */
    private fun safeCallOnError(
        mediaInterface: MediaInterface?, errorCode: Int,
        extra: Int
    ) {
        // Forwards an error to the host's media interface. It does nothing when that interface is
        // null.
        mediaInterface?.onError(errorCode, extra)
    }

    /**
     * Runs the action and logs any exception, so a failing action cannot escape into a dialog
     * callback.
     */
    private fun safeRun(r: Runnable?) {
        if (r != null) {
            try {
                r.run()
            } catch (e: Exception) {
                LogUtil.e { "safeRun Runnable execution error" }
            }
        }
    }

    /**
     * 发送点击事件到分析记录器。
     */
    private fun sendAnalyticsEventOnClick(context: Context, ownBeanDown: AdOwnDownloadApp) {
        // Runs only when own-ad statistics are enabled. On pad devices key and link each fall back
        // to the phone value separately. Only self products with a key and a numeric placement are
        // tracked. The downloaded file counts only if its download status is successful and the
        // file exists.
        if (mEnableOwnStat) {
            runCatching {
                val isPad = SOMUtil.isPad(context)
                val appKey = if (isPad && !ownBeanDown.padAppKey.isNullOrEmpty()) {
                    ownBeanDown.padAppKey
                } else {
                    ownBeanDown.appKey
                }
                val link = if (isPad && !ownBeanDown.padLink.isNullOrEmpty()) {
                    ownBeanDown.padLink
                } else {
                    ownBeanDown.link
                }
                if (ownBeanDown.isSelfProduct != 1) return
                if (appKey.isNullOrEmpty()) return
                val placementIdInt = mPlacementId?.toIntOrNull() ?: return
                mIAnalyticsEventRecorder?.let { recorder ->
                    val map = HashMap<String, String>()
                    val adDownloadBean = SystemDownloadBean()
                    adDownloadBean.uniqueId = appKey
                    adDownloadBean.name = ownBeanDown.title
                    adDownloadBean.url = link
                    adDownloadBean.isShowNotification = true
                    val downloadDao =
                        DownloadDao.getInstance(BaseDBHelper.getInstance(context))
                    val bean = downloadDao.queryAdDownloadBean(
                        adDownloadBean.type,
                        adDownloadBean.uniqueId,
                        adDownloadBean.url
                    )
                    val isFileExists = bean?.run {
                        DownloadUtil.queryDownloadState(context, downloadId) ==
                                DownloadManager.STATUS_SUCCESSFUL && File(path).exists()
                    } ?: false
                    val type = getActiveTypeString(
                        context, appKey, isFileExists,
                        ownBeanDown.isDirectDownload == 1
                    )
                    map[appKey] = type
                    // The event name comes from mMap or is built as "ZK" plus the placement, so
                    // placement 99 without an entry gives "ZK99".
                    val egType = mMap[placementIdInt] ?: "ZK$placementIdInt"
                    recorder.startTrack(egType, map)
                }
            }.onFailure {
                LogUtil.e { "Failed to send analytics event on click" }
            }
        }
    }

    /**
     * 发送展示事件到分析记录器。
     */
    private fun sendAnalyticsEventOnShow(
        context: Context,
        ownData: AdOwnData?,
        ownBean: OwnBean?
    ) {
        // Records a show event only for download-type self products with a package key and a
        // numeric placement, using the same pad fallback as the click event. A null adID becomes
        // the string "null", because toString is called on a nullable value. Any throwable is
        // logged.
        if (mEnableOwnStat) {
            try {
                val invokeTypeCode = ownBean?.invokeTypeCode ?: ownData?.invokeTypeCode
                val adConfig = ownBean?.adConfig ?: ownData?.adConfig
                if ("DownLoadApp" != invokeTypeCode) {
                    return
                }
                if (adConfig.isNullOrEmpty()) {
                    return
                }
                val adOwnDownloadApp = JsonUtil.fromJson<AdOwnDownloadApp>(
                    adConfig,
                    object : TypeToken<AdOwnDownloadApp>() {}.type
                ) ?: return
                val key =
                    if (SOMUtil.isPad(context) && !adOwnDownloadApp.padAppKey.isNullOrEmpty()) {
                        adOwnDownloadApp.padAppKey
                    } else {
                        adOwnDownloadApp.appKey
                    }
                if (adOwnDownloadApp.isSelfProduct != 1) {
                    return
                }
                if (key.isNullOrEmpty()) {
                    return
                }
                val placementIdStr = mPlacementId ?: return
                val placementIdInt = placementIdStr.toIntOrNull()
                if (placementIdInt == null) {
                    LogUtil.e { "Invalid placement ID format: $placementIdStr" }
                    return
                }
                mIAnalyticsEventRecorder?.recordEvent(
                    mMap[placementIdInt] ?: "ZK$placementIdInt",
                    ownData?.adID.toString(),
                    key
                )
            } catch (e: Throwable) {
                LogUtil.e { "Failed to send analytics event" }
            }
        }
    }

    /**
     * 设置视频布局
     */
    private fun setVideoLayout(
        context: Context, bitmap: Bitmap?,
        adNativeContentBean: AdNativeContentBean,
        videoLayout: ViewGroup?, videoUrl: String,
        videoPath: String, isAutoClose: Boolean,
        mediaInterface: MediaInterface?,
        callback: IBaseNativeViewListener?,
    ) {
        // A null layout is reported as a render failure before any player work.
        if (videoLayout == null) {
            LogUtil.e(mPlacementId) { "videoLayout is null" }
            callback?.onAdRenderFail(
                CoreErrorCode.showNativeException,
                CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, "videoLayout is null")
            )
            return
        }
        try {
            val textureView = TextureView(context)
            // 服务端配置优先
            var adW = adNativeContentBean.videoWidth
            var adH = adNativeContentBean.videoHeigth
            if (bitmap != null && bitmap.width != 0 && bitmap.height != 0) {
                // 为0再取视频的长宽
                if (adW <= 0) {
                    adW = bitmap.width
                }
                if (adH <= 0) {
                    adH = bitmap.height
                }
            }
            val params: ViewGroup.LayoutParams? = setTextureViewWidthAndHeight(
                videoLayout, adW,
                adH
            )
            params?.let { layoutParams ->
                LogUtil.iP(mPlacementId) { "handleVideo addView params:$layoutParams" }
                // Old children are removed so the layout holds exactly one TextureView. When
                // params are null, the view is not added, but the player below is still
                // initialised with it.
                videoLayout.removeAllViews()
                videoLayout.addView(textureView, layoutParams)
            } ?: run {
                LogUtil.iP(mPlacementId) { "handleVideo params is null" }
            }
            updateBackground(videoLayout, bitmap)
            // 以下广告位视频强制不静音
            val forceUnMute = mPlacementId in listOf(
                "1", "49", "79", "21", "23"
            )
            // Mute applies only when the param requests it and the placement is not in the
            // force-unmute list.
            val isMute = mParam?.isMute == true && !forceUnMute
            val mi = createMediaInterface(mediaInterface, callback)
            VideoHelper.getDefault()
                .init(
                    context, mPlacementId, isAutoClose, textureView,
                    videoUrl, videoPath, mi, isMute, mParam?.scene ?: ""
                )
        } catch (e: Exception) {
            LogUtil.e(mPlacementId) { "setVideoLayout error ${e.message}" }
            callback?.onAdRenderFail(
                CoreErrorCode.showNativeException, CoreErrorCode.getErrorMessage(
                    CoreErrorCode.showNativeException,
                    StackTraceUtil.getString(e)
                )
            )
        }
    }

    /**
     * When the host activates a container, the bean mapped to it becomes the active one. The scan
     * prunes dead or null entries it passes. It returns early after switching, which leaves later
     * entries unchecked, and stops if the bean is already active.
     */
    private fun setupViewChangeNotifier(baseNativeView: BaseNativeView) {
        baseNativeView.setViewChangeNotifier(object : BaseNativeView.IActivation {
            override fun onActivate(activatedContainer: ViewGroup?) {
                val it = mViewBeanMap.entries.iterator()
                while (it.hasNext()) {
                    val entry = it.next()
                    val container = entry.key
                    val adNativeBean = entry.value
                    if (null == container.get() || null == adNativeBean) {
                        it.remove()
                        continue
                    }
                    if (container.get() === activatedContainer) {
                        if (adNativeBean !== mActivatedAdNativeBean) {
                            mActivatedAdNativeBean = adNativeBean
                            return
                        } else {
                            // 数据没有发生变化，无需处理
                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * 广告展示回调、展示分析记录、曝光数据上报等。
     */
    private fun show(
        callback: IBaseNativeViewListener?,
        context: Context, ownData: AdOwnData?, ownBean: OwnBean?
    ) {
        // Order: analytics show event, recommendation show report, listener onAdShow, impression
        // URL report, then the optional display count. The count needs both the placement and the
        // ad ID.
        sendAnalyticsEventOnShow(context, ownData, ownBean)
        selfMediaRecommendConfig?.appInfo?.let {
            BBAdPlatformStrategy.weMediaShow(JsonUtil.toJson(it))
        }
        callback?.onAdShow()
        ownData?.viewUrl?.takeIf { it.isNotEmpty() }?.let {
            //记录曝光数据
            reportShow(context, it)
        }
        // 记录展示次数
        if (mShouldCountShow) {
            mPlacementId?.let { pid ->
                ownData?.adID?.let { adId ->
                    OwnAdLimitManager.getInstance().saveOwnAdShow(context, pid, adId)
                }
            }
        }
    }

    /**
     * 显示入口提示弹框
     */
    private fun showOwnOpenDownloadPrompt(
        invokeTypeCode: String?, ownClickCallBack: AdConfig.IApiClickCallBack?,
        ownData: AdOwnData?,
        ownBean: OwnBean?, sourceScene: Int, adOwnBeanConfig: String?,
        curAppName: String? = null,
        fromFullScreen: Boolean, mRunable: Runnable?
    ) {
        // A missing ad config or an overseas build skips the prompt: playback resumes and the
        // action runs at once.
        val baseAdConfig = BBAdPlatform.getInstance().adConfig ?: let {
            resumeVideoAndAd(fromFullScreen)
            safeRun(mRunable)
            return
        }
        if (baseAdConfig.isOverseasProducts) {
            // 海外，不展示弹窗
            resumeVideoAndAd(fromFullScreen)
            safeRun(mRunable)
            return
        }

        // The host's compliance switches are copied into the shared ad config on each call, so the
        // latest host values decide the prompt.
        baseAdConfig.apiClickCallBack?.let {
            // 跳转应用商店弹框开关
            baseAdConfig.isJumpToMarketPrompt = it.isOpenMarketComplianceSwitch
            // 打开第三方应用弹框开关
            baseAdConfig.isOpenThirdPartyAppPrompt = it.isOpenOtherAppComplianceSwitch
        }
        val needPopup: Boolean
        // JUMP_MARKET and OPEN_THIRD_APP follow their switches, and any other scene always
        // prompts. With no prompt needed, playback resumes and the action runs directly.
        needPopup = when (sourceScene) {
            JUMP_MARKET -> {
                baseAdConfig.isJumpToMarketPrompt
            }

            OPEN_THIRD_APP -> {
                baseAdConfig.isOpenThirdPartyAppPrompt
            }

            else -> {
                true
            }
        }
        if (!needPopup) {
            // 不展示需要走原始逻辑，直接跳转
            resumeVideoAndAd(fromFullScreen)
            safeRun(mRunable)
            return
        }
        val adID = ownData?.adID ?: 0
        // toInt throws for a non-numeric placement ID, and a null one becomes 0.
        val placementId: Int = mPlacementId?.toInt() ?: 0
        // Recommendation ads use the given app name. Other configs are parsed as a download config
        // for appName. A missing name, or a config without that field, falls back to the
        // placeholder text, and an empty result gets the placeholder again below.
        val appName =
            if (TextUtils.isEmpty(adOwnBeanConfig)
                || "OperationRecommendApp" == invokeTypeCode
            ) {
                curAppName
            } else {
                val ownBeanDown = JsonUtil.fromJson<AdOwnDownloadApp>(
                    adOwnBeanConfig,
                    object : TypeToken<AdOwnDownloadApp>() {}.type
                )
                if (ownBeanDown != null && !TextUtils.isEmpty(ownBeanDown.appName)) {
                    ownBeanDown.appName
                } else "此应用"
            }
        // Playback pauses before the dialog. Confirm resumes unless disableResume and then runs
        // the action. Cancel and dismiss resume without running it. With no callback, the action
        // runs right away.
        pauseForAction(fromFullScreen)
        if (ownClickCallBack != null) {
            mSOMNativeHelper?.setExternalDialogShowing(true)
            ownClickCallBack.showOwnOpenDownloadPrompt(
                placementId, adID, sourceScene, if (appName.isNullOrEmpty()) "此应用" else appName,
                object : AdConfig.IDialogCallBack {
                    override fun onCancel() {
                        mSOMNativeHelper?.setExternalDialogShowing(false)
                        resumeVideoAndAd(fromFullScreen)
                    }

                    override fun onConfirm(disableResume: Boolean) {
                        mSOMNativeHelper?.setExternalDialogShowing(false)
                        if (!disableResume) {
                            resumeVideoAndAd(fromFullScreen)
                        }
                        safeRun(mRunable)
                    }

                    override fun onDismiss() {
                        mSOMNativeHelper?.setExternalDialogShowing(false)
                        resumeVideoAndAd(fromFullScreen)
                    }
                })
        } else {
            resumeVideoAndAd(fromFullScreen)
            safeRun(mRunable)
        }
    }

    /**
     * Mirrors pauseForAction: side clicks resume the full-screen controller, and other clicks call
     * both helper resume methods.
     */
    private fun resumeVideoAndAd(isSideRecommend: Boolean) {
        if (isSideRecommend) {
            mSideRecommendRenderView?.fullScreenPlaybackController?.resumePlayback()
        } else {
            mSOMNativeHelper?.run {
                resume()
                resumeNoDelivery()
            }
        }
    }

    fun setOwnNativeHelper(somNativeHelper: SOMNativeHelper) {
        mSOMNativeHelper = somNativeHelper
    }

    /**
     * Set this before prepare, since prepare reads the placement for audio rules, mute rules,
     * logging and analytics.
     */
    fun setPlacementId(placementId: String?) {
        mPlacementId = placementId
    }

    /**
     * Sizes the TextureView to fit the container. When either container dimension is 0 or less,
     * both are replaced together: measured sizes first, otherwise screen sizes. A container
     * reporting 0×300 with no measurement uses the full screen size. The final size comes from
     * calculateViewSizeForContainerRatio.
     */
    fun setTextureViewWidthAndHeight(
        container: ViewGroup,
        originWidth: Int,
        originHeight: Int
    ): ViewGroup.LayoutParams? {
        val context = BBAdPlatform.getInstance().context ?: container.context
        if (context == null) {
            LogUtil.e { "Context is null, cannot determine orientation." }
            return null
        }
        val layoutParams = getTextureViewLayoutParams(container) ?: return null
        var containerWidth = container.width
        var containerHeight = container.height
        val screenWidth = ViewSizeRulesHelp.getScreenWidthSize(container)
        val screenHeight = ViewSizeRulesHelp.getScreenHeightSize(container)
        // 宽高为0时，用测量宽高或屏幕宽高代替
        if (containerWidth <= 0 || containerHeight <= 0) {
            containerWidth =
                if (container.measuredWidth > 0) container.measuredWidth else screenWidth
            containerHeight =
                if (container.measuredHeight > 0) container.measuredHeight else screenHeight
        }
        //计算视图适配
        val (width, height) = ViewSizeRulesHelp.calculateViewSizeForContainerRatio(
            originWidth,
            originHeight,
            containerWidth, containerHeight, mViewShowRulesReverse
        )
        LogUtil.iP(mPlacementId) { "handleVideo setWidthAndHeight width:$width,height:$height" }
        layoutParams.run {
            this.width = width
            this.height = height
        }
        return layoutParams
    }

    /**
     * The bitmap is built on a worker thread in ownBackgroundColor, defaulting to black, and sized
     * to the layout. On the UI thread it becomes the background only if the layout is still
     * attached; otherwise it is recycled. A failure while building also recycles it.
     */
    private fun updateBackground(videoLayout: ViewGroup, bitmap: Bitmap?) {
        ThreadHelper.postWorkThread {
            if (videoLayout.width <= 0 || videoLayout.height <= 0) return@postWorkThread
            var bitmapNew: Bitmap? = null
            try {
                bitmapNew = createColorBitmap(
                    mParam?.ownBackgroundColor ?: Color.BLACK, videoLayout.width,
                    videoLayout.height
                )
                if (bitmapNew != null && videoLayout.context != null) {
                    val finalBitmapNew = bitmapNew
                    ThreadHelper.postUiThread {
                        if (videoLayout.isAttachedToWindow) {
                            videoLayout.background = BitmapDrawable(
                                BBAdPlatform.getInstance().context.resources,
                                finalBitmapNew
                            )
                        } else {
                            recycleSafe(finalBitmapNew)
                        }
                    }
                }
            } catch (e: Exception) {
                bitmapNew?.let { recycleSafe(bitmapNew) }
                LogUtil.e(mPlacementId) { "updateBackground failed：$e" }
            }
        }
    }


    /**
     * Sends the recommendation click report at most once per renderer; later calls are ignored.
     */
    private fun weMediaClickReport(data: String) {
        if (!mselfMediaRecommendClickReport) {
            mselfMediaRecommendClickReport = true
            BBAdPlatformStrategy.weMediaClick(data, true, null)
        }
    }

    /**
     * Holds the prompt scene codes and process-wide statistics state shared by every renderer.
     */
    companion object {
        const val JUMP_MARKET: Int = 1
        const val TITLE_PERMISSIONS: String = "应用权限"

        const val TITLE_PRIVACY: String = "隐私政策"
        const val OPEN_THIRD_APP: Int = 2
        /**
         * Set once by the first constructor and never reset in this class, so initMap runs a
         * single time per process.
         */
        private var hasInitMap = false

        private var mEnableOwnStat: Boolean = false
        private var mIAnalyticsEventRecorder: IAnalyticsEventRecorder? = null
        /**
         * Maps an integer placement to the analytics event name. Unmapped placements get "ZK" plus
         * the number at the call sites.
         */
        private var mMap: MutableMap<Int, String> = HashMap()

        /**
         * 初始化一些静态变量,自有广告状态统计需要此静态Map，设置id与eg key的映射
         */
        private fun initMap() {
            // A stat map in the config is used as is and replaces the default; otherwise the
            // default entries below fill the existing map. The statistics switch and the recorder
            // are captured at the same time.
            BBAdPlatform.getInstance().adConfig?.let {
                mEnableOwnStat = it.isEnableOwnStat
            }
            mIAnalyticsEventRecorder = BBAdPlatform.getInstance().analyticsEventRecorder
            BBAdPlatform.getInstance().adConfig?.ownStatMap?.let {
                mMap = it
            } ?: run {
                mMap[1] = "ZK002"
                mMap[2] = "ZK004"
                mMap[4] = "ZK006"
                mMap[5] = "ZK012"
                mMap[10] = "ZK009"
                mMap[16] = "ZK005"
                mMap[17] = "ZK001"
                mMap[27] = "ZK003"
                mMap[24] = "ZK007"
                mMap[28] = "ZK008"
                mMap[47] = "ZK010"
                mMap[67] = "ZK013"
                mMap[71] = "ZK011"
                mMap[72] = "ZK014"
                mMap[73] = "ZK015"
                mMap[90] = "ZK016"
                mMap[23] = "ZK017"
            }
        }

        /**
         * Null context or empty URL does nothing. The request subscribes on the IO scheduler
         * without consuming results, so the caller never waits.
         */
        fun reportClick(context: Context?, clickUrl: String?) {
            try {
                if (context == null || clickUrl.isNullOrEmpty()) return
                val ownAdUrl = SOMUtil.getOwnAdUrl(context, clickUrl)
                SOMAdModel().getOwnAdClick(ownAdUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same pattern as reportClick for the impression URL, with unsubscription also on the IO
         * scheduler.
         */
        fun reportShow(context: Context?, viewUrl: String?) {
            try {
                if (context == null || viewUrl.isNullOrEmpty()) return
                val ownAdUrl = SOMUtil.getOwnAdUrl(context, viewUrl)
                SOMAdModel().getOwnAdView(ownAdUrl)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Filter for market-jump parameters on overseas builds; only these five keys are passed to
         * the market.
         */
        val UTM_KEYS =
            setOf("utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign")
        private const val DELAY_LAYOUT_CHECK_MS = 200L
    }
}
