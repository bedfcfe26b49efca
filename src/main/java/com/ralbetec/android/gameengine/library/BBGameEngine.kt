package com.ralbetec.android.gameengine.library

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import android.os.Messenger
import android.view.ViewGroup
import com.ralbetec.android.antiaddiction.IAntiAddictionListener
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.BaseModule
import com.ralbetec.android.base.ModuleExistException
import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.account.IBusinessAccountService
import com.ralbetec.android.gameengine.base.ad.IAdvertisementService
import com.ralbetec.android.gameengine.base.business.GameEngineUiOptions
import com.ralbetec.android.gameengine.base.business.ifs.IAntiAddictionSettingListener
import com.ralbetec.android.gameengine.base.business.ifs.IBackBtnClickListener
import com.ralbetec.android.gameengine.base.business.ifs.IBusinessService
import com.ralbetec.android.gameengine.base.business.ifs.ICollectionListener
import com.ralbetec.android.gameengine.base.business.ifs.IFeedbackListener
import com.ralbetec.android.gameengine.base.business.ifs.IForbiddenListener
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.gameengine.base.business.ifs.IGameLifeCycleListener
import com.ralbetec.android.gameengine.base.business.ifs.IGameSwitchListener
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager
import com.ralbetec.android.gameengine.base.business.ifs.ILocaleConfiguration
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener
import com.ralbetec.android.gameengine.base.business.ifs.IReportAnalyticsListener
import com.ralbetec.android.gameengine.base.business.ifs.IRequestEventListener
import com.ralbetec.android.gameengine.base.business.ifs.IServiceConnectListener
import com.ralbetec.android.gameengine.base.business.ifs.IServiceGameInfoListener
import com.ralbetec.android.gameengine.base.business.ifs.ISoundForbiddenListener
import com.ralbetec.android.gameengine.base.business.ifs.IViewManager
import com.ralbetec.android.gameengine.base.engine.IEngineInit
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdManager
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayManager
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayService
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.protocolagent.GameProtocolAgentManager
import com.ralbetec.android.protocolagent.ifs.IGameProtocolInterface
import com.ralbetec.android.protocolagent.utils.DeviceUtil
import com.ralbetec.android.util.ProcessUtils

/**
 * 游戏引擎门面类
 * 
 * 提供游戏生命周期管理、广告集成、账号系统等功能的统一入口
 */
class BBGameEngine private constructor(context: Context): BaseModule<Any>(context), IGameEngine {
    
    companion object{
        /**
         * The instance keeps the context from BBModuleManager for as long as this field holds it,
         * and nothing in this class ever clears the field.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var bbGameEngine: BBGameEngine? = null

        @JvmStatic
        fun getInstance() : BBGameEngine {
            if (null == bbGameEngine) {
                synchronized(this){
                    if(null == bbGameEngine) {
                        val context = BBModuleManager.getContext()
                        val gameEngine = BBGameEngine(context)
                        // Assigned before registration so that a ModuleExistException, which is
                        // only printed, still leaves an instance for this call and later calls to
                        // return.
                        bbGameEngine = gameEngine
                        try {
                            // Registration happens inside the lock, so this path hands at most one
                            // instance to BBModuleManager.
                            BBModuleManager.register(gameEngine.moduleName, gameEngine)
                        } catch (e: ModuleExistException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Non-null here because the block above assigns it under the lock and nothing in this
            // class resets it.
            return bbGameEngine!!
        }
    }

    /**
     * init() looks the module up by the same literal "game_engine", so change both together.
     */
    override fun getModuleName(): String = "game_engine"

    override fun desc(): String? =
        if (isDebug) {
            ""
        } else null

    private val MODULE_VERSION = 10000

    override fun getModuleVersion(): Int {
        return MODULE_VERSION
    }

    override fun listDependencies() = arrayOf("")

    /**
     * Nearly every public method forwards to this delegate. The constructor is private and only
     * getInstance builds the class, so all callers share the delegate's state.
     */
    private val delegate = GameEngineImpl()

    /**
     * 初始化游戏引擎模块。
     */
    fun init(isDebugMode: Boolean, iGameProtocolInterface: IGameProtocolInterface): IGameEngine {
        // A module is registered only when nothing is registered under "game_engine" yet. After
        // getInstance has registered this instance, the lookup finds it and nothing is registered
        // twice. A ModuleExistException is printed and init continues.
        try {
            BBModuleManager.getModule("game_engine")
                ?: BBModuleManager.register(this.moduleName, this)
        } catch (e: ModuleExistException) {
            e.printStackTrace()
        }
        // 是否显示log日志
        setDebugMode(isDebugMode)
        // In every other process the update callback taken from the protocol interface is not used
        // by init.
        if (ProcessUtils.isMainProcess()) {
            // 仅在主进程预加载包更新信息
            preloadPackageUpdateInfo(iGameProtocolInterface.gameUpdateCallBack)
        }

        // This runs on every init call and in every process, after the optional preload.
        DeviceUtil.markStartTime()

        // Repeated init calls repeat this and every other step; only the module registration above
        // is skipped once a module exists.
        BBPackManager.getSingleton().init()
        
        // The protocol interface reaches GameProtocolAgentManager last, after the preload request
        // has already gone out with its callback.
        GameProtocolAgentManager.getInstance().setGameProtocolInterface(iGameProtocolInterface)
        // Returns this instance so that configuration calls can chain.
        return this
    }

    /**
     * 设置是否输出调试日志
     *
     * @param setDebug true 时输出调试日志，便于排查问题
     * @return 引擎实例
     */
    fun setDebugMode(setDebug: Boolean): IGameEngine = delegate.setDebugMode(setDebug)

    fun eventPortStart(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?,
    ) {
        // Without data this goes to reportStopEvent; the overload that takes data goes to
        // reportStopEventWithParams.
        delegate.reportStopEvent(gameInfoBean, eventStartTime, eventEndTime, eventCode, eventDesc)
    }

    fun eventPortGamePageStart(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?
    ) {
        // Without data this goes to reportExitEvent; the overload that takes data goes to
        // reportExitEventWithParams.
        delegate.reportExitEvent(gameInfoBean, eventStartTime, eventEndTime, eventCode, eventDesc)
    }

    fun eventPortGameDownload(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?
    ) {
        // Without data this goes to reportPlayEvent; the overload that takes data goes to
        // reportPlayEventWithParams.
        delegate.reportPlayEvent(gameInfoBean, eventStartTime, eventEndTime, eventCode, eventDesc)
    }

    fun eventPortSoDownload(type: String?, json: String?) {
        // Type and json are passed on unchanged, and either may be null.
        delegate.reportMessage(type, json)
    }

    fun eventPortGameError(gameInfoBean: GameInfoBean<*>?, gameError: String?, errorInfo: String?) {
        delegate.reportGameEvent(gameInfoBean, gameError, errorInfo)
    }

    fun eventPortOperate(gameInfoBean: GameInfoBean<*>?, operateInfo: String?) {
        delegate.reportError(gameInfoBean, operateInfo)
    }

    override fun eventPortPlayTime(gameInfoBean: GameInfoBean<*>?, startTime: Long, endTime: Long){
        delegate.eventPortPlayTime(gameInfoBean, startTime, endTime)
    }

    fun eventPortLoadingPageOperate(
        gameInfoBean: GameInfoBean<*>?,
        eventCode: String?,
        data: Map<String, String?>?
    ) {
        delegate.reportEvent(gameInfoBean, eventCode, data)
    }

    fun eventPortGameDownload(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?,
        data: Map<String, String?>?
    ) {
        delegate.reportPlayEventWithParams(
            gameInfoBean,
            eventStartTime,
            eventEndTime,
            eventCode,
            eventDesc,
            data
        )
    }

    fun eventPortGamePageStart(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?,
        data: MutableMap<String, String?>?
    ) {
        delegate.reportExitEventWithParams(
            gameInfoBean,
            eventStartTime,
            eventEndTime,
            eventCode,
            eventDesc,
            data
        )
    }

    fun eventPortStart(
        gameInfoBean: GameInfoBean<*>?,
        eventStartTime: Long,
        eventEndTime: Long,
        eventCode: String?,
        eventDesc: String?,
        data: MutableMap<String, String?>?
    ) {
        delegate.reportStopEventWithParams(
            gameInfoBean,
            eventStartTime,
            eventEndTime,
            eventCode,
            eventDesc,
            data
        )
    }

    /**
     * 初始化游戏引擎（使用 engineType）
     *
     * @param engineType 引擎类型
     * @return 初始化是否成功，未注册该类型的初始化器时返回 false
     */
    fun initGameEngine(engineType: Int): Boolean {
        // getEngineInit gives null when no initializer is registered for engineType, and then
        // nothing runs and false is returned.
        val engineInit: IEngineInit? = getEngineInit(engineType)
        // If the registered initializer is Cocos2dxEngineInit, the result is always true, and
        // calls after the first return at once.
        return engineInit?.init() ?: false
    }

    /**
     * 获取当前进程的游戏信息
     *
     * @return 当前游戏信息
     */
    override fun getCurrentProcessGameInfo(): GameInfoBean<*>? =
        delegate.getCurrentProcessGameInfo()

    /**
     * 启动指定游戏
     *
     * @param gameId 游戏 ID
     */
    fun openGame(gameId: String?) {
        delegate.startGame(gameId)
    }

    /**
     * 查询游戏是否正在运行
     *
     * @param gameId 游戏 ID
     * @return true 表示正在运行，false 表示未运行
     */
    fun isGameRunning(gameId: String?): Boolean = delegate.hasGameProcess(gameId)
    
    /**
     * 获取游戏进程的通信 Messenger
     *
     * @param gameId 游戏 ID
     * @return 通信 Messenger
     */
    fun getGameProcessMessenger(gameId: String?): Messenger? =
        delegate.getGameMessenger(gameId)
    
    /**
     * 注册业务服务
     *
     * @param mBusinessService 业务服务实例
     */
    fun registerBusinessService(mBusinessService: IBusinessService?) {
        // Passing null is forwarded to setBusinessService as null; unRegisterBusinessService uses
        // clearBusinessService instead.
        delegate.setBusinessService(mBusinessService)
    }
    
    /**
     * 注销业务服务
     */
    fun unRegisterBusinessService() {
        delegate.clearBusinessService()
    }
    
    /**
     * 获取业务服务实例
     *
     * @return 业务服务实例
     */
    fun getBusinessService(): IBusinessService? =
        delegate.getBusinessService()
    
    // ==================== 游戏引擎 API ====================
    
    /**
     * 获取游戏引擎类型
     *
     * @return 游戏引擎类型
     */
    fun getGameEngineType(): Int = delegate.getEngineType()

    /**
     * Reads the flag that setDebugMode stores, which init sets again on every call.
     */
    override fun isDebugMode(): Boolean = delegate.isDebugMode()
    
    /**
     * 获取引擎初始化器
     *
     * @param engineType 引擎类型
     * @return 自定义的引擎初始化接口
     */
    fun getEngineInit(engineType: Int): IEngineInit? =
        delegate.getEngineInit(engineType)
    
    /**
     * 注册引擎初始化器
     *
     * @param engineType 引擎类型
     * @param engineInit 引擎初始化器
     * @return 引擎实例
     */
    override fun registerGameEngineInit(engineType: Int, engineInit: IEngineInit): IGameEngine =
        delegate.registerGameEngineInit(engineType, engineInit)
    
    // ==================== 广告 API ====================
    
    /**
     * 获取广告服务
     *
     * @return 广告服务实例，未配置时返回 null
     */
    fun getAdsService(): IAdvertisementService? =
        delegate.getAdvertisementService()
    
    /**
     * 配置广告服务
     *
     * @param advertisementService 广告服务实例
     * @return 引擎实例
     */
    fun supportAdvertisements(advertisementService: IAdvertisementService?): IGameEngine =
        delegate.setAdvertisementService(advertisementService)

    override fun getGameRewardAdManager(): IGameRewardAdManager? =
        delegate.getGameRewardAdManager()

    override fun getGameRewardAdService(): IGameRewardAdService? =
        delegate.getGameRewardAdService()

    /**
     * 配置激励广告服务
     *
     * @param gameRewardAdService 激励广告服务
     * @return 引擎实例
     */
    fun registerGameRewardAdService(gameRewardAdService: IGameRewardAdService?): IGameEngine? =
        delegate.setGameRewardAdService(gameRewardAdService)
    
    // ==================== 账号 API ====================

    /**
     * 获取业务账号服务
     *
     * @return 业务账号服务实例，未配置时返回 null
     */
    fun getBusinessAccountService(): IBusinessAccountService? =
        delegate.getBusinessAccountService()
    
    /**
     * 配置业务账号服务
     *
     * @param businessAccountService 业务账号服务实例
     * @return 引擎实例
     */
    fun registerBusinessAccountService(businessAccountService: IBusinessAccountService?): IGameEngine =
        delegate.setBusinessAccountService(businessAccountService)
    
    /**
     * 配置年龄分组（用于游戏适配）
     *
     * @param ageGroup 年龄分组
     * @return 引擎实例
     */
    fun setAgeGroup(ageGroup: String?): IGameEngine =
        delegate.setUserIdentifier(ageGroup)
    
    // ==================== 生命周期回调 API ====================
    
    /**
     * 获取游戏生命周期监听器
     *
     * @return 生命周期监听器，未配置时返回 null
     */
    fun getGameLifeCycleListener(): IGameLifeCycleListener? =
        delegate.getGameLifeCycleListener()
    
    /**
     * 配置游戏生命周期监听器
     *
     * @param gameLifeCycleListener 生命周期监听器
     * @return 引擎实例
     */
    fun setGameLifeCycleListener(gameLifeCycleListener: IGameLifeCycleListener?): IGameEngine =
        delegate.setGameLifeCycleListener(gameLifeCycleListener)
    
    // ==================== 运行环境标识 API ====================
    
    /**
     * 声明当前进程所运行的游戏
     *
     * @param gameInfoBean 当前进程的游戏信息
     */
    fun setCurrentProcessGameInfo(gameInfoBean: GameInfoBean<*>?) {
        delegate.setCurrentGameInfo(gameInfoBean)
    }
    
    /**
     * 标记当前是否为高性能手机
     *
     * 用于游戏适配不同性能等级的设备
     *
     * @param highPerformancePhone true 表示高性能手机，false 表示普通手机
     * @return 引擎实例
     */
    fun setHighPerformancePhone(highPerformancePhone: Boolean): IGameEngine =
        delegate.setHighRamDevice(highPerformancePhone)
    
    /**
     * 查询当前是否为高性能手机
     *
     * @return true 表示高性能手机，false 表示普通手机
     */
    fun isHighPerformancePhone(): Boolean = delegate.isHighRamDevice()
    
    /**
     * 声明当前是否为海外应用
     *
     * @param isOverseaApp true 表示海外应用
     * @return 引擎实例
     */
    fun setIsOverseaApp(isOverseaApp: Boolean): IGameEngine =
        delegate.setSkipAntiAddiction(isOverseaApp)
    
    /**
     * 查询当前是否为海外应用
     *
     * @return true 表示海外应用
     */
    fun isOverseaApp(): Boolean = delegate.isSkipAntiAddiction()
    
    /**
     * 记录打开游戏是否成功
     *
     * @param openGameSuccess true 表示打开游戏成功
     */
    fun setOpenGameSuccess(openGameSuccess: Boolean) {
        // The flag goes to refreshLastPlayTime, while getOpenGameSuccessTime reads the delegate's
        // getLastPlayTime.
        delegate.refreshLastPlayTime(openGameSuccess)
    }
    
    /**
     * 查询打开游戏成功的时间
     *
     * @return 上次打开游戏成功的时间
     */
    fun getOpenGameSuccessTime(): Long = delegate.getLastPlayTime()
    
    fun getUiOptions(): GameEngineUiOptions? =
        delegate.getUiOptions()
    fun setUiOption(uiOptions: GameEngineUiOptions?): IGameEngine =
        delegate.setUiOptions(uiOptions)
    
    /**
     * 配置自定义 UI 管理器
     *
     * @param viewManager 自定义 UI 管理器
     * @return 引擎实例
     */
    fun registerViewManager(viewManager: IViewManager?): IGameEngine? =
        delegate.setViewManager(viewManager)

    /**
     * 配置返回按钮点击监听器
     *
     * @param backBtnClickListener 返回按钮点击监听器
     * @return 引擎实例
     */
    fun registerBackBtnListener(backBtnClickListener: IBackBtnClickListener?): IGameEngine? =
        delegate.setBackBtnClickListener(backBtnClickListener)
    
    /**
     * 配置反馈弹窗监听器
     *
     * @param feedbackListener 反馈弹窗监听器
     * @return 引擎实例
     */
    fun registerFeedbackListener(feedbackListener: IFeedbackListener?): IGameEngine? =
        delegate.setFeedbackListener(feedbackListener)
    
    fun getFeedbackListener(): IFeedbackListener? =
        delegate.getFeedbackListener()
    
    /**
     * 配置游戏禁用功能监听器
     *
     * @param forbiddenListener 游戏禁用功能监听器
     * @return 引擎实例
     */
    fun registerForbiddenListener(forbiddenListener: IForbiddenListener?): IGameEngine? =
        delegate.setForbiddenListener(forbiddenListener)
    
    fun getForbiddenListener(): IForbiddenListener? =
        delegate.getForbiddenListener()

    /**
     * 禁用游戏
     *
     * @param gameInfoBean 游戏信息
     */
    fun forbidden(gameInfoBean: GameInfoBean<*>?) {
        delegate.notifyForbiddenGame(gameInfoBean)
    }

    /**
     * 配置服务游戏信息监听器
     *
     * @param serviceGameInfoListener 服务游戏信息监听器
     * @return 引擎实例
     */
    fun registerPackageInfoListener(serviceGameInfoListener: IServiceGameInfoListener?): IGameEngine? =
        delegate.setServiceGameInfoListener(serviceGameInfoListener)
    
    /**
     * 通知服务游戏信息
     *
     * @param serviceId 服务 ID
     * @param gameInfo 游戏信息
     */
    fun updatePackageInfo(serviceId: String?, gameInfo: GameInfoBean<*>?) {
        delegate.notifyServiceGameInfo(serviceId, gameInfo)
    }
    
    /**
     * 预加载服务器包信息更新
     *
     * @param packageUpdateCallBack 包信息更新回调
     */
    fun preloadPackageUpdateInfo(packageUpdateCallBack: IGameUpdateCallBack?) {
        // init calls this only in the main process, but callers may also invoke it directly from
        // any process.
        delegate.checkPackageUpdate(packageUpdateCallBack)
    }
    /**
     * 查询游戏是否被禁用
     *
     * @param gameId 游戏 ID
     * @return true 表示被禁用，false 表示未被禁用
     */
    fun isGameForbidden(gameId: String?): Boolean = delegate.isForbidden(gameId)
    
    // ==================== 游戏下载 API ====================
    
    /**
     * 查询游戏下载是否由自身控制
     *
     * @return true 表示由自身控制
     */
    fun isGameDownloadingBySelf(): Boolean = delegate.isGameSwitchOn()


    // ==================== 游戏加载 API ====================
    fun isGameLoadingBySelf(): Boolean = delegate.isGameSwitchAvailable()
    
    override fun setGameProductInfo(gameProductInfo: GameProductInfoBean?): IGameEngine? =
        delegate.setGameProductInfo(gameProductInfo)
    
    override fun getGameProductInfo(): GameProductInfoBean? =
        delegate.getGameProductInfo()
    
    // ==================== URL 配置 API ====================
    
    /**
     * 获取基础 URL
     *
     * @return 基础 URL
     */
    fun getBaseUrl(): String? = delegate.getAgreementUrl()
    
    /**
     * 获取媒体的基础 URL
     *
     * @return 媒体基础 URL
     */
    fun getMediaBaseUrl(): String? = delegate.getHelpUrl()
    
    /**
     * 获取视频信息接口 URL
     *
     * @return 视频信息接口 URL
     */
    fun getApiGetVideoInfo(): String? = delegate.getPrivacyUrl()
    
    /**
     * 获取包下载接口 URL
     *
     * @return 包下载接口 URL
     */
    fun getApiGetPackageDownloadUrl(): String? = delegate.getStaticUrl()
    
    /**
     * 获取素材数据接口 URL
     *
     * @return 素材数据接口 URL
     */
    fun getApiGetMaterialsData(): String? = delegate.getCacheUrl()
    
    /**
     * 获取包信息更新接口 URL
     *
     * @return 包信息更新接口 URL
     */
    fun getApiGetPackageUpdate(): String? = delegate.getServiceUrl()
    
    /**
     * 获取包信息数据接口 URL
     *
     * @return 包信息数据接口 URL
     */
    fun getApiGetPackageInfoData(): String? = delegate.getCdnUrl()
    
    /**
     * 设置基础 URL
     *
     * @param baseUrl 基础 URL
     * @return 引擎实例
     */
    fun setBaseUrl(baseUrl: String?): IGameEngine =
        delegate.setAgreementUrl(baseUrl)
    
    /**
     * 设置媒体的基础 URL
     *
     * @param mediaBaseUrl 媒体基础 URL
     * @return 引擎实例
     */
    fun setMediaBaseUrl(mediaBaseUrl: String?): IGameEngine =
        delegate.setHelpUrl(mediaBaseUrl)
    
    /**
     * 设置视频信息接口 URL
     *
     * @param apiGetVideoInfo 视频信息接口 URL
     * @return 引擎实例
     */
    fun setApiGetVideoInfo(apiGetVideoInfo: String?): IGameEngine =
        delegate.setPrivacyUrl(apiGetVideoInfo)
    
    /**
     * 设置包下载接口 URL
     *
     * @param apiGetPackageDownloadUrl 包下载接口 URL
     * @return 引擎实例
     */
    fun setApiGetPackageDownloadUrl(apiGetPackageDownloadUrl: String?): IGameEngine =
        delegate.setStaticUrl(apiGetPackageDownloadUrl)
    
    /**
     * 设置包信息接口 URL
     *
     * @param apiGetPackageInfoData 包信息接口 URL
     * @return 引擎实例
     */
    fun setApiGetPackageInfoData(apiGetPackageInfoData: String?): IGameEngine =
        delegate.setCdnUrl(apiGetPackageInfoData)
    
    /**
     * 设置素材数据接口 URL
     *
     * @param apiGetMaterialsData 素材数据接口 URL
     * @return 引擎实例
     */
    fun setApiGetMaterialsData(apiGetMaterialsData: String?): IGameEngine =
        delegate.setCacheUrl(apiGetMaterialsData)
    
    /**
     * 设置包信息更新接口 URL
     *
     * @param apiGetPackageInfoData 包信息更新接口 URL
     * @return 引擎实例
     */
    fun setApiGetPackageUpdate(apiGetPackageInfoData: String?): IGameEngine =
        delegate.setServiceUrl(apiGetPackageInfoData)

    override fun switchDynamicHost(host: String?): String? =
        delegate.switchDynamicHost(host)
    
    /**
     * 注册请求事件回调监听
     *
     * @param requestEventListener 请求事件回调
     * @return 引擎实例
     */
    fun registerRequestEventListener(requestEventListener: IRequestEventListener?): IGameEngine =
        delegate.setRequestEventListener(requestEventListener)
    
    /**
     * 获取请求事件回调监听
     *
     * @return 请求事件回调
     */
    fun getRequestEventListener(): IRequestEventListener? =
        delegate.getRequestEventListener()
    
    /**
     * 回调游戏
     *
     * @param gameId 游戏 ID
     * @param eventType 事件类型
     * @param code 事件码
     * @param msg 事件消息
     */
    fun callGameCallback(gameId: String?, eventType: String?, code: String?, msg: String?) {
        delegate.notifyGameCallback(gameId, eventType, code, msg)
    }
    
    /**
     * 配置本地化设置
     *
     * @param localeConfiguration 本地化设置
     * @return 引擎实例
     */
    fun registerLocalConfiguration(localeConfiguration: ILocaleConfiguration?): IGameEngine =
        delegate.setLocaleConfiguration(localeConfiguration)
    
    /**
     * 获取本地化设置
     *
     * @return 本地化设置
     */
    override fun getLocalConfiguration(): ILocaleConfiguration? =
        delegate.getLocalConfiguration()
    
    /**
     * 注册防沉迷设置监听器
     *
     * @param confirmGameAccountListener 防沉迷设置监听器
     * @return 引擎实例
     */
    fun registerAntiAddictionSettingListener(confirmGameAccountListener: IAntiAddictionSettingListener?): IGameEngine? =
        delegate.setAntiAddictionSettingListener(confirmGameAccountListener)

    /**
     * 获取防沉迷设置监听器
     *
     * @return 防沉迷设置监听器
     */
    fun getAntiAddictionSettingListener(): IAntiAddictionSettingListener? =
        delegate.getAntiAddictionSettingListenerValue()
    
    /**
     * 查询是否可以显示 CapMenu
     *
     * @return true 表示可以显示
     */
    fun canShowCapMenu(): Boolean = delegate.isGameEnabled()
    
    /**
     * 配置是否可以显示 CapMenu
     *
     * @param canShowCapMenu true 表示可以显示
     * @return 引擎实例
     */
    fun setCanShowCapMenu(canShowCapMenu: Boolean): IGameEngine =
        delegate.setGameEnabled(canShowCapMenu)
    
    /**
     * 回调游戏会员中心关闭
     *
     * @param gameId 游戏 ID
     */
    fun callMemberCenterClose(gameId: String?) {
        delegate.notifyMemberChanged(gameId)
    }
    
    /**
     * 处理返回按钮点击
     *
     * @param activity 当前 Activity
     * @param gameId 游戏 ID
     */
    fun clickBtnBack(
        activity: Activity?,
        gameId: String?
    ) {
        delegate.handleBackBtnClick(activity, gameId)
    }
    
    /**
     * 设置游戏的打开回调
     *
     * @param gameId 游戏 ID
     * @param iOpenListener 打开回调
     * @return 引擎实例
     */
    fun setIOpenListener(
        gameId: String?,
        iOpenListener: IOpenListener?
    ): IGameEngine {
        return delegate.registerOpenListener(gameId, iOpenListener)
    }
    
    /**
     * 获取游戏的打开回调
     *
     * @param gameId 游戏 ID
     * @param isNeedRemove true 表示获取后移除
     * @return 打开回调
     */
    fun getIOpenListenerAndRemove(gameId: String?,isNeedRemove: Boolean ): IOpenListener? {
        return delegate.takeOpenListener(gameId, isNeedRemove)
    }
    
    /**
     * 获取年龄分组
     *
     * @return 年龄分组
     */
    fun getAgeGroup(): String? {
        // The age group is kept as the delegate's user identifier, the same value that setAgeGroup
        // writes through setUserIdentifier.
        return delegate.getUserIdentifier()
    }
    
    /**
     * 获取上报数据
     *
     * @param gameId 游戏 ID
     * @return 上报数据
     */
    fun getReportData(gameId: String?): MutableMap<String, String?>? {
        @Suppress("UNCHECKED_CAST")
        return delegate.getReportData(gameId) as MutableMap<String, String?>?
    }
    
    /**
     * 配置上报数据
     *
     * @param gameId 游戏 ID
     * @param params 上报数据
     */
    fun setReportData(
        gameId: String?,
        params: Map<String, String?>?
    ) {
        delegate.putReportData(gameId, params)
    }
    
    /**
     * 获取自定义加载视图管理器
     *
     * @param context 上下文
     * @param parent 父容器
     * @return 加载视图管理器
     */
    fun getCustomLoadingViewManager(context: Context?, parent: ViewGroup?): ILoadingViewManager? {
        return delegate.getLoadingViewManager(context, parent)
    }
    
    /**
     * 获取收藏监听器
     *
     * @return 收藏监听器，未配置时返回 null
     */
    fun getCollectionListener(): ICollectionListener? {
        return delegate.getCollectionListener()
    }
    
    /**
     * 配置收藏监听器
     *
     * @param collectionListener 收藏监听器
     * @return 引擎实例
     */
    fun registerCollectListener(collectionListener: ICollectionListener?): IGameEngine? {
        return delegate.setCollectionListener(collectionListener)
    }
    
    /**
     * 查询游戏是否被收藏
     *
     * @param gameId 游戏 ID
     * @return true 表示已收藏，false 表示未收藏
     */
    fun isGameCollected(gameId: String?): Boolean {
        return delegate.isCollected(gameId)
    }
    
    /**
     * 收藏游戏
     *
     * @param gameInfoBean 游戏信息
     */
    fun collect(gameInfoBean: GameInfoBean<*>?) {
        delegate.handleCollection(gameInfoBean)
    }
    
    /**
     * 获取音频禁用监听器
     *
     * @return 音频禁用监听器，未配置时返回 null
     */
    fun getSoundForbiddenListener(): ISoundForbiddenListener? {
        return delegate.getSoundForbiddenListener()
    }
    
    /**
     * 配置音频禁用监听器
     *
     * @param mSoundForbiddenListener 音频禁用监听器
     * @return 引擎实例
     */
    fun registerSoundForbiddenListener(mSoundForbiddenListener: ISoundForbiddenListener?): IGameEngine? {
        return delegate.setSoundForbiddenListener(mSoundForbiddenListener)
    }
    
    /**
     * 查询游戏广告是否开启
     *
     * @param gameId 游戏 ID
     * @return true 表示开启
     */
    fun isGameAdOpened(gameId: String?): Boolean {
        // Per-game ad state comes from the delegate's isSwitchEnabled for this gameId.
        return delegate.isSwitchEnabled(gameId)
    }
    
    /**
     * 配置游戏切换监听器
     *
     * @param gameSwitchListener 游戏切换监听器
     * @return 引擎实例
     */
    fun registerGameSwitchListener(gameSwitchListener: IGameSwitchListener?): IGameEngine {
        return delegate.setGameSwitchListener(gameSwitchListener)
    }

    // ==================== 试玩 API ====================

    override fun getTryPlayManager(): ITryPlayManager? {
        // There is no setter for the manager in this class; it comes only from the delegate and
        // may be null.
        return delegate.getTryPlayManager()
    }

    /**
     * 获取试玩服务
     *
     * @return 试玩服务
     */
    fun getTryPlayService(): ITryPlayService? {
        return delegate.getTryPlayService()
    }

    /**
     * 配置试玩服务
     *
     * @param tryPlayService 试玩服务
     * @return 引擎实例
     */
    fun registerTryPlayService(tryPlayService: ITryPlayService?): IGameEngine? {
        return delegate.setTryPlayService(tryPlayService)
    }
    
    // ==================== 数据上报 API ====================
    
    fun reportAnalytics(eventName: String?, params: MutableMap<String?, String?>?) {
        // Unlike the eventPort methods, the params map here allows null keys as well as null
        // values.
        delegate.reportAnalytics(eventName, params)
    }
    
    /**
     * 注册数据上报监听器
     *
     * @param iReportAnalyticsListener 数据上报监听器
     * @return 引擎实例
     */
    fun registReportAnalyticsListener(iReportAnalyticsListener: IReportAnalyticsListener?): IGameEngine {
        return delegate.setReportAnalyticsListener(iReportAnalyticsListener)
    }
    
    // ==================== 防沉迷 API ====================
    
    /**
     * 获取防沉迷监听器
     *
     * @return 防沉迷监听器，未配置时返回 null
     */
    public override fun getAntiAddictionListener(): IAntiAddictionListener<GameInfoBean<*>>? {
        @Suppress("UNCHECKED_CAST")
        return delegate.getAntiAddictionListener() as IAntiAddictionListener<GameInfoBean<*>>?
    }
    
    /**
     * 配置防沉迷监听器
     *
     * @param antiAddictionListener 防沉迷监听器
     * @return 引擎实例
     */
    fun setAntiAddictionListener(antiAddictionListener: IAntiAddictionListener<GameInfoBean<*>>?): IGameEngine {
        return delegate.setAntiAddictionListener(antiAddictionListener)
    }
    
    // ==================== IPC 跨进程通信 API ====================
    
    override fun sendMsgToServer(message: Message?, iServiceConnectListener: IServiceConnectListener?) {
        // The game screens send without a listener (BaseActivity.sendMessage).
        delegate.sendMsgToServer(message, iServiceConnectListener)
    }

    /**
     * 释放引擎资源
     */
    override fun release() {

    }
}
