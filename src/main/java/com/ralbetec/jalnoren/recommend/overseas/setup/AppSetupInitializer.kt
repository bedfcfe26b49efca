package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Application
import android.content.Context
import android.util.Log
import com.jalnoren.android.download.okdownloader.OkDownloader
import com.jalnoren.android.downloader.base.DownloadManager
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.config.library.BBConfig
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.android.google.bean.GoogleConfigBean
import com.ralbetec.android.modulelibrary.bean.ModuleInitInfo
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.pay.library.BBPay
import com.ralbetec.android.pay.library.mode.ModuleTypeMode
import com.ralbetec.android.perftrace.LTraceManager
import com.ralbetec.android.perftrace.launch.LaunchTrace
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.android.productprivacy.base.interfaces.Environment
import com.ralbetec.android.sign.BBSignature
import com.ralbetec.android.spavatars.library.BBSpAvatars
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.audio.AudioPlayerInitWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.AlgorithmRecommendImpl
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.android.business2.liteapp.ad.OwnLiteAd
import com.ralbetec.android.business2.liteapp.antiaddiction.AntiAddiction
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.own.OwnLiteApp
import com.ralbetec.android.business2.liteapp.own.OwnLiteAppOsWebView
import com.ralbetec.android.business2.liteapp.packagead.PackageAd
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit
import com.ralbetec.jalnoren.recommend.overseas.ui.launch.LaunchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the set-up steps of this package from App, in the order their code needs:
 * attachBaseContext: perf trace, module manager, (not graft) preInit, lite-app SDK;
 * onCreate: (not graft) init, lite-app start, hooks.
 * A step of init that throws stops the rest; LaunchActivity then shows the exit dialog.
 */
object AppSetupInitializer {

    private const val TAG = "Setup"

    /** Key of the OkDownload-based downloader in the jalnoren DownloadManager. */
    private const val DOWNLOADER_OK = "OkDownloader"

    /** Share of launches whose launch trace is reported. */
    private const val LAUNCH_TRACE_SAMPLING_RATE = 0.1f

    /** The config server (AppConfig/GetConfigPageData), which GlobalConfig asks through BBConfig. */
    private const val CONFIG_BASE_URL = "https://api-config.example/"

    private lateinit var app: Application

    var isInitFailed: Boolean = false
        private set

    var initError: String = ""
        private set

    /**
     * Before anything else, so the launch trace sees the whole attach.
     */
    fun attachPerfTrace(application: Application) {
        app = application
        LTraceManager.preInit(
            application,
            LaunchTrace.create2(application, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        )
    }

    /**
     * BBModuleManager holds the context every module (and BaseApp.appContext) reads.
     */
    fun initModuleManager(base: Context) {
        BBModuleManager.init(base, false)
    }

    /**
     * Main and other non-graft processes, in attachBaseContext: the signature module, which the
     * network headers read through BaseBB.
     */
    fun preInit(application: Application) {
        BBSignature.getInstance(application, false).init()
    }

    /**
     * Every process: the lite-app (graft) SDK is set up before onCreate.
     */
    fun initLiteAppGraft(application: Application) {
        LiteAppGraftInit.initAggApp(application)
    }

    /**
     * Main and other non-graft processes, in onCreate.
     */
    fun init(application: Application) {
        val isMainProcess = ProcessUtils.isMainProcess(application)
        try {
            // MMKV (root <filesDir>/avatars, as the graft process sets it) before the kv stores of the
            // launch trace, the audio player and the video interrupters are opened.
            BBSpAvatars.getInstance().init(false)
            LTraceManager.init(application, LAUNCH_TRACE_SAMPLING_RATE)
            // Network (base URL, headers) before account, collection and ads, which request.
            BusNetworkInit.init(application)
            // The app config module, before anything loads GlobalConfig.
            BBConfig.getInstance().initModuleApp(ProjectHelper.getBusinessProductId().toInt(), CONFIG_BASE_URL, false, true, true)
            BBConfig.getInstance().setLang(BaseApp.language)
            // ARouter before anything that navigates or looks up a provider.
            PageRouter.initRouter(application)
            AdapterInit.initGlobalConfig()
            MagicImageViewInit.init(application)
            AccountInit.initUserCenter(false)
            // The privacy articles' server (udb, as the account centre's release mode), which
            // MainActivity's version check asks; also the converters of its answers.
            ProductPrivacy.getInstance().setEnvironment(Environment.RELEASE)
            BrowserInit.init(application)
            DownloadManager.registerDownloader(DOWNLOADER_OK, OkDownloader()).init()
            val downloadDBInit = DownloadDBInit()
            val downloadDB = BaseApp.appScope.launch { downloadDBInit.initDB(application) }
            // The local tables (history, forbidden lists, favourites, caches) of assets/dbconfig.xml.
            DatabaseManager.getInstance().initModule()
            // The network-change module, before the pages and download managers register with it.
            BBNetWorkChange.getInstance(application).initModule()
            ForbiddenInit.init()
            CollectionInit.init()
            // Ads read the VIP state, so after the user centre.
            AdSdkInit.init(application, isMainProcess)
            if (isMainProcess) {
                // The base module's wrapper starts the player through this registration.
                AudioPlayerInitWrapper.setInitializer(AudioPlayerInit)
                AudioPlayerInit.init(application)
                AudioPlayerInit.configNotification(application, LaunchActivity::class.java.name)
                // The server's algorithm package (GlobalConfig algorithmConfig): downloaded and unzipped
                // for the on-device order of the package-game recommendation area.
                AlgorithmRecommendImpl.resetConfig()
                // The server's skin package (GlobalConfig skinConfig): downloaded for SplashActivity to apply.
                SkinCompatImpl.reloadSkin()
                // Video downloads, which run here: the network rule (resume on Wi-Fi, on mobile data only with
                // the setting) and, once the download database is open, the resume of those left unfinished.
                BaseApp.appScope.launch { downloadDB.join(); VideoDownloadManager.initialize() }
            }
            VersionInit().init()
            if (isMainProcess) {
                // The Google Play pay module, which GooglePayAssistHelper finds by name (the manifest
                // meta-data PAY_GOOGLE names its class). No licence key here: only the reserved test
                // products pass the purchase signature check.
                BBPay.getDefault().init(ModuleInitInfo().apply {
                    moduleName = ModuleTypeMode.MODULE_PAY_GOOGLE
                    moduleConfig = GoogleConfigBean().apply { accountName = application.getString(R.string.google_play_license_key) }
                }, null)
            }
        } catch (e: Throwable) {
            L.d(TAG, "init failed: " + e.message)
            isInitFailed = true
            initError = Log.getStackTraceString(e)
        }
    }

    /**
     * Every process: starts the lite-app SDK (in the graft process also its router and callbacks).
     */
    fun startLiteAppGraft(application: Application) {
        // The graft process skips init, yet its products (the colouring module, favourites) request
        // over the same default network: its base URL, headers and host rule first.
        if (ProcessUtils.isGraftProcess(application)) {
            BusNetworkInit.init(application)
        }
        LiteAppGraftInit.setupGraft(application)
        // The lite-app facade's context (graft games open with it) and its history database.
        BbLiteApp.getInstance().init(application)
        // Parental limits of lite-app games: the anti-addiction service, with the saved use/rest times
        // (the mini-program settings screens update them through LiteAppInit) and its rest page. Before the package
        // games, whose engine adds its callback to the time manager when it is made.
        BbLiteApp.getInstance().setAntiAddiction(AntiAddiction.create().setMonitorTimeCallback(LiteAppInit.instance.monitorTimeCallback))
        LiteAppInit.instance.updateMonitorTime()
        // The ads of package games and own mini-programs, before the apps whose init loads them.
        BbLiteApp.getInstance().setPackageAd(PackageAd.create().setAdCallback(LiteAppAdBusinessCallback))
            .setOwnLiteAd(OwnLiteAd.create().setAdBusinessCallback(LiteAppAdBusinessCallback))
        // Package games: the engine answers its host questions through LiteAppInit's callbacks and services.
        BbLiteApp.getInstance().setPackageApp(LiteAppInit.instance.buildPackageApp())
        // The tasks every lite-app open runs first (with its LiteAppBean): the reward gate of a VIP
        // package for non-members, then that of a free-reward package. A gate that does not take the
        // open over lets it go on; one that does goes on itself once the reward ad is watched.
        BbLiteApp.getInstance()
            .setTask { chain, extras -> if (!RewardAdService.productReward.runTaskChain(chain, *extras)) chain.next() }
            .setTask { chain, extras -> if (!RewardAdService.productFreeReward.runTaskChain(chain, *extras)) chain.next() }
        // Own mini-programs (type 1): each runs in a ":game" process on the system WebView; init
        // updates the mini-program framework in the main process and registers the network and
        // ads in a mini-program process.
        BbLiteApp.getInstance().setOwnLiteApp(
            OwnLiteApp.create().setWebViewFactory(OwnLiteAppOsWebView.createWebViewFactory(application))
                .setContext(application).init()
        )
    }

    /**
     * Every process, last in onCreate: the activity and process lifecycle observers.
     */
    fun applyHooks() {
        app.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks())
        ProcessLifecycleObserver.register()
    }
}
