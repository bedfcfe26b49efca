/*
 * Sets up the ad SDK and a market SDK when the application starts. init builds one AdUIConfig from
 * anonymous callback objects made by the private getters below and hands it to BbAdShowManager. It
 * then turns on multi-process mode, sets up product free rewards in the main process only, applies
 * the debug test-suite switches and starts BBMarketSDKManager. The callbacks let the SDK reach
 * back into the app: they open ad pages through the browser or router, post ParentCheckEvent
 * objects on the default EventBus around parental checks, and report VIP status, device data and
 * banner sizes. Ad config is fetched only in the main process, once the SDK reports that init has
 * finished.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.os.bundleOf
import com.jalnoren.aiolos.Aiolos
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.ad.ui.library.bean.AdUIConfig
import com.ralbetec.android.ad.ui.library.bean.ParentCheckEvent
import com.ralbetec.android.ad.ui.library.interfaces.IAdInitFinishCallback
import com.ralbetec.android.ad.ui.library.interfaces.IMangoAdCallBack
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.browser.BrowserConfig
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean
import com.ralbetec.android.develop.BBDeveloper
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.MetaDataUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.ad.core.AdConfig.DeepLinkBean
import com.ralbetec.jalnoren.ad.core.AdConfig.DeviceCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IApiClickCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IDeepLinkBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IDialogCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IOaidCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IToAppletCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IToMarketCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IUserVipDataListener
import com.ralbetec.jalnoren.ad.core.AdConfig.WeMediaCallBack
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.ExtraConfig
import com.ralbetec.jalnoren.ad.core.OwnCallbackInfo
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean
import com.ralbetec.jalnoren.ad.core.bean.UserVipData
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager
import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig
import com.ralbetec.jalnoren.bbmarket.interfaces.IBBMBusinessInterface
import com.ralbetec.jalnoren.network.util.DeviceHelper
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.WebViewBusinessHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper
import com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity
import com.ralbetec.jalnoren.recommend.overseas.ui.splash.SplashActivity
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.AdViewHolder
import org.greenrobot.eventbus.EventBus
import kotlin.math.max
import kotlin.math.min

/**
 * 广告sdk 初始化
 */
class AdSdkInit {
    companion object {
        /**
         * isMainProcess controls two things: the reward setup in this method, and the config fetch
         * through getAdInitFinishCallback. The config builder is given Utils.getApp() rather than
         * the app parameter. The app parameter is only passed on to the init-finish callback.
         */
        fun init(app: Application, isMainProcess: Boolean) {
            val developerBean = BBDeveloper.getInstance().developerBean
            // Ad logging follows the developer settings and stays off when there is no developer
            // bean.
            val isShowAdLog = developerBean?.isShowAdLog ?: false
            //取得广告SDK横竖屏banner尺寸
            val widthAndHeight = getBannerSizeMaps()
            val adUIConfig = AdUIConfig.Builder(Utils.getApp())
                .setLogEnable(isShowAdLog).setDebug(false)
                .setAiolosProductID(SharjahProjectHelper.getProductID().toInt())
                .setDisablePersonalRecommend(false).setSplashActivity(
                    SplashActivity::class.java.name
                ).setOaidCallBack(getOaidCallBack()).setDeviceCallback(getDeviceCallback())
                .setApiClickCallBack(getApiClickCallBack()).setMangoAdCallBack(getMGAdCallback())
                .setUserVipDataListener(getUserVipDataListener()).setWeMediaCallBack(getWeMediaCallBack())
                .setAdInitFinishCallback(getAdInitFinishCallback(app, isMainProcess)) // 设置横竖屏广告的尺寸
                .setBannerWidthMap(widthAndHeight.first).setBannerHeightMap(widthAndHeight.second).setOverseasProducts(true).build()
            // The init-finish callback set in the builder above runs later. In the main process it
            // calls fetchADConfig.
            BbAdShowManager.getInstance().initAD(adUIConfig)
            ExtraConfig.Interstitial.disableInterstitialMargin = true
            BbAdShowManager.getInstance().setEnableMultiProcess(true)
            // Free rewards are set up only in the main process. Every other line of init runs in
            // every process that calls it.
            if (isMainProcess) {
                RewardAdService.initProductFreeReward()
            }
            // This changes the ad config only when the developer bean asks for debug ad data.
            setupDebugTestSuite()
            initBBMarketSDK()
        }

        /**
         * Turns SDK requests into app navigation, dialogs and EventBus posts. Several members
         * return fixed answers or have empty bodies.
         */
        private fun getApiClickCallBack(): IApiClickCallBack {
            return object : IApiClickCallBack {
                override fun getAdMediaBean(placementId: Int): AdMediaBean? {
                    // The placement id is ignored. Every placement gets the media bean that
                    // AdViewHolder currently returns.
                    return AdViewHolder.getMediaBean()
                }

                override fun hasAppMarket(): Boolean {
                    // The preference holds three states: -1 means not checked yet, 1 means a
                    // market was found, 0 means none was found. The package query runs only while
                    // the value is -1. After that the stored answer is returned, so a market
                    // installed later is not seen until the key is reset.
                    val anInt = SpUtil.getDefault().getInt("hasAppMarket", -1)
                    if (anInt == 1) {
                        return true
                    } else if (anInt == -1) {
                        val result = queryAppMarketInstalled()
                        SpUtil.getDefault().putInt(
                            "hasAppMarket", if (result) 1 else 0
                        )
                        return result
                    } else {
                        return false
                    }
                }

                override fun toAppBusiness(
                    deepLinkBean: DeepLinkBean?,
                    deepLinkBack: IDeepLinkBack?
                ) {
                    val deeplinkStr = deepLinkBean?.deepLink
                    // A null or empty link, or no live top activity, returns without routing and
                    // without calling deepLinkBack.
                    if (deeplinkStr.isNullOrEmpty()) return
                    val topActivity = ActivityUtils.getTopActivity()
                    if (!ActivityUtils.isActivityAlive(topActivity)) return
                    // The link is routed from the top activity, with an AreaConfig whose two
                    // values are both "ad".
                    RouterParse.route(
                        topActivity!!, deeplinkStr,
                        AreaConfig("ad", "ad")
                    )
                }

                override fun toWebView(ownCallbackInfo: OwnCallbackInfo) {
                    if (!BrowserHelper.isAvailable()) {
                        return
                    }
                    // The shared browser style is serialized and parsed back. The flags below are
                    // set on the parsed object, and its JSON is stored as the temporary style
                    // before the page opens.
                    val customStyleBean = GsonUtils.fromJson(
                        GsonUtils.toJson(
                            BrowserConfig.getInstance().browserCustomStyleBean
                        ), BrowserCustomStyleBean::class.java
                    )
                    customStyleBean.isFullScreen = true
                    customStyleBean.isLandscape = ownCallbackInfo.isLandscape
                    customStyleBean.isShowTitleBar = ownCallbackInfo.isShowTitle
                    customStyleBean.isMultiprocess = true
                    BrowserConfig.setTemporaryBrowserCustomStyleBean(
                        GsonUtils.toJson(
                            customStyleBean
                        )
                    )

                    // Both branches pass the same bundle and the NEW_TASK flag. isLandscape only
                    // chooses between the landscape and portrait route paths.
                    if (ownCallbackInfo.isLandscape) {
                        PageRouter.buildPostcard("/web/ownadmob/landscape/main").with(
                            bundleOf(
                                "is_ad" to true,
                                "is_show_titlebar" to ownCallbackInfo.isShowTitle,
                                "custom_title" to ownCallbackInfo.title,
                                "url_key" to ownCallbackInfo.url,
                                "url_is_header" to false
                            )
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    } else {
                        PageRouter.buildPostcard("/web/ownadmob/portrait/main").with(
                            bundleOf(
                                "is_ad" to true,
                                "is_show_titlebar" to ownCallbackInfo.isShowTitle,
                                "custom_title" to ownCallbackInfo.title,
                                "url_key" to ownCallbackInfo.url,
                                "url_is_header" to false
                            )
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }

                override fun toCommonWebView(ownCallbackInfo: OwnCallbackInfo) {
                    if (!BrowserHelper.isAvailable()) {
                        return
                    }
                    val customStyleBean = GsonUtils.fromJson(
                        GsonUtils.toJson(
                            BrowserConfig.getInstance().browserCustomStyleBean
                        ), BrowserCustomStyleBean::class.java
                    )
                    customStyleBean.isFullScreen = true
                    customStyleBean.isLandscape = ownCallbackInfo.isLandscape
                    customStyleBean.isShowTitleBar = ownCallbackInfo.isShowTitle
                    customStyleBean.isMultiprocess = true
                    BrowserConfig.setTemporaryBrowserCustomStyleBean(
                        GsonUtils.toJson(
                            customStyleBean
                        )
                    )
                    // Unlike toWebView, this opens the page through BBBrowserManager rather than a
                    // PageRouter route. The orientation is passed as an argument as well as set in
                    // the style.
                    BBBrowserManager.openNotAddHeaderAdCommonWebViewWithOrientation(
                        ownCallbackInfo.url, ownCallbackInfo.title, ownCallbackInfo.isLandscape
                    )
                }

                override fun toApplet(
                    ownCallbackInfo: OwnCallbackInfo, toAppletCallBack: IToAppletCallBack?
                ) {
                }

                /**
                 * This method only posts an event carrying the placement id; it touches no dialog
                 * itself.
                 */
                override fun closeDownloadDialog(placementId: Int) {
                    //去掉下载弹窗的事件
                    val parentCheckEvent = ParentCheckEvent()
                    parentCheckEvent.setPlaceId(placementId)
                    parentCheckEvent.setType(3)
                    EventBus.getDefault().post(parentCheckEvent)
                }

                override fun showDownloadDialog(placementId: Int) {
                    //显示下载弹窗的事件
                    val parentCheckEvent = ParentCheckEvent()
                    parentCheckEvent.setPlaceId(placementId)
                    parentCheckEvent.setType(0)
                    EventBus.getDefault().post(parentCheckEvent)
                }

                /**
                 * adID is not used. The outcome is reported both through dialogCallBack and
                 * through ParentCheckEvent posts for the placement.
                 */
                override fun showParentCheck(
                    placementId: Int, adID: Int, dialogCallBack: IDialogCallBack?
                ) {
                    try {
                        // The current top activity is used unless it is MainActivity. In that
                        // case, or when there is no top activity, the top activity kept by
                        // ActivityTaskUtils is used instead. Example: with MainActivity on top,
                        // the dialog goes to whatever ActivityTaskUtils reports, which may itself
                        // be null.
                        var topActivity = ActivityUtils.getTopActivity()
                        if (topActivity != null) {
                            if (topActivity is MainActivity) {
                                topActivity = null
                            }
                            if (topActivity == null) {
                                topActivity = ActivityTaskUtils.getDefault().topActivity
                            }
                        } else {
                            topActivity = ActivityTaskUtils.getDefault().topActivity
                        }
                        // With no live activity, the caller gets onCancel at once; no sound plays
                        // and no event is posted.
                        if (!ActivityUtils.isActivityAlive(topActivity)) {
                            dialogCallBack?.onCancel()
                            return
                        }
                        val parentCheckEvent = ParentCheckEvent()
                        parentCheckEvent.setPlaceId(placementId)
                        // The tip sound starts before the dialog is built. Only the pass and
                        // cancel paths below stop it.
                        Mp3Player.play(topActivity, R.raw.tip_parent_check_please_use_function)
                        val curDialog: ParentCheckDialog
                        // Both callbacks share one parentCheckEvent and change only its type
                        // before each post, so every state goes out with the same placement id. A
                        // pass reports onConfirm(false) to the caller.
                        curDialog = ParentCheckDialog(topActivity!!, R.string.dialog_parent_check_title_use_function, object : ParentCheckInterface {
                            override fun onPass() {
                                super.onPass()
                                Mp3Player.stop()
                                parentCheckEvent.setType(1)
                                EventBus.getDefault().post(parentCheckEvent)
                                if (null != dialogCallBack) {
                                    dialogCallBack.onConfirm(false)
                                }
                            }

                            override fun cancel() {
                                super.cancel()
                                Mp3Player.stop()
                                parentCheckEvent.setType(3)
                                EventBus.getDefault().post(parentCheckEvent)
                                if (null != dialogCallBack) {
                                    dialogCallBack.onCancel()
                                }
                            }
                        }, true)
                        // The "shown" event (type 0, as in showDownloadDialog) is posted before
                        // the dialog appears. Cancel posts type 3, as closeDownloadDialog does,
                        // and a right answer posts type 1.
                        parentCheckEvent.setType(0)
                        EventBus.getDefault().post(parentCheckEvent)
                        curDialog.show()
                    } catch (e: Exception) {
                        dialogCallBack?.onCancel()
                    }
                }

                override fun getNotchScreenHeight(): Int {
                    return NotchScreenUtil.getNotchHeight(BBModuleManager.getContext())
                }

                override fun showOwnOpenDownloadPrompt(
                    placementId: Int,
                    adID: Int,
                    sourceScene: Int,
                    appName: String?,
                    dialogCallBack: IDialogCallBack?
                ) {
                }

                override fun isOpenMarketComplianceSwitch(): Boolean {
                    return false
                }

                override fun isOpenOtherAppComplianceSwitch(): Boolean {
                    return false
                }

                override fun isComplianceSwitch(): Boolean {
                    return false
                }
            }
        }

        private fun getAdInitFinishCallback(app: Application, isMainProcess: Boolean): IAdInitFinishCallback? {
            return object : IAdInitFinishCallback {
                /**
                 * Secondary processes return at once, so only the main process pulls ad config
                 * once init is done.
                 */
                override fun initFinish() {
                    if (!isMainProcess) {
                        return
                    }
                    L.infoFormat("KidsAppAd", "AdSdkInit initFinish: ")
                    //广告SDK的config拉取
                    BbAdShowManager.getInstance().fetchADConfig(app, null)
                }
            }
        }

        private fun getWeMediaCallBack(): WeMediaCallBack? {
            //自媒体广告回调
            return object : WeMediaCallBack {
                override fun getAdAge(): String {
                    return ""
                }

                override fun getAiolosSessionId(): String {
                    // The session id is read from Aiolos each time the SDK asks.
                    return Aiolos.getInstance().currentSessionId
                }

                /**
                 * This may return null when no activity is on top.
                 */
                override fun getCurActivity(): Activity? {
                    return ActivityUtils.getTopActivity()
                }

                override fun updateUiData(uiData: Map<String, Any?>) {
                    //自媒体广告更新UI数据回调
                }

                override fun toMarket(placementId: Int, marketTag: String, toMarketCallBack: IToMarketCallBack) {
                }
            }
        }

        private fun getUserVipDataListener(): IUserVipDataListener? {
            return object : IUserVipDataListener {
                override fun getUserVipData(): UserVipData? {
                    // Returns null unless the active VIP info exists and its first value is true.
                    // In that case the second and third values become the start and end times,
                    // converted to Long. Example: (true, 1000, 2000) gives a VIP entry with start
                    // 1000 and end 2000; (false, 1000, 2000) gives null.
                    val activeInfo = UserCenterHelper.getInstance().activeVipInfo
                    var vipData: UserVipData? = null
                    if (activeInfo != null && activeInfo.first) {
                        vipData = UserVipData()
                        vipData.setVip(true)
                        vipData.setVipStartTime(activeInfo.second.toLong())
                        vipData.setVipEndTime(activeInfo.third.toLong())
                    }
                    return vipData
                }

                override fun existThirdAdDataForVip(exist: Boolean) {
                    //【权益相关】获取当前是vip的情况下，是否存在第三方广告数据
                }
            }
        }

        private fun getMGAdCallback(): IMangoAdCallBack? {
            return object : IMangoAdCallBack {
                override fun isMangoCopyright(): Boolean {
                    return false
                }

                override fun getMangoAppId(): String {
                    return ""
                }
            }
        }

        private fun getOaidCallBack(): IOaidCallBack {
            // The lambda calls getOaidValue each time the SDK asks, rather than capturing a value
            // once.
            return IOaidCallBack { getOaidValue() }
        }

        private fun getOaidValue(): String {
            return ""
        }

        private fun getDeviceCallback(): DeviceCallBack {
            //设置设备信息的回调
            return object : DeviceCallBack() {

                override fun getAndroidId(): String {
                    return DeviceHelper.getAndroidId(BBModuleManager.getContext())
                }

                override fun getMacAddress(): String {
                    return DeviceHelper.getMacAddress()
                }

                override fun getImei(): String {
                    return DeviceHelper.getImei()
                }

                override fun getOaid(): String {
                    return ""
                }

                override fun canUseOaid(): Boolean {
                    return false
                }

                override fun canUseMacAddress(): Boolean {
                    return false
                }

                override fun canUsePhoneState(): Boolean {
                    return false
                }
            }
        }

        /**
         * The suppression covers the int-flag form of queryIntentActivities. The result is true
         * when at least one activity that handles a market details link has a non-empty package
         * name.
         */
        @Suppress("DEPRECATION")
        private fun queryAppMarketInstalled(): Boolean {
            // With no module context the answer is false, and hasAppMarket then stores 0 for good.
            if (BBModuleManager.getContext() == null) {
                return false
            }
            val outStrings: MutableList<CharSequence> = ArrayList()
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("market://details?id=")
                val pm = BBModuleManager.getContext().packageManager
                // 获取所有支持Intent的应用程序
                val launchList = pm.queryIntentActivities(intent, 0)
                // No resolving activity means false straight away, before any names are gathered.
                if (launchList.size == 0) {
                    return false
                }
                for (info in launchList) {
                    if (info != null) {
                        var pkgName: CharSequence = ""
                        // If reading one entry fails, its name stays empty, so that entry is
                        // skipped and the loop goes on.
                        try {
                            pkgName = info.activityInfo.packageName
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (pkgName.isNotEmpty()) {
                            outStrings.add(pkgName)
                        }
                    }
                }
            } catch (e: Exception) {
                // If the query itself throws, the names gathered before the failure still decide
                // the result.
                e.printStackTrace()
            }
            return outStrings.isNotEmpty()
        }

        /**
         * Builds width and height maps in dp, keyed by provider and an orientation number. The
         * variable names tie 1 to vertical and 0 to horizontal. AdProviderType.OWN gets only a
         * vertical entry, so it has no horizontal size in either map.
         */
        private fun getBannerSizeMaps(): Pair<MutableMap<android.util.Pair<AdProviderType, Int>, Int>, MutableMap<android.util.Pair<AdProviderType, Int>, Int>> {
            val admobVerticalKey = android.util.Pair(AdProviderType.ADMOB, 1)
            val admobHorizontalKey = android.util.Pair(AdProviderType.ADMOB, 0)
            val unityVerticalKey = android.util.Pair(AdProviderType.UNITYLEVELPLAY, 1)
            val unityHorizontalKey = android.util.Pair(AdProviderType.UNITYLEVELPLAY, 0)
            val mangoVerticalKey = android.util.Pair(AdProviderType.OWN, 1)
            val widthMap = HashMap<android.util.Pair<AdProviderType, Int>, Int>()
            val heightMap = HashMap<android.util.Pair<AdProviderType, Int>, Int>()
            // Being a tablet changes the fixed vertical sizes and caps the horizontal height.
            val isPad = PhoneUtil.isPad(BBModuleManager.getContext())
            // dp
            val screenWidth = Resources.getSystem().configuration.screenWidthDp
            val screenHeight = Resources.getSystem().configuration.screenHeightDp
            // 横屏的时候
            widthMap[admobHorizontalKey] = max(320, max(screenWidth, screenHeight) / 2)
            widthMap[unityHorizontalKey] = max(320, max(screenWidth, screenHeight) / 2)
            // Vertical widths are fixed: 576 on a tablet, 320 otherwise.
            widthMap[admobVerticalKey] = if (isPad) 576 else 320
            widthMap[unityVerticalKey] = if (isPad) 576 else 320
            widthMap[mangoVerticalKey] = if (isPad) 576 else 320
            // The horizontal height is 15 percent of the shorter side, capped at 90 on a tablet or
            // 60 otherwise, and never below 50. Example: the 392 dp phone gives 392*15/100 = 58,
            // which stays 58; the 800 dp tablet gives 120, capped to 90; a 300 dp side gives 45,
            // raised to 50.
            heightMap[admobHorizontalKey] = max(50, min(min(screenWidth, screenHeight) * 15 / 100, if (isPad) 90 else 60))
            heightMap[unityHorizontalKey] = max(50, min(min(screenWidth, screenHeight) * 15 / 100, if (isPad) 90 else 60))
            // Vertical heights are fixed: 90 on a tablet, 50 otherwise.
            heightMap[admobVerticalKey] = if (isPad) 90 else 50
            heightMap[unityVerticalKey] = if (isPad) 90 else 50
            heightMap[mangoVerticalKey] = if (isPad) 90 else 50
            return Pair(widthMap, heightMap)
        }

        /**
         * 初始化 BBMarket SDK
         */
        private fun initBBMarketSDK() {
            // Debug and logging stay off here whatever the developer settings say, unlike the ad
            // SDK log flag in init.
            val config = BBMarketConfig().apply {
                isDebug = false
                isShowLog = false
                channel = ProjectHelper.getChannelCode()
                runEnvironment = 1
                // A missing meta-data value falls back to 0.
                appId = MetaDataUtils.getMetaDataInApp("Business_BUSINESS_ID")?.toInt() ?: 0 // 取AndroidManifest.xml中的 Business_BUSINESS_ID
                businessId = MetaDataUtils.getMetaDataInApp("Business_PRODUCT_ID")?.toInt() ?: 0 // 取AndroidManifest.xml中的 Business_PRODUCT_ID
                domainInfo = "kidsapp.example" // 数据请求的域名后缀
                businessInterface = object : IBBMBusinessInterface {
                    // The market SDK gets the current top activity on every call, and it may be
                    // null.
                    override fun getCurAct(): Activity? = ActivityUtils.getTopActivity()

                    override fun isOpenHalfSheetGoogleMarket(): Boolean {
                        // Whether to open the half-sheet market is decided by AppIPCHelper.
                        return AppIPCHelper.isOpenHalfSheetGoogleMarket()
                    }
                }
            }
            BBMarketSDKManager.get().init(config)
        }

        private fun setupDebugTestSuite() {
            // 显示调试广告数据时，为各广告平台配置测试套件开关
            if (BBDeveloper.getInstance().developerBean?.isShowDebugAdData == true) {
                // If the map is missing, a new HashMap is created and written back. Entries for
                // other providers are kept, and only the two keys below are overwritten.
                var testSuiteMap = BBAdPlatform.getInstance().adConfig.testSuiteMap
                if (testSuiteMap == null) testSuiteMap = HashMap()
                // Both providers get the same value, which comes from whether the WebView is
                // disabled.
                testSuiteMap[AdProviderType.UNITYLEVELPLAY] = WebViewBusinessHelper.isWebViewDisabled()
                testSuiteMap[AdProviderType.ADMOB] = WebViewBusinessHelper.isWebViewDisabled()
                BBAdPlatform.getInstance().adConfig.testSuiteMap = testSuiteMap
            }
        }
    }
}
