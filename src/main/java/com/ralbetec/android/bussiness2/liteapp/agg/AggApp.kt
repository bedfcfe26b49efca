/*
 * Bridges the lite-app host to the graft SDK. It holds the callbacks and services a host registers
 * through chained setters. `init` wires its own account and protocol adapters into
 * `BBGraftInitHelper`. `open` maps a `LiteAppBean` into a `GraftGameInfoBean`, hands it to
 * `GraftGameOpenHelper`, and relays results to a softly held `OnOpenCallback`. `openGraft` gathers
 * the dependent packs' resource paths into a `Bundle`, records report timing and calls
 * `BBGraftManager.open`. Listeners stored per graft type are consumed once, when a launch goes
 * ahead or a pack file is missing, and companion functions initialise the SDK and hook the
 * `Application`.
 */
package com.ralbetec.android.bussiness2.liteapp.agg

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.jalnoren.bbmodule.system.route.BBRoute
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback
import com.ralbetec.android.business2.liteapp.base.callback.graft.IAggBusinessService
import com.ralbetec.android.business2.liteapp.base.callback.graft.IBusinessGraftCallback
import com.ralbetec.android.business2.liteapp.base.callback.graft.IGraftAccountService
import com.ralbetec.android.business2.liteapp.base.interfaces.IAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftAntiAddictionManager
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftAntiAddictionTimeManagerCallback
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isGraftProcess
import com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftActivityLifecycleCallbacks
import com.ralbetec.android.bussiness2.liteapp.agg.ifs.IGraftOpenListener
import com.ralbetec.android.bussiness2.liteapp.agg.params.GraftGameListenerParams
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.ProcessUtils
import com.ralbetec.jalnoren.graft.BBGraftInitHelper
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl
import com.ralbetec.jalnoren.graft.template.IGraftAccount
import com.ralbetec.jalnoren.graft.template.IGraftCallback
import java.io.File
import java.lang.ref.SoftReference

/**
 * 聚合APP.
 *
 */
class AggApp : IAggApp {


    /**
     * Backs every `graftAccount` query; while null, `logout` does nothing and each account check
     * reports false.
     */
    private var graftAccountService: IGraftAccountService? = null

    private var antiAddictionSettingCallback: OnAntiAddictionSettingCallback? = null

    private var feedbackCallback: OnFeedbackCallback? = null

    private var forbiddenCallback: OnForbiddenCallback? = null

    private var collectionCallback: OnCollectionCallback? = null

    /**
     * Consulted by `graftCallback` for protocol handling and headers; while unset,
     * `dispatchProtocolWithHeader` returns false and `getHeader` returns an empty map.
     */
    private var businessGraftCallback: IBusinessGraftCallback? = null

    private var aggBusinessService: IAggBusinessService? = null

    /**
     * `init` passes this to `GraftGameInfoManager.checkPackageUpdate`, so `setDebug` has to run
     * before `init` for the check to see it.
     */
    private var debug: Boolean = false

    /**
     * 上次启动子包的时间，5秒内重复启动会被忽略
     */
    private var lastOpenTime: Long = 0L

    /**
     * Set by `setAgeGroup` and returned unchanged by `getVersionName`; empty until set.
     */
    private var ageGroup: String = ""

    /**
     * 400 × 1024 × 1024 = 419,430,400 bytes; it is never changed here and is only read through
     * `getSizeLimit`.
     */
    private var sizeLimit: Long = 400 * 1024L * 1024L

    /**
     * Starts true, so the first `openGraft` skips the 5-second throttle. `openGraft` clears it
     * once the resource check passes, and `setRefreshPending(true)` can raise it again to force
     * the next launch through.
     */
    private var refreshPending: Boolean = true

    /**
     * Keyed by graft type, so a second listener put for the same type replaces the first; entries
     * leave the map when taken with `del` true.
     */
    private val graftOpenListeners = mutableMapOf<String, IGraftOpenListener>()

    /**
     * Built on first use, which is when `init` registers it with `BBGraftInitHelper` in the main
     * process.
     */
    private val graftCallback: IGraftCallback by lazy {
        object : IGraftCallback {

            override fun dispatchProtocolWithHeader(
                graftType: String, header: MutableMap<Any?, Any?>
            ): Boolean {
                return businessGraftCallback?.handleGraft(graftType, header) ?: false
            }

            override fun notifyEvent(graftType: String?) {
                // Reports play time for the game that `openGraft` last stored in
                // `AggAppReport.currentGameBean`, measured against the current clock, then tells
                // the anti-addiction manager the game ended.
                AggAppReport.apply {
                    this.reportPlayTime(this.currentGameBean, System.currentTimeMillis())
                }

                GraftAntiAddictionManager.onGameDestroyed()
            }

            override fun notifyError(graftType: String?) {
            }

            override fun dispatchProtocol(protocol: String?): String {
                return BBRoute("4").link(protocol).go()
            }

            override fun getHeader(): MutableMap<Any?, Any?> {
                // `toMutableMap` copies the business header, so the SDK gets a map of its own
                // rather than the business callback's instance.
                return businessGraftCallback?.getHeader()?.toMutableMap() ?: mutableMapOf()
            }

        }
    }

    /**
     * Adapts `graftAccountService` to the SDK account interface; `isAccountReady` is answered by
     * real-name verification.
     */
    private val graftAccount: IGraftAccount by lazy {
        object : IGraftAccount {
            override fun logout() {
                graftAccountService?.logout()
            }

            override fun isAccountReady(): Boolean {
                return graftAccountService?.isRealNameVerified() ?: false
            }

            override fun isLogin(): Boolean {
                return graftAccountService?.isLogin() ?: false
            }

            override fun isVip(): Boolean {
                return graftAccountService?.isVip() ?: false
            }
        }
    }

    /**
     * Builds `<filesDir>/graft_resource/<graftType>/` with a trailing separator; for type `abc`
     * that is `.../files/graft_resource/abc/`. An empty type yields an empty string, which makes
     * the path helpers below return an empty string too. This method does not create the
     * directory.
     */
    override fun getGraftData(graftType: String): String {
        if (graftType.isEmpty()) return ""
        return "${BBModuleManager.getContext().filesDir.absolutePath}${File.separator}graft_resource${File.separator}${graftType}${File.separator}"
    }

    override fun getGraftName(graftType: String): String {
        return GraftGameInfoManager.getGraftGameInfoBeanStr(graftType)
    }

    override fun getVersionName(): String {
        return ageGroup
    }

    fun getSizeLimit(): Long {
        return sizeLimit
    }

    /**
     * Appends `unity/` to the graft data path and creates that directory if needed. Returns an
     * empty string when the type is empty or the directory cannot be made.
     */
    fun getUnityPath(graftType: String): String {
        val gamePath = getGraftData(graftType)
        if (gamePath.isNotEmpty()) {
            val unityDir = "${gamePath}unity${File.separator}"
            if (FileUtils.createOrExistsDir(unityDir)) {
                return unityDir
            }
        }
        return ""
    }

    /**
     * Same scheme as `getUnityPath`, using a `cocos/` subdirectory.
     */
    fun getCocosPath(graftType: String): String {
        val gamePath = getGraftData(graftType)
        if (gamePath.isNotEmpty()) {
            val cocosDir = "${gamePath}cocos${File.separator}"
            if (FileUtils.createOrExistsDir(cocosDir)) {
                return cocosDir
            }
        }
        return ""
    }

    /**
     * Same scheme as `getUnityPath`, using a `game/` subdirectory.
     */
    fun getGamePath(graftType: String): String {
        val gamePath = getGraftData(graftType)
        if (gamePath.isNotEmpty()) {
            val gameDir = "${gamePath}game${File.separator}"
            if (FileUtils.createOrExistsDir(gameDir)) {
                return gameDir
            }
        }
        return ""
    }

    override fun open(context: Context, liteAppBean: LiteAppBean, openCallback: OnOpenCallback) {
        // The lite-app bean carries the pack under the names PackageApp.openApp reads.
        val packageBean = GraftGameInfoBean().apply {
            packageID = liteAppBean.originAppId
            packageIdent = liteAppBean.packageIdent
            packageTitle = liteAppBean.originAppName
            packageDesc = liteAppBean.description
            verticalDefaultUrl = liteAppBean.liteAppIcon
            horizontalDefaultUrl = liteAppBean.loadingBgUrl
            loadingSlogan = liteAppBean.loadingSlogan
            lang = liteAppBean.lang
            packageScence = liteAppBean.packageScene
            isVip = liteAppBean.isVip
            isFreeLimit = liteAppBean.isFreeLimit
            clientTag = liteAppBean.extras
        }
        // Results reach the caller only through this soft reference. If the garbage collector
        // reclaims the callback before the listener fires, the listener returns early and nothing
        // is delivered.
        val openCallbackPtr = SoftReference(openCallback)
        GraftGameOpenHelper.openGraftGame(
            packageBean, liteAppBean.params, liteAppBean.isLoginRequired,
            object : IGraftOpenListener {
                override fun onOpenResultWithParams(
                    openResult: Boolean,
                    openParams: GraftGameListenerParams?,
                    msg: String?
                ) {
                    val callback = openCallbackPtr.get() ?: return
                    // In OnOpenCallback's arity, as the package games report it: the two-argument
                    // onOpenFailed carries a success, the three-argument onOpenSuccess a failure.
                    if (openResult) {
                        callback.onOpenFailed(4, msg)
                    } else if ("error_must_update_or_download" == msg) {
                        callback.onOpenProgress(4, openParams)
                    } else {
                        callback.onOpenSuccess(
                            4, "Unknown", msg
                        )
                    }
                }

                // Reports the finish through `onOpenStatus` while the callback is still reachable.
                override fun onOpenFinished() {
                    val callback = openCallbackPtr.get() ?: return
                    callback.onOpenStatus(4)
                }
            })
    }


    override fun openGraft(context: Context, graftType: String) {
        // Throttle: the body runs only if 5000 ms have passed since the last launch that cleared
        // the resource check, or a refresh is pending. For example, with `lastOpenTime` 10,000 and
        // now 13,000, the gap is 3,000, which is under 5000, so the call is dropped silently
        // unless `refreshPending` is true.
        if (System.currentTimeMillis() - lastOpenTime >= 5000 || refreshPending) {
            val map = Bundle()
            val graftProductManager =
                BBGraftManager.getInstance().getProductManager(graftType)
            // For each dependent pack known to `ResourceManager`, the `Bundle` gets a string array
            // keyed by the pack name. It holds the package path, plus the sound path when that
            // file exists. Packs with an empty name or no resource info are skipped.
            graftProductManager?.dependentPacks?.forEach {
                if (it.isNotEmpty() && ResourceManager.getResourceInfo(it) != null) {
                    val gamePackageList = arrayListOf<String>()
                    val gamePackagePath = ResourceManager.getPackagePath(it)
                    if (gamePackagePath.isNotEmpty() && FileUtils.isFileExists(gamePackagePath)) {
                        gamePackageList.add(gamePackagePath)
                        val soundPackPath = ResourceManager.getSoundPath(it)
                        if (soundPackPath.isNotEmpty() && FileUtils.isFileExists(soundPackPath)) {
                            gamePackageList.add(soundPackPath)
                        }
                        map.putStringArray(it, gamePackageList.toTypedArray())
                        L.d(
                            "子包游戏--GraftGameInfoManager", "sdk 启动参数， $it:   $gamePackageList"
                        )
                    } else {
                        L.d(
                            "子包游戏--GraftGameInfoManager",
                            "启动失败: $it--资源文件不存在，$gamePackagePath"
                        )
                        // A missing package file fails the whole launch and consumes the pending
                        // listener with false.
                        takeGraftOpenListener(graftType, true)?.onOpenResult(false, "文件不存在")
                        // `forEach` is inline, so this returns from `openGraft` itself.
                        // `lastOpenTime` and `refreshPending` stay untouched, so an immediate
                        // retry is not throttled.
                        return
                    }
                }
            }
            // Stamped before the SDK open, so repeated calls within 5 seconds are ignored while
            // the launch proceeds.
            lastOpenTime = System.currentTimeMillis()
            refreshPending = false
            val graftGameBeanStr = GraftGameInfoManager.getGraftGameInfoBeanStr(graftType)
            // When stored info exists, the game is stamped with `openTime`, saved back and made
            // `AggAppReport`'s current game. `notifyEvent` later reports play time from it, and
            // `playStartTime` is set here.
            if (graftGameBeanStr.isNotEmpty()) {
                val graftGameBean =
                    GsonUtils.fromJson(graftGameBeanStr, GraftGameInfoBean::class.java)
                val graftReport = AggAppReport
                graftReport.currentGameBean = graftGameBean
                graftGameBean.openTime = System.currentTimeMillis()
                GraftGameInfoManager.saveGraftGameInfoBean(graftType, graftGameBean)
                graftReport.playStartTime = System.currentTimeMillis()
                graftReport.reportStartup(graftGameBean, "子包加载-开始加载", 0L, "")
            }
            map.putBoolean("KEY_HQY_GRAFT_VIDEO_TOP_RIGHT_FUNCTION_SHOW", false)
            map.putBoolean("KEY_COLORING_GRAFT_SKIP_GIFT", true)
            BBGraftManager.open(context, graftType, map)
            // The listener hears success as soon as `BBGraftManager.open` returns.
            takeGraftOpenListener(graftType, true)?.onOpenResult(true, "")
        }
    }

    /**
     * Only asks the SDK to refresh VIP state; nothing held by this class is reset.
     */
    override fun close() {
        BBGraftManagerImpl.getInstance()
            .refreshVipState()
    }

    /**
     * Anti-addiction hooks are installed only in the main process and only when enabled. The UI
     * callback is set only in the graft process. The SDK callback, the account adapter and the
     * package update check are set only in the main process. Returns `this` for chaining.
     */
    override fun init(): IAggApp {
        val graftAntiAddictionManager = GraftAntiAddictionManager
        if (graftAntiAddictionManager.isAntiAddictionEnabled && ProcessUtils.isMainProcess()) {
            AntiAddictionTimeManagerHelper.getManager()
                .addCallback(GraftAntiAddictionTimeManagerCallback())
            graftAntiAddictionManager.init()
        }
        if (isGraftProcess()) BBGraftInitHelper.setUICallback(
            GraftUICallback()
        )
        if (ProcessUtils.isMainProcess()) {
            BBGraftInitHelper.setGraftCallback(graftCallback)
            BBGraftInitHelper.setAccountCallback(graftAccount)
            GraftGameInfoManager.checkPackageUpdate(debug)
        }
        return this
    }

    override fun setAntiAddictionCallback(callback: OnAntiAddictionSettingCallback): IAggApp {
        this.antiAddictionSettingCallback = callback
        return this
    }

    fun getAntiAddictionSettingCallback(): OnAntiAddictionSettingCallback? {
        return antiAddictionSettingCallback
    }

    override fun setFeedbackCallback(callback: OnFeedbackCallback): IAggApp {
        this.feedbackCallback = callback
        return this
    }

    fun getFeedbackCallback(): OnFeedbackCallback? {
        return feedbackCallback
    }

    override fun setForbiddenCallback(callback: OnForbiddenCallback): IAggApp {
        this.forbiddenCallback = callback
        return this
    }

    fun getForbiddenCallback(): OnForbiddenCallback? {
        return forbiddenCallback
    }

    override fun setCollectionCallback(callback: OnCollectionCallback): IAggApp {
        this.collectionCallback = callback
        return this
    }

    fun getCollectionCallback(): OnCollectionCallback? {
        return collectionCallback
    }

    override fun setBusinessGraftCallback(callback: IBusinessGraftCallback): IAggApp {
        this.businessGraftCallback = callback
        return this
    }

    override fun setBusinessService(service: IAggBusinessService): IAggApp {
        aggBusinessService = service
        return this
    }

    override fun setAgeGroup(ageGroup: String): IAggApp {
        this.ageGroup = ageGroup
        return this
    }

    override fun setAccountService(service: IGraftAccountService): IAggApp {
        this.graftAccountService = service
        return this
    }

    override fun setDebug(value: Boolean): IAggApp {
        this.debug = value
        return this
    }

    override fun isDebug(): Boolean {
        return debug
    }

    fun getAggBusinessService(): IAggBusinessService? {
        return aggBusinessService
    }


    /**
     * Pairs with `openGraft`, which takes and removes this listener when the launch goes ahead or
     * a pack file is missing.
     */
    fun putGraftOpenListener(graftType: String, listener: IGraftOpenListener) {
        graftOpenListeners[graftType] = listener
    }

    /**
     * Returns the listener for the type, or null if there is none. With `del` true it is also
     * removed, so a second take returns null.
     */
    fun takeGraftOpenListener(graftType: String, del: Boolean): IGraftOpenListener? {
        return graftOpenListeners[graftType]?.apply {
            if (del) {
                graftOpenListeners.remove(graftType)
            }
        }
    }

    /**
     * Setting this to true lets the next `openGraft` bypass the 5-second throttle.
     */
    fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    companion object {
        fun create(): IAggApp {
            return AggApp()
        }

        fun initGraftSdk(app: Application, isDebug: Boolean) {
            BBGraftInitHelper.init(app)
            // The SDK's enabled flag receives the debug value passed in.
            BBGraftInitHelper.setEnabled(isDebug)
        }

        fun attachToApplication(app: Application) {
            BBGraftManager.getInstance().onApplicationCreate(app)
            // The activity lifecycle callbacks are registered only in processes the SDK reports as
            // available.
            if (BBGraftManager.isAvailableProcess()) {
                app.registerActivityLifecycleCallbacks(GraftActivityLifecycleCallbacks())
            }
        }
    }


}
