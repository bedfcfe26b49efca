/*
 * Loads self-served native ads and prepares them for display. load parses the AdUnit JSON from the
 * request parameters on a worker thread. It filters entries by show and click limits, VIP user
 * type, video resolution support and recommended-app package rules, then picks one entry by
 * highest bidding price and weight. Its materials become AdNativeBean objects, which are delivered
 * through the base class callbacks. prepare later hands these beans to a new SOMNativeViewRender,
 * and show checks the user type again before rendering. In-app H5 beans get WebViews kept in
 * webViewList, while video and audio are paused, resumed and released per placement through the
 * shared VideoHelper and AudioHelper.
 */
package com.ralbetec.jalnoren.ad.self.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.http.SslError
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.webkit.WebViewCompat
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.PackageUtil
import com.ralbetec.jalnoren.ad.apibase.util.VideoCodecChecker
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil
import com.ralbetec.jalnoren.ad.apibase.util.download.OkDownloadUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IAdListener
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.ralbetec.jalnoren.ad.core.R
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdFillOwnBean
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.self.helper.render.SOMNativeViewRender
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnDownloadApp
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnMaterialConfig
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnMaterialConfigList
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.self.internal.bean.OwnBean
import com.ralbetec.jalnoren.ad.self.internal.bean.SelfMediaRecommendConfig
import com.ralbetec.jalnoren.ad.self.internal.util.SOMUtil
import com.ralbetec.jalnoren.ad.self.view.SOMAdBaseNativeView
import com.ralbetec.jalnoren.ad.self.view.SOMAppletSplashRenderView
import com.ralbetec.jalnoren.ad.self.view.SOMBannerRenderNativeView
import com.ralbetec.jalnoren.ad.self.view.SOMInterstitialRenderView
import com.ralbetec.jalnoren.ad.self.view.SOMMvVideoRenderView
import com.ralbetec.jalnoren.ad.self.view.SOMRewardVideoRenderView
import com.ralbetec.jalnoren.ad.self.view.SOMSideRecommendRenderView
import com.ralbetec.jalnoren.ad.self.view.SOMSplashRenderNativeView
import com.ralbetec.jalnoren.ad.self.view.skip.SOMInterstitialSkipView
import com.ralbetec.jalnoren.ad.self.view.skip.SOMRewardVideoSkipView
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import java.io.File
import java.lang.ref.WeakReference
import java.net.URI

/**
 * Extends BaseNativeHelper by overriding its load, prepare, show and lifecycle hooks. The fields
 * below carry state from load to isLoaded, prepare and the WebView code, and each load overwrites
 * the chosen entry and its material list.
 */
class SOMNativeHelper constructor(context: Context?) : BaseNativeHelper(context) {

    /**
     * Maps weakly held containers to beans. Nothing in this class adds entries; the same map
     * instance is passed into every SOMNativeViewRender created by prepare, so whatever a render
     * stores stays visible to later renders from this helper. LinkedHashMap keeps insertion order.
     */
    private val mViewBeanMap: MutableMap<WeakReference<ViewGroup?>, AdNativeBean?> = LinkedHashMap()
    /**
     * Entry chosen by the last successful selection in load. isLoaded reads its materialType, and
     * handleWebViewSetup prefers its invokeTypeCode over the bean's own entry. destroyAd sets it
     * back to null.
     */
    private var mAdOwnData: AdUnit.AdOwnData? = null
    /**
     * WebViews created for OpenWeb beans. The list is created lazily in addWebViewToList and
     * emptied by releaseWebResource, which destroys every view in it.
     */
    private var webViewList: MutableList<WebView>? = null
    /**
     * Set to true when the user picks the continue button in the SSL error dialog.
     */
    private var mHandlerProceed: Boolean = false
    /**
     * Set by handleWebViewSetup when an OpenWeb bean needs a WebView but the system WebView
     * package is missing or disabled. The UI step in load then skips callbackNativeLoad, because a
     * failure has already been reported.
     */
    private var mWebViewUnavailable: Boolean = false
    
    /**
     * 外部确认弹窗是否正在展示中（默认 false）
     */
    @Volatile
    private var mIsExternalDialogShowing: Boolean = false

    @Volatile
    private var mAdOwnMaterialConfigList: MutableList<AdOwnMaterialConfig>? = null
    /**
     * True from a load that produced beans until the next prepare. prepare passes the value to the
     * render and then clears it, so only the first prepare after a load sees true. releaseWebView
     * also does nothing unless it is true.
     */
    private var mShouldStatisticsShow: Boolean = false

    /**
     * Drops the chosen entry and the material list, so isLoaded returns false until the next load
     * completes, and destroys any WebViews still held.
     */
    override fun destroyAd() {
        super.destroyAd()
        mAdOwnData = null
        mShouldStatisticsShow = false
        mAdOwnMaterialConfigList?.clear()
        mAdOwnMaterialConfigList = null
        releaseWebResource()
    }

    /**
     * Only placement ids "23" and "21" get a built-in skip view. Every other id returns null.
     */
    override fun getDefaultFillSkipViewTemplate(mPlacementId: String, param: AdParam.Base): IBaseSkipView? {
        return when (mPlacementId) {
            "23" -> SOMRewardVideoSkipView()
            "21" -> SOMInterstitialSkipView()
            else -> null
        }
    }

    /**
     * Maps a placement id to its built-in render view. Some view classes serve two ids, and an
     * unknown id returns null.
     */
    override fun getDefaultFillTemplate(mPlacementId: String): BaseNativeView? {
        return when (mPlacementId) {
            "1" -> SOMSplashRenderNativeView(mPlacementId)
            "17", "48" -> SOMBannerRenderNativeView(mPlacementId)
            "21" -> SOMInterstitialRenderView(mPlacementId)
            "23" -> SOMRewardVideoRenderView(mPlacementId)
            "27" -> SOMMvVideoRenderView(mPlacementId)
            "79", "49" -> SOMAppletSplashRenderView(mPlacementId)
            "10018" -> SOMSideRecommendRenderView(mPlacementId)
            else -> null
        }
    }

    /**
     * Ready only when isLoadedSuper passes, an entry has been chosen and its material list exists.
     * For video (materialType 2) or audio (3), every material must also resolve to a non-empty
     * local path whose file exists. One missing download therefore makes the whole ad not ready,
     * while image entries skip the file check.
     */
    override fun isLoaded(): Boolean {
        if (!isLoadedSuper()) {
            return false
        }
        if (mAdOwnData == null) {
            return false
        }
        if (mAdOwnMaterialConfigList == null) {
            return false
        }
        val isVideo = mAdOwnData!!.materialType == 2
        val isAudio = mAdOwnData!!.materialType == 3
        if (isVideo || isAudio) {
            for (config in mAdOwnMaterialConfigList!!) {
                val filePath: String? = if (isVideo) {
                    VideoUtil.getVideoDownloadPathOkHttp(mContext, config.materialUrl)
                } else {
                    SOMUtil.getAudioDownloadPath(mContext, config.materialUrl)
                }
                if (filePath.isNullOrEmpty() || !File(filePath).exists()) {
                    LogUtil.iP(placementId, "Core") { "SOMNativeHelper video/audio is not exists,path:$filePath" }
                    return false
                }
            }
        }
        return true
    }

    /**
     * Reports the request and releases any video or audio still held for this placement and scene
     * before new data is parsed. Parsing, filtering and bean building run on a worker thread. Each
     * failed step reports through callbackRequestFail and stops, and on success the WebView setup
     * and callbackNativeLoad run on the UI thread.
     */
    override fun load(context: Context, param: AdParam.Native, listener: IAdListener.NativeListener) {
        super.load(context, param, listener)
        callbackRequest(param, listener)
        mNativeListener = listener
        
        // 释放旧资源
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)

        // An empty or null ownData fails at once on the calling thread, with Int.MIN_VALUE as the
        // error code.
        if (param.ownData.isNullOrEmpty()) {
            callbackRequestFail(param, listener, Int.MIN_VALUE, "ownData is empty")
            return
        }

        ThreadHelper.postWorkThread {
            try {
                // ownData holds JSON for an AdUnit. A parse error falls into the catch at the end
                // of this block and is reported as a request failure that includes the stack
                // trace.
                val adUnit = JsonUtil.fromJson<AdUnit>(param.ownData, object : TypeToken<AdUnit>() {}.type)
                var adOwnDataList: List<AdUnit.AdOwnData>? = adUnit.filterAdOwnDatatList
                if (adOwnDataList.isNullOrEmpty()) {
                    callbackRequestFail(param, listener, Int.MIN_VALUE, "adOwnData list is empty")
                    return@postWorkThread
                }

                // Drops entries that already reached their device view, daily view or click limit
                // for this placement.
                val availableAdOwnDataList = getAvailableData(context, adOwnDataList)

                if (availableAdOwnDataList.isEmpty()) {
                    callbackRequestFail(param, listener, Int.MIN_VALUE, "adOwnData availableList is empty")
                    return@postWorkThread
                }

                // Also drops entries whose user type does not match the current VIP state, or
                // whose materials are all filtered out. Each kept entry has its material JSON for
                // the current orientation rewritten to hold only the surviving materials.
                val availableAdOwnDataListNew = filterInstalledAppForAdOwn(context, availableAdOwnDataList, param)
                if (availableAdOwnDataListNew.isEmpty()) {
                    callbackRequestFail(param, listener, Int.MIN_VALUE, "adOwnData availableListNew is empty, no available data")
                    return@postWorkThread
                }
                adOwnDataList = availableAdOwnDataListNew

                // 选择广告数据
                val adOwnData = selectAdByPriceAndWeight(adOwnDataList)
                // Stored before the beans are built, so isLoaded and handleWebViewSetup see the
                // same entry the beans came from.
                mAdOwnData = adOwnData

                // 设置AdUnit
                this@SOMNativeHelper.adUnit?.let { currentAdUnit ->
                    currentAdUnit.adID = adOwnData.adID
                    // Null or empty tag ids and track ids are stored as empty strings on the ad
                    // unit held by the base helper.
                    currentAdUnit.activeTagIDs = adOwnData.activeTagIDs.takeIf { !it.isNullOrEmpty() } ?: ""
                    currentAdUnit.trackID = adOwnData.trackID.takeIf { !it.isNullOrEmpty() } ?: ""
                    currentAdUnit.ownShowType = adOwnData.showType
                }

                // Builds one bean per material chosen by getAdOwnMaterialConfigList: all of them
                // when showType is 4, otherwise the single one SOMUtil picks. Building a bean also
                // starts downloads of any video or audio file not yet stored locally.
                val adNativeBeans = getAdNativeBean(context, adOwnData, param)
                if (adNativeBeans.isEmpty()) {
                    // This failure and the next one are posted to the UI thread. The earlier
                    // failures in this block are reported straight from the worker thread.
                    ThreadHelper.postUiThread {
                        callbackRequestFail(param, listener, CoreErrorCode.adObjectIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.adObjectIsNull))
                    }
                    LogUtil.eP(placementId, "Core") {
                        "${param.adProviderType} ${param.adUnitId} ${this.javaClass.simpleName}: adBeanList is empty"
                    }
                    return@postWorkThread
                }

                val elementList = ArrayList<Int>()
                // Only the first bean is checked against the native elements the request requires.
                // meetNativeElement fills elementList, and the list is printed into the error
                // message.
                val meetNativeElement = meetNativeElement(param, adNativeBeans.first(), elementList)
                if (!meetNativeElement) {
                    ThreadHelper.postUiThread {
                        callbackRequestFail(
                            param,
                            listener,
                            CoreErrorCode.nativeElementNotMeet,
                            CoreErrorCode.getErrorMessage(
                                CoreErrorCode.nativeElementNotMeet,
                                CoreErrorCode.getErrorMessage(CoreErrorCode.nativeElementNotMeet, StringUtil.objectToString(elementList))
                            )
                        )
                    }
                    LogUtil.eP(placementId, "Core") {
                        "${param.adProviderType} ${param.adUnitId}  ${this::class.simpleName} : nativeElementNotMeet： ${adNativeBeans.first()}"
                    }
                    return@postWorkThread
                }

                // Set before the UI post, so the next prepare passes true to its render.
                mShouldStatisticsShow = true
                ThreadHelper.postUiThread {
                    // WebViews from an earlier load are destroyed before new ones are created for
                    // these beans.
                    releaseWebResource()
                    // WebView setup runs only for OWN provider requests that have at least one
                    // bean with ownPicType 4. If the setup finds WebView unavailable, the failure
                    // has already been sent and the load callback is skipped.
                    if (AdProviderType.OWN == param.adProviderType) {
                        if (adNativeBeans.isNotEmpty() && hasInAppH5Type(adNativeBeans)) {
                            handleWebViewSetup(context, param, adNativeBeans)
                            if (mWebViewUnavailable) return@postUiThread
                        }
                    }
                    callbackNativeLoad(param, listener, adNativeBeans)
                }

            } catch (e: Exception) {
                // Catches exceptions from the worker steps only. The UI-thread block above runs
                // later, outside this try.
                LogUtil.e({ "SOMNativeHelper load" }, e)
                callbackRequestFail(
                    param,
                    listener,
                    Int.MIN_VALUE,
                    "SOMNativeHelper load:${StackTraceUtil.getString(e)}"
                )
            }
        }
    }

    /**
     * After the base close callback, tells the current view it was closed, then releases this
     * placement's video, audio and WebViews.
     */
    override fun callbackNativeClose(param: AdParam.Base, listener: IAdListener.NativeListener) {
        super.callbackNativeClose(param, listener)
        mBaseNativeView?.viewCloseCallBack()
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)
        releaseWebResource()
    }

    override fun prepare(
        activity: Activity,
        param: AdParam.Native,
        baseNativeView: BaseNativeView,
        container: ViewGroup,
        adNativeBean: AdNativeBean,
        listener: IBaseNativeViewListener
    ) {
        // A new SOMNativeViewRender is created on every prepare. It receives the current
        // statistics flag, the view's reverse show rule (false for views that are not
        // SOMAdBaseNativeView) and the shared view-bean map.
        super.prepare(activity, param, baseNativeView, container, adNativeBean, listener)
        val isViewShowRulesReverse = if (baseNativeView is SOMAdBaseNativeView) {
            baseNativeView.viewShowRulesReverse()
        } else {
            false
        }
        
        mBaseNativeViewRender = SOMNativeViewRender(
            param,
            mShouldStatisticsShow,
            isViewShowRulesReverse,
            mViewBeanMap
        )
        
        // Cleared so that a second prepare for the same load gives false to its render.
        mShouldStatisticsShow = false
        
        (mBaseNativeViewRender as? SOMNativeViewRender)?.apply {
            // The render gets the placement id and a reference back to this helper before its own
            // prepare runs with the wrapped format.
            setPlacementId(this@SOMNativeHelper.placementId)
            setOwnNativeHelper(this@SOMNativeHelper)
            prepare(activity, baseNativeView, adNativeBean, container, listener, mWrappedFormat)
        }
    }

    /**
     * 设置外部确认弹窗是否正在展示中
     * @param showing true表示外部弹窗展示中，false表示已关闭
     */
    fun setExternalDialogShowing(showing: Boolean) {
        // The field is @Volatile, so a resume on another thread sees the new value. While it is
        // true, resume returns early.
        mIsExternalDialogShowing = showing
    }

    /**
     * Pauses the base helper, then this placement's video and audio. resume starts them again.
     */
    override fun pause() {
        super.pause()
        VideoHelper.getDefault().pause(placementId)
        AudioHelper.getDefault().pause(placementId)
    }

    /**
     * While an external dialog is showing, the whole resume is skipped, including the base resume.
     * Media stays paused until resume is called again after setExternalDialogShowing(false).
     */
    override fun resume() {
        // 检查外部确认弹窗是否正在展示中
        if (mIsExternalDialogShowing) {
            LogUtil.i { "外部窗口(家长验证/二次确认弹窗)还在展示中，拒绝此次恢复请求" }
            return
        }
        super.resume()
        VideoHelper.getDefault().start(placementId)
        AudioHelper.getDefault().start(placementId)
    }

    /**
     * Video is released with mParam's scene, which is null when mParam is null.
     */
    override fun destroy() {
        super.destroy()
        releaseWebResource()
        VideoHelper.getDefault().release(placementId, mParam?.scene)
        AudioHelper.getDefault().release(placementId)
    }

    /**
     * The entry stored on the bean's content is checked again at render time, so a VIP state that
     * changed after load still blocks a mismatched material. A mismatch fails the render with code
     * 50008 and returns false without calling the base show.
     */
    override fun show(
        activity: Activity,
        param: AdParam.Native,
        container: ViewGroup,
        adNativeBean: AdNativeBean,
        adNativeBeanList: List<AdNativeBean?>?,
        listener: IBaseNativeViewListener
    ): Boolean {
        val adOwnData = adNativeBean.content?.getObject() as? AdUnit.AdOwnData
        if (adOwnData != null) {
            val isVipUser = VipDataCheckProcess.getInstance().isVipMember
            val userType = adOwnData.userType
            when {
                // userType 1 requires a VIP member and userType 2 requires a non-member. Any other
                // value, or a bean whose content holds no AdOwnData, goes on to the base show.
                userType == 1 && !isVipUser -> {
                    LogUtil.i { "非VIP用户，不渲染展示VIP素材 -> ${adOwnData.adName}" }
                    listener.onAdRenderFail(50008, CoreErrorCode.getErrorMessage(50008, "用户类型不匹配，当前用户为非会员，不渲染展示VIP素材"))
                    return false
                }
                userType == 2 && isVipUser -> {
                    LogUtil.i { "VIP用户，不渲染展示非VIP素材 -> ${adOwnData.adName}" }
                    listener.onAdRenderFail(50008, CoreErrorCode.getErrorMessage(50008, "用户类型不匹配，当前用户为VIP会员，不渲染展示非VIP素材"))
                    return false
                }
            }
        }
        return super.show(activity, param, container, adNativeBean, adNativeBeanList, listener)
    }

    /**
     * 释放WebView资源
     */
    fun releaseWebResource() {
        // Does nothing when the list is null or empty. Each WebView has its cache and history
        // cleared, is detached from a ViewGroup parent and then destroyed. Removing through the
        // iterator empties the list as it is walked, so a second call finds nothing.
        if (webViewList.isNullOrEmpty()) return
        val iterator = webViewList!!.iterator()
        while (iterator.hasNext()) {
            val webView = iterator.next()
            webView.clearCache(true)
            webView.clearHistory()
            webView.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(webView)
                }
            }
            webView.destroy()
            iterator.remove()
        }
    }

    // ========== Private Methods ==========

    private fun hasInAppH5Type(adNativeBeans: List<AdNativeBean?>): Boolean {
        // ownPicType 4 is the value handleWebViewSetup treats as needing a WebView. Null beans and
        // null contents count as false.
        return adNativeBeans.any { it?.content?.ownPicType == 4 }
    }

    /**
     * Returns the surviving entries in input order and modifies each kept entry: its material
     * config JSON for the current orientation is replaced with only the kept materials. The
     * getAdOwnMaterialConfigList call in getAdNativeBean therefore sees the filtered set.
     * Filtering materials never touches entries that are dropped.
     */
    private fun filterInstalledAppForAdOwn(
        context: Context,
        availableAdOwnDataList: List<AdUnit.AdOwnData>,
        param: AdParam.Native
    ): List<AdUnit.AdOwnData> {
        val result = ArrayList<AdUnit.AdOwnData>()

        for (adOwnData in availableAdOwnDataList) {
            // An entry whose active tag ids exactly equal the request's filterActiveTagIDs is
            // skipped, when both strings are non-empty.
            if (!adOwnData.activeTagIDs.isNullOrEmpty() &&
                !param.filterActiveTagIDs.isNullOrEmpty() &&
                adOwnData.activeTagIDs == param.filterActiveTagIDs) {
                continue
            }

            val isVip = VipDataCheckProcess.getInstance().isVipMember
            val userType = adOwnData.userType

            // Same user type rule as show: type 1 needs a VIP member and type 2 a non-member.
            when {
                userType == 1 && !isVip -> {
                    LogUtil.i { "request load ：非VIP用户，不展示VIP素材 -> ${adOwnData.adName}" }
                    continue
                }
                userType == 2 && isVip -> {
                    LogUtil.i { "request load ：VIP用户，不渲染展示非VIP素材 -> ${adOwnData.adName}" }
                    continue
                }
            }

            val filteredConfigList = ArrayList<AdOwnMaterialConfig>()
            // Passing true returns every material of the entry, sorted by materialValue, whatever
            // its showType, so each one can be filtered on its own.
            val materialConfigList = getAdOwnMaterialConfigList(adOwnData, param, true)

            for (md in materialConfigList) {
                var invokeTypeCode = adOwnData.invokeTypeCode
                var adConfig = adOwnData.adConfig
                
                // 素材分辨率校验：视频素材检查分辨率
                if (adOwnData.materialType == 2) {
                    val isSupported = VideoCodecChecker.isResolutionSupported(null, md.width, md.height)
                    if (!isSupported) {
                        LogUtil.i { "当前视频分辨率不支持，${md.materialUrl} , 分辨率：${md.width}x${md.height}}" }
                        continue
                    }
                }
                
                // A material with a non-empty URL replaces the entry's invokeTypeCode and adConfig
                // with its own values when they are non-empty. A material without a URL keeps the
                // entry's values.
                val isSameCurMaterialConfig = if (md.materialUrl.isNullOrEmpty()) null else md
                if (isSameCurMaterialConfig != null) {
                    if (!isSameCurMaterialConfig.invokeTypeCode.isNullOrEmpty()) {
                        invokeTypeCode = md.invokeTypeCode
                    }
                    if (!isSameCurMaterialConfig.adConfig.isNullOrEmpty()) {
                        adConfig = md.adConfig
                    }
                }

                // Any material whose action is not OperationRecommendApp, or that has no config,
                // is kept without further checks.
                if (adConfig.isNullOrEmpty() || invokeTypeCode != "OperationRecommendApp") {
                    filteredConfigList.add(md)
                    continue
                }

                // A recommend config that cannot be parsed drops this material only, not the whole
                // entry.
                val selfMediaRecommendConfig = try {
                    JsonUtil.fromJson<SelfMediaRecommendConfig>(adConfig, object : TypeToken<SelfMediaRecommendConfig>() {}.type)
                } catch (e: Exception) {
                    LogUtil.e({ "SOMNativeHelper parse recommend config" }, e)
                    null
                }
                
                if (selfMediaRecommendConfig == null) {
                    continue
                }

                // The recommended app's package is looked up by appID in the strategy's app list.
                // A missing package, or this app's own package, drops the material.
                val appInfoList = BBAdPlatformStrategy.getAppInfo(context)
                val appInfo = appInfoList.find { it.appID == selfMediaRecommendConfig.appID }
                val packageName = appInfo?.packageNameKey

                if (packageName.isNullOrEmpty() || packageName == context.packageName) {
                    LogUtil.i { "过滤掉自己应用: packageName=$packageName" }
                    continue
                }
                // With isExcludeInstalledApp set, the material is kept only when
                // PackageUtil.checkPackage returns false for the package. Without the flag it is
                // kept.
                if (selfMediaRecommendConfig.isExcludeInstalledApp) {
                    if (!PackageUtil.checkPackage(context, packageName)) {
                        filteredConfigList.add(md)
                    }
                    continue
                }
                
                filteredConfigList.add(md)
            }

            // An entry left with no materials is dropped entirely.
            if (filteredConfigList.isEmpty()) {
                continue
            }

            val filteredMaterialConfig = AdOwnMaterialConfigList()
            filteredMaterialConfig.list = filteredConfigList
            val jsonStr = JsonUtil.toJson(filteredMaterialConfig)
            
            // The filtered list goes back into the field for the current orientation. For example,
            // three vertical materials with one unsupported video size leave a two-item list in
            // materialVerticalConfig.
            if (param.isLandscape) {
                adOwnData.materialLandscapeConfig = jsonStr
            } else {
                adOwnData.materialVerticalConfig = jsonStr
            }
            result.add(adOwnData)
        }

        return result
    }

    /**
     * When mContext is null, falls back to the platform context and stores it in mContext.
     * handleSslError calls this before the dialog is built, so the dialog builder then has a
     * context.
     */
    private fun getStrResource(i: Int): String {
        if (mContext == null) {
            mContext = BBAdPlatform.getInstance().context
        }
        return mContext!!.getString(i)
    }

    /**
     * Builds a suffix made of a leading space, the package name, "Leo/", the versionCode,
     * "/Kernel" and KERNEL_VERSION. For example, versionCode 42 gives "
     * <package>Leo/42/Kernel1260". Any failure returns an empty suffix, which leaves the default
     * agent unchanged.
     */
    private fun getWebViewUserAgent(context: Context): String {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val sb = StringBuilder()
            sb.append(" ")
                .append(packageInfo.packageName)
                .append("Leo/")
                .append(packageInfo.versionCode)
                .append("/Kernel$KERNEL_VERSION")
            return sb.toString()
        } catch (th: Throwable) {
            LogUtil.e({ "getWebViewUserAgent exception" }, th)
            return ""
        }
    }

    /**
     * 释放WebView
     */
    private fun releaseWebView(adNativeContentBean: AdNativeContentBean) {
        // Acts only while mShouldStatisticsShow is true, that is, after a load and before the next
        // prepare. It then clears this bean's WebView reference and destroys every WebView in the
        // list, not only this bean's.
        if (mShouldStatisticsShow) {
            if (adNativeContentBean.webView != null) {
                adNativeContentBean.webView = null
            }
            releaseWebResource()
        }
    }

    private fun configureWebViewClient(
        context: Context,
        webView: WebView,
        adNativeContentBean: AdNativeContentBean,
        webViewUrl: String
    ) {
        // SSL errors go to the confirmation dialog flow and link clicks go to handleUrlLoading.
        // loadUrl starts right away, which is why setupWebViewForAd calls this only when
        // preloading is requested.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handleSslError(view, handler, error, adNativeContentBean)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrlLoading(context, view, request)
            }
        }
        
        webView.loadUrl(webViewUrl)
    }

    /**
     * Built on the platform context, not an activity. JavaScript, DOM storage, wide viewport,
     * overview mode and autoplay without a user gesture are turned on. Third-party cookies are
     * accepted for this view and both scrollbars are hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun createAndConfigureWebView(): WebView {
        val context = BBAdPlatform.getInstance().context
        val webView = WebView(context)
        
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        
        val userAgent = getWebViewUserAgent(BBAdPlatform.getInstance().context)
        // This appends to the default user agent rather than replacing it.
        webSettings.userAgentString = webSettings.userAgentString + userAgent
        webSettings.mediaPlaybackRequiresUserGesture = false

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        return webView
    }

    /**
     * Builds the dialog text from a header string, a blank line and one " - " line for each
     * SslError flag that is set. For example, an expired and untrusted certificate gives two
     * lines. The dialog is shown from a UI-thread post, and any exception is only logged.
     */
    internal fun handleSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
        adNativeContentBean: AdNativeContentBean
    ) {
        try {
            val stringBuilder = StringBuilder()
            stringBuilder.append(getStrResource(R.string.ad_core_webview_ssl_error_dialog_content))
            stringBuilder.append("\n\n")
            
            // The flags are tested in this list's order, so the lines always appear in this order.
            val sslErrorMap = listOf(
                Pair(SslError.SSL_UNTRUSTED, R.string.ad_core_webview_ssl_error_dialog_type_untrusted),
                Pair(SslError.SSL_IDMISMATCH, R.string.ad_core_webview_ssl_error_dialog_type_idmismatch),
                Pair(SslError.SSL_EXPIRED, R.string.ad_core_webview_ssl_error_dialog_type_expired),
                Pair(SslError.SSL_NOTYETVALID, R.string.ad_core_webview_ssl_error_dialog_type_notyetvalid),
                Pair(SslError.SSL_DATE_INVALID, R.string.ad_core_webview_ssl_error_dialog_type_date_invalid),
                Pair(SslError.SSL_INVALID, R.string.ad_core_webview_ssl_error_dialog_type_invalid)
            )
            
            for ((errorType, resId) in sslErrorMap) {
                if (error.hasError(errorType)) {
                    stringBuilder.append(" - ")
                    stringBuilder.append(getStrResource(resId))
                    stringBuilder.append("\n")
                }
            }

            val errorMessage = stringBuilder.toString()
            ThreadHelper.postUiThread {
                showSslErrorDialog(errorMessage, handler, adNativeContentBean)
            }
        } catch (th: Throwable) {
            LogUtil.e({ "handleSslError exception" }, th)
        }
    }

    /**
     * Continue dismisses the dialog, proceeds with the page, runs releaseWebView and sets
     * mHandlerProceed. Cancel dismisses the dialog and cancels the load.
     */
    private fun showSslErrorDialog(
        errorMessage: String,
        handler: SslErrorHandler,
        adNativeContentBean: AdNativeContentBean
    ) {
        val builder = AlertDialog.Builder(mContext)
        builder.setCancelable(true)
        builder.setIcon(android.R.drawable.ic_dialog_info)
        builder.setTitle(getStrResource(R.string.ad_core_webview_ssl_error_dialog_title))
        builder.setMessage(errorMessage)
        builder.setInverseBackgroundForced(true)
        
        builder.setPositiveButton(getStrResource(R.string.ad_core_webview_ssl_error_dialog_continue)) { dialog, _ ->
            dialog?.dismiss()
            handler.proceed()
            releaseWebView(adNativeContentBean)
            mHandlerProceed = true
        }
        
        builder.setNegativeButton(getStrResource(R.string.ad_core_webview_ssl_error_dialog_cancel)) { dialog, _ ->
            dialog?.dismiss()
            handler.cancel()
        }
        
        builder.create().show()
    }

    /**
     * Sets the HAS_VIDEO_DOWNLOAD preference flag before every download, audio ones included.
     * setMaterial passes 1 for video and 2 for audio.
     */
    private fun triggerDownload(context: Context, materialUrl: String, materialType: Int) {
        SPUtil.putBoolean(context, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true)
        OkDownloadUtil.startDownload(context, materialUrl, materialType)
    }

    /**
     * True only when a current WebView package exists and its enabled setting is not one of the
     * three disabled states. The default and enabled states both pass. A missing package is
     * recorded as -1 and yields false, as does any exception.
     */
    private fun isCheckWebViewEnabled(context: Context): Boolean {
        try {
            val applicationContext: Context = context.applicationContext
            val webViewPackage = WebViewCompat.getCurrentWebViewPackage(applicationContext)
            // 无 WebView 包时记为 -1
            val webViewAppState = webViewPackage?.let {
                context.packageManager
                    .getApplicationEnabledSetting(it.packageName)
            } ?: -1
                
            if (null != webViewPackage
                && -1 != webViewAppState
                && !listOf(
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                ).contains(webViewAppState)
            ) {
                return true
            }
        } catch (th: Throwable) {
            LogUtil.e({ "isCheckWebViewEnabled exception" }, th)
        }
        return false
    }

    /**
     * 构造Native Bean
     */
    private fun setAdNativeBean(adOwnData: AdUnit.AdOwnData, param: AdParam.Native, ownBean: OwnBean): AdNativeBean {
        // The bean's mode follows materialType: 2 gives mode 4, 3 gives 7, and any other value
        // gives 1. Only mode 4 copies the material width and height into the video size fields.
        val adFillOwnBean = getAdFillOwnBean(adOwnData.selfConfigValue)
        val adNativeBean = AdNativeBean()
        adNativeBean.adId = adOwnData.adID.toString()
        adNativeBean.adProviderType = AdProviderType.OWN
        
        adNativeBean.mode = when (adOwnData.materialType) {
            2 -> 4
            3 -> 7
            else -> 1
        }
        
        adNativeBean.setContentBean(
            ownBean.title,
            ownBean.desc,
            "",
            "",
            ownBean.icon,
            ownBean.staticIcon,
            ownBean.entryIcon,
            ownBean.imgList,
            ownBean.btnText,
            ownBean.width,
            ownBean.height,
            adOwnData
        )
        
        if (adNativeBean.mode == 4) {
            adNativeBean.content.videoWidth = ownBean.width
            adNativeBean.content.videoHeigth = ownBean.height
        }
        
        adNativeBean.content.apply {
            this.setOwnBean(ownBean)
            materialId = ownBean.materialID
            // The button picture is left unset when the action is NoOperate.
            if (ownBean.invokeTypeCode != "NoOperate") {
                btnPic = ownBean.btnPic
            }
            closeBtnPic = ownBean.closeBtnPic
            invokeTypeCode = ownBean.invokeTypeCode
            setDownloadApp(ownBean.isDownloadApp)
            interval = ownBean.interval
            materialUrl = ownBean.materialUrl
            audioLink = ownBean.audioLink
            audioDuration = ownBean.audioDuration
            setAudioLinkIndependent(ownBean.audioLinkIndependent)
            // Mute state is read from this placement's VideoHelper each time the content asks, not
            // copied now.
            setMutedCallback {
                VideoHelper.getDefault().isMute(this@SOMNativeHelper.placementId)
            }
            // materialDuration is already in milliseconds, with the padding added by setMaterial.
            // For example, a 15.5 s video becomes videoTime 16500.
            if (ownBean.materialDuration > 0) {
                when (adOwnData.materialType) {
                    2 -> videoTime = ownBean.materialDuration.toInt()
                    3 -> audioTime = ownBean.materialDuration.toInt()
                }
            }
        }

        // Settings from the selfConfigValue JSON: picType 2 marks an irregular image, and
        // close-banner-in-rest is set for any isShowBanner other than 1. Without that JSON these
        // fields keep their defaults.
        adFillOwnBean?.let {
            adNativeBean.content.apply {
                setIrregularImage(it.picType == 2)
                ownPicType = it.picType
                inAppH5ShowTime = it.inAppH5ShowTime
                setCloseBannerInRest(it.isShowBanner != 1)
                restModeType = it.restModeType
            }
        }
        return adNativeBean
    }

    /**
     * 构造素材Bean
     */
    private fun setMaterial(context: Context, param: AdParam.Native?, resultObject: AdUnit.AdOwnData, adOwnMaterialConfig: AdOwnMaterialConfig?): OwnBean {
        // Starts from the entry's own values and lets a material with a non-empty URL override
        // them field by field. A null material, or one without a URL, leaves only entry-level
        // data, no images, a duration of 0 and size 0x0.
        val curMaterial = adOwnMaterialConfig?.takeIf { !it.materialUrl.isNullOrEmpty() }
        
        val ownBean = OwnBean()
        val imgList = ArrayList<String>()
        
        var materialAdConfig = resultObject.adConfig
        var materialBtnPic = resultObject.btnPic
        var materialInvokeTypeCode = resultObject.invokeTypeCode
        var materialDuration = 0
        var materialAudioDuration = resultObject.audioDuration.toInt()
        var materialTitle = ""
        var materialIcon = ""
        var materialAudioLink = resultObject.audioLink
        var isAudioLinkIndependent = false
        var isDirectDownload = false
        var interval = 3
        var width = 0
        var height = 0

        // For video or audio, a missing local file starts a download now. For any other type, the
        // material URL becomes the first image.
        curMaterial?.let {
            ownBean.materialUrl = it.materialUrl!!
            when (resultObject.materialType) {
                2 -> {
                    val videoPath = VideoUtil.getVideoDownloadPathOkHttp(context, it.materialUrl)
                    if (videoPath.isNullOrEmpty()) {
                        triggerDownload(context, it.materialUrl, 1)
                    }
                }
                3 -> {
                    val audioPath = SOMUtil.getAudioDownloadPath(context, it.materialUrl)
                    if (audioPath.isNullOrEmpty()) {
                        triggerDownload(context, it.materialUrl, 2)
                    }
                }
                else -> {
                    imgList.add(it.materialUrl!!)
                }
            }
            ownBean.materialID = it.materialID
            // The material duration is given in seconds and converted to milliseconds here.
            materialDuration = (it.materialDuration * 1000).toInt()
            if (!it.invokeTypeCode.isNullOrEmpty()) {
                materialInvokeTypeCode = it.invokeTypeCode
            }
            if (!it.adConfig.isNullOrEmpty()) {
                materialAdConfig = it.adConfig
            }
            if (!it.btnPic.isNullOrEmpty()) {
                materialBtnPic = it.btnPic
            }
            if (!it.audioLink.isNullOrEmpty()) {
                materialAudioLink = it.audioLink
                if (it.audioDuration > 0) {
                    materialAudioDuration = it.audioDuration
                }
                isAudioLinkIndependent = true
            }
            interval = it.interval
            // An interval of zero or less falls back to 3.
            if (interval <= 0) {
                interval = 3
            }
            if (!it.name.isNullOrEmpty()) {
                materialTitle = it.name
            }
            // For any materialType other than 1, coverPic replaces the entry icon and
            // backgroundPic is added to the image list.
            if (resultObject.materialType != 1) {
                if (!it.coverPic.isNullOrEmpty()) {
                    materialIcon = it.coverPic!!
                }
                if (!it.backgroundPic.isNullOrEmpty()) {
                    imgList.add(it.backgroundPic!!)
                }
            }
            // Negative sizes are clamped to 0.
            width = Math.max(it.width, 0)
            height = Math.max(it.height, 0)
        }

        // Only DownLoadApp actions read isDirectDownload. A value of 1 sets isDownloadApp, and a
        // parse error leaves it false.
        if (!materialAdConfig.isNullOrEmpty() && materialInvokeTypeCode == "DownLoadApp") {
            try {
                val downloadApp = JsonUtil.fromJson<AdOwnDownloadApp>(materialAdConfig, object : TypeToken<AdOwnDownloadApp>() {}.type)
                if (downloadApp?.isDirectDownload == 1) {
                    isDirectDownload = true
                }
            } catch (e: Exception) {
                LogUtil.e({ "SOMNativeHelper parse adConfig" }, e)
            }
        }

        // Padding: video gets 1000 ms and audio gets 300 ms, even when no material set a duration.
        // For example, a 15.5 s video gives 15500 + 1000 = 16500 ms.
        when (resultObject.materialType) {
            2 -> materialDuration += 1000
            3 -> materialDuration += 300
        }
        
        // Audio duration goes from seconds to milliseconds plus 300, so 8 s becomes 8300, and 0
        // stays 0.
        if (materialAudioDuration > 0) {
            materialAudioDuration = materialAudioDuration * 1000 + 300
        }
        
        // When there is a duration, the parent param's timeout is set to the larger of that
        // duration and this param's timeOut. For example, 16500 against 5000 gives 16500, and
        // against 20000 gives 20000. Nothing happens when parentParam is null.
        param?.let {
            if (materialDuration > 0) {
                val totalTimeOut = Math.max(materialDuration.toDouble(), it.timeOut.toDouble()).toInt()
                val parentParam = it.parentParam
                parentParam?.timeOut = totalTimeOut
            }
        }

        // The audio link, from the material or else the entry, is downloaded only when own-audio
        // autoplay is not disabled and no local file exists yet.
        if (!materialAudioLink.isNullOrEmpty() && param != null && !param.isDisableOwnAudioAutoPlay) {
            val audioPath = SOMUtil.getAudioDownloadPath(context, materialAudioLink)
            if (audioPath.isNullOrEmpty()) {
                LogUtil.iP(placementId, "Core") { "SOMNativeHelper audioPath url:$materialAudioLink" }
                triggerDownload(context, materialAudioLink, 2)
            }
        }

        ownBean.adConfig = materialAdConfig
        ownBean.materialDuration = materialDuration.toLong()
        ownBean.imgList = imgList
        // Title and icon fall back to the entry's values when the material gave none.
        ownBean.title = if (materialTitle.isNotEmpty()) materialTitle else resultObject.title
        ownBean.icon = if (materialIcon.isNotEmpty()) materialIcon else resultObject.icon
        ownBean.entryIcon = resultObject.entryIcon
        ownBean.staticIcon = resultObject.staticIcon
        ownBean.desc = resultObject.desc
        ownBean.btnText = resultObject.btnText
        ownBean.isDownloadApp = isDirectDownload
        ownBean.invokeTypeCode = materialInvokeTypeCode
        ownBean.btnPic = materialBtnPic
        ownBean.audioLink = materialAudioLink
        ownBean.audioDuration = materialAudioDuration
        ownBean.audioLinkIndependent = isAudioLinkIndependent
        ownBean.interval = interval
        ownBean.width = width
        ownBean.height = height
        ownBean.closeBtnPic = resultObject.closeBtnPic
        return ownBean
    }

    /**
     * 配置WebView
     */
    private fun setupWebViewForAd(
        context: Context,
        adNativeContentBean: AdNativeContentBean,
        resultObject: AdUnit.AdOwnData?,
        adOwnData: AdUnit.AdOwnData?
    ) {
        // The bean's own entry config wins over the selected entry's, and it is parsed as
        // AdOwnOpenWeb to get its link. A WebView is created only when the SDK WebView is enabled
        // and the link is non-empty, and it starts loading only when isPreLoadWeb is set.
        // Otherwise only webLink is stored.
        val adConfig = resultObject?.adConfig ?: adOwnData?.adConfig
        
        if (!adConfig.isNullOrEmpty()) {
            val adOwnOpenWeb = JsonUtil.fromJson<AdOwnOpenWeb>(adConfig, object : TypeToken<AdOwnOpenWeb>() {}.type)
            val webViewUrl = adOwnOpenWeb?.link ?: ""
            
            if (mParam != null && mParam!!.isSdkWebViewEnable && webViewUrl.isNotEmpty()) {
                val webView = createAndConfigureWebView()
                adNativeContentBean.webView = webView
                adNativeContentBean.webLink = webViewUrl

                // 配置WebViewClient
                if (mParam != null && mParam!!.isPreLoadWeb) {
                    configureWebViewClient(context, webView, adNativeContentBean, webViewUrl)
                }
                addWebViewToList(webView)
            } else {
                adNativeContentBean.webLink = webViewUrl
            }
        }
    }

    /**
     * 添加WebView到列表
     */
    private fun addWebViewToList(webView: WebView) {
        // Every WebView created here is tracked, so releaseWebResource can destroy it later.
        if (webViewList == null) {
            webViewList = ArrayList()
        }
        webViewList!!.add(webView)
    }

    /**
     * 处理WebView设置
     */
    private fun handleWebViewSetup(context: Context, param: AdParam.Native, adBeanList: List<AdNativeBean>) {
        // The WebView availability check runs once per call. Each ownPicType 4 bean whose action
        // is OpenWeb gets a WebView, with the action taken from the selected entry first. The
        // first such bean met while WebView is unavailable reports failure, sets
        // mWebViewUnavailable and stops the loop, and WebViews already created stay in the list.
        val isCheckWebViewEnabled = isCheckWebViewEnabled(context)
        // Reset on every call, so a failure from a previous load does not block this one.
        mWebViewUnavailable = false
        for (adNativeBean in adBeanList) {
            val adNativeContentBean = adNativeBean.content
            if (adNativeContentBean != null && adNativeContentBean.ownPicType == 4) {
                val resultObject = adNativeContentBean.getObject() as? AdUnit.AdOwnData
                val invokeTypeCode = this.mAdOwnData?.invokeTypeCode ?: resultObject?.invokeTypeCode
                if ("OpenWeb" == invokeTypeCode) {
                    if (!isCheckWebViewEnabled) {
                        LogUtil.e { "SOMNativeHelper check webview is unavailable, callback fail" }
                        callbackRequestFail(param, listener, Int.MIN_VALUE, "SOMNativeHelper load: webview is unavailable")
                        mWebViewUnavailable = true
                        return
                    }
                    setupWebViewForAd(context, adNativeContentBean, resultObject, this.mAdOwnData)
                }
            }
        }
    }

    /**
     * 处理URL加载
     */
    internal fun handleUrlLoading(context: Context, webView: WebView, request: WebResourceRequest): Boolean {
        // Returning true means the navigation was handed to another app or tab and the WebView
        // stays on its page. A request without a URL or a host returns false, so the WebView
        // handles it.
        val requestUrl = request.url ?: return false
        if (requestUrl.host == null) {
            return false
        }
        
        val scheme = requestUrl.scheme?.lowercase()
        
        // 处理 http/https 链接：跳转到其他主机时用 Custom Tabs 打开
        if (scheme == "http" || scheme == "https") {
            // Takes the host of the page currently shown. A null or malformed current URL gives
            // null, which never equals the request host, so the link opens in a Custom Tab. Links
            // to the same host over http or https load inside the WebView.
            val host = try {
                URI(webView.url).toURL().host
            } catch (th: Throwable) {
                null
            }
            
            if (host != requestUrl.host) {
                try {
                    CustomTabsIntent.Builder().build().launchUrl(context, requestUrl)
                    return true
                } catch (th: Throwable) {
                    LogUtil.e { "Failed to launch custom tab: ${th.message}" }
                    return false
                }
            }
            return false
        }
        
        // Other schemes that have a host are offered to the system with ACTION_VIEW. When no app
        // handles them, the failure is logged and false lets the WebView try to load the link
        // itself.
        val intent = Intent(Intent.ACTION_VIEW, requestUrl)
        try {
            context.startActivity(intent)
            return true
        } catch (th: Throwable) {
            LogUtil.i { "Failed to load URL with scheme: ${requestUrl.scheme}" }
        }
        return false
    }

    /**
     * 获取可用数据
     */
    private fun getAvailableData(context: Context, originDataList: List<AdUnit.AdOwnData>?): List<AdUnit.AdOwnData> {
        // Null entries are dropped, then any entry over its lifetime view, daily view or click cap
        // for this placement. Null or empty input yields an empty list.
        return if (!originDataList.isNullOrEmpty()) {
            val limitManager = OwnAdLimitManager.getInstance()
            val filteredList = originDataList.filterNotNull().filterNot {
                limitManager.isOwnAdShowInLimit(context, placementId, it.adID, it.deviceViewCount) ||
                limitManager.isOwnAdShowDailyInLimit(context, placementId, it.adID, it.deviceDayViewCount) ||
                limitManager.isOwnAdClickInLimit(context, placementId, it.adID, it.deviceClickCount)
            }
            filteredList
        } else {
            ArrayList()
        }
    }

    /**
     * One entry is returned as it is. Otherwise only the entries sharing the highest biddingPrice
     * compete, and a tie goes to WeightHelper's weighted random pick. For example, prices 5, 8 and
     * 8 leave the two 8s for the weighted draw. load only calls this with a non-empty list, since
     * first() throws on an empty one.
     */
    private fun selectAdByPriceAndWeight(originDataList: List<AdUnit.AdOwnData>): AdUnit.AdOwnData {
        if (originDataList.size == 1) {
            return originDataList[0]
        }
        
        val sortedList = originDataList.sortedByDescending { it.biddingPrice }
        val highestPrice = sortedList.first().biddingPrice
        
        val highestPriceList = sortedList.filter { it.biddingPrice == highestPrice }
        if (highestPriceList.size == 1) {
            return highestPriceList[0]
        }
        
        val weightHelper = WeightHelper<AdUnit.AdOwnData>()
        return weightHelper.getRandomWithWeight(highestPriceList)
    }

    /**
     * Stores the material list in mAdOwnMaterialConfigList for isLoaded before the beans are
     * built. Each material becomes one OwnBean and one AdNativeBean, in list order.
     */
    private fun getAdNativeBean(context: Context, resultObject: AdUnit.AdOwnData, param: AdParam.Native): MutableList<AdNativeBean> {
        val adOwnMaterialConfigList = getAdOwnMaterialConfigList(resultObject, param, false)
        val list = ArrayList<AdNativeBean>(adOwnMaterialConfigList.size)
        mAdOwnMaterialConfigList = adOwnMaterialConfigList
        
        for (curMaterialConfig in adOwnMaterialConfigList) {
            if (curMaterialConfig != null) {
                val ownBean = setMaterial(context, param, resultObject, curMaterialConfig)
                val adNativeBean = setAdNativeBean(resultObject, param, ownBean)
                list.add(adNativeBean)
            }
        }
        return list
    }

    /**
     * Reads the material JSON for the current orientation. A missing, empty or unparsable value,
     * or an empty list, gives an empty list. With isForceShowAll or showType 4, every material is
     * returned sorted ascending by materialValue; otherwise SOMUtil.getAdOwnImage picks at most
     * one.
     */
    private fun getAdOwnMaterialConfigList(
        resultObject: AdUnit.AdOwnData,
        param: AdParam.Native,
        isForceShowAll: Boolean
    ): MutableList<AdOwnMaterialConfig> {
        val configJson = if (param.isLandscape) {
            resultObject.materialLandscapeConfig
        } else {
            resultObject.materialVerticalConfig
        }
        
        if (configJson.isNullOrEmpty()) {
            return ArrayList()
        }
        
        return try {
            val configList = JsonUtil.fromJson<AdOwnMaterialConfigList>(configJson, object : TypeToken<AdOwnMaterialConfigList>() {}.type)
            val list = configList?.list
            
            if (list.isNullOrEmpty()) {
                return ArrayList()
            }
            
            val resultList = ArrayList<AdOwnMaterialConfig>()
            if (isForceShowAll || resultObject.showType == 4) {
                resultList.addAll(list)
                if (resultList.size > 1) {
                    resultList.sortBy { it.materialValue }
                }
            } else {
                val ownImage = SOMUtil.getAdOwnImage(resultObject.showType, list)
                if (ownImage != null) {
                    resultList.add(ownImage)
                }
            }
            resultList
        } catch (e: Exception) {
            LogUtil.e({ "SOMNativeHelper getAdOwnMaterialConfigList" }, e)
            ArrayList()
        }
    }

    /**
     * 判断广告及其预加载资源是否就绪
     */
    private fun isLoadedSuper(): Boolean {
        // With beans present and no forced preload readiness, beans alone are enough. Otherwise
        // the beans are checked in order, and the first one that is video or audio with
        // preLoadTotal 0, or whose content has ready images, makes the result true. preLoadTotal
        // counts as 0 when the bean has no native data. A null list, an empty list, or no bean
        // meeting either test gives false.
        val ads = adNativeBeanList
        val currentPlacementId = mParam?.placementId ?: ""
        
        val reason = when {
            ads == null -> "mAds is null"
            ads.isEmpty() -> "mAds.isEmpty()"
            else -> "mAds is not empty"
        }
        LogUtil.iP(currentPlacementId, "Core") { reason }

        if (ads != null) {
            if (ads.isNotEmpty() && !isForcePreloadResReady) {
                return true
            }
            
            val isVideo = mAdOwnData != null && mAdOwnData!!.materialType == 2
            val isAudio = mAdOwnData != null && mAdOwnData!!.materialType == 3
            
            for (adNativeBean in ads) {
                val adNativeData = if (adNativeBean != null) mNativeDataMap[adNativeBean] else null
                val preLoadTotal = adNativeData?.preLoadTotal ?: 0
                
                val logMsg = if (ads.isEmpty()) {
                    ""
                } else {
                    "mAds:${ads.size},isForcePreloadResReady:$isForcePreloadResReady,preLoadTotal:$preLoadTotal"
                }
                LogUtil.iP(currentPlacementId, "Core") { logMsg }
                
                if (isVideo || isAudio) {
                    if (preLoadTotal == 0) {
                        return true
                    }
                }
                
                val contentBean = adNativeBean?.content
                if (contentBean != null) {
                    val readyImgList = contentBean.getReadyImgList()
                    if (readyImgList != null && readyImgList.isNotEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Appended after "/Kernel" in the WebView user agent suffix.
         */
        const val KERNEL_VERSION: String = "1260"

        @JvmStatic
        fun getAdFillOwnBean(selfConfig: String?): AdFillOwnBean? {
            if (selfConfig.isNullOrEmpty()) {
                return null
            }
            return try {
                JsonUtil.fromJson<AdFillOwnBean>(selfConfig, object : TypeToken<AdFillOwnBean>() {}.type)
            } catch (e: Exception) {
                LogUtil.e({ "Core" }, e)
                null
            }
        }
    }
}
