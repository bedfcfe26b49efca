/*
 * Acts as the game engine's single point of configuration and dispatch, holding the listeners and
 * services a host app injects and answering queries from the game side. Most setters store a value
 * and return this for chaining, and getters hand it back. Report calls go to a ReportManager, and
 * URL settings live in the UrlManager singleton. The constructor splits on process: the main
 * process registers an anti-addiction callback and pushes callbacks to game processes over their
 * Messengers, while any other process binds to a messenger service in its own package, retrying
 * each second, and sends through a SendMsgManager. Starting a game finds its process info,
 * launches its activity and stamps the game's last play time.
 */
package com.ralbetec.android.gameengine.library;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameengine.base.account.IBusinessAccountService;
import com.ralbetec.android.gameengine.base.ad.IAdvertisementService;
import com.ralbetec.android.gameengine.base.business.GameEngineUiOptions;
import com.ralbetec.android.gameengine.base.business.ifs.IAntiAddictionSettingListener;
import com.ralbetec.android.gameengine.base.business.ifs.IBackBtnClickListener;
import com.ralbetec.android.gameengine.base.business.ifs.IBusinessService;
import com.ralbetec.android.gameengine.base.business.ifs.ICollectionListener;
import com.ralbetec.android.gameengine.base.business.ifs.IFeedbackListener;
import com.ralbetec.android.gameengine.base.business.ifs.IForbiddenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.business.ifs.IGameLifeCycleListener;
import com.ralbetec.android.gameengine.base.business.ifs.IGameSwitchListener;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.base.business.ifs.ILocaleConfiguration;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IReportAnalyticsListener;
import com.ralbetec.android.gameengine.base.business.ifs.IReportListener;
import com.ralbetec.android.gameengine.base.business.ifs.IRequestEventListener;
import com.ralbetec.android.gameengine.base.business.ifs.IServiceConnectListener;
import com.ralbetec.android.gameengine.base.business.ifs.IServiceGameInfoListener;
import com.ralbetec.android.gameengine.base.business.ifs.ISoundForbiddenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IViewManager;
import com.ralbetec.android.gameengine.base.engine.IEngineInit;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack;
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdManager;
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayManager;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayService;
import com.ralbetec.android.gameengine.library.process.AppProcessInfo;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.gameengine.library.process.ipc.SendMsgManager;
import com.ralbetec.android.gameengine.library.report.ReportManager;
import com.ralbetec.android.gameengine.library.utils.DeviceRamUtils;
import com.ralbetec.android.gameengine.library.utils.GameMemberNotifyUtil;
import com.ralbetec.android.gameprotocol.NetworkConst;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.android.protocolagent.video.VideoActivityLifeCycleManager;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.jalnoren.engine.EngineFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 子包游戏入口
 */
public class GameEngineImpl implements IGameEngine, IReportListener {
    /**
     * Every log line in this class uses this value plus "--BBGameImpl" as its tag.
     */
    private static final String TAG = "子包游戏";
    private GameProductInfoBean gameProductInfo;
    //用游戏id作key
    private ArrayMap openListeners = new ArrayMap();
    private GameEngineUiOptions uiOptions;
    private IAntiAddictionListener antiAddictionListener;
    private IBusinessAccountService businessAccountService;
    private IBusinessService businessService;
    private IAdvertisementService advertisementService;
    private ITryPlayService tryPlayService;
    private IGameRewardAdService gameRewardAdService;
    private ICollectionListener collectionListener;
    private IGameLifeCycleListener gameLifeCycleListener;
    private ISoundForbiddenListener soundForbiddenListener;
    private IForbiddenListener forbiddenListener;
    private IBackBtnClickListener backBtnClickListener;
    private IServiceGameInfoListener serviceGameInfoListener;
    private IGameSwitchListener gameSwitchListener;
    private IReportAnalyticsListener reportAnalyticsListener;
    private IAntiAddictionSettingListener antiAddictionSettingListener;
    private IRequestEventListener requestEventListener;
    private IViewManager viewManager;
    private IFeedbackListener feedbackListener;
    private GameInfoBean currentGameInfo;
    private String userIdentifier;
    private ILocaleConfiguration localeConfiguration;
    private ReportManager reportManager;
    private Disposable bindRetryDisposable;
    /**
     * Worked out once when the object is built: a device reporting 8 GB gives true and one
     * reporting 4 GB gives false. The field initializer does not call updateResourceType; only
     * setHighRamDevice does.
     */
    private boolean highRamDevice = DeviceRamUtils.getTotalMemoryGb(BBModuleManager.getContext()) >= 6.0F;
    /**
     * Kept in step with NetworkConst.isDebug and UrlManager's test-environment flag, but only
     * through setDebugMode.
     */
    private boolean debugMode = false;
    /**
     * Starts as true, so games count as enabled until a host calls setGameEnabled(false).
     */
    private boolean gameEnabled = true;
    private boolean skipAntiAddiction = false;
    /**
     * Milliseconds since the epoch as of the last refreshLastPlayTime call, or 0 if that method
     * has not been called yet.
     */
    private long lastPlayTime = 0;
    /**
     * Built only outside the main process, so it stays null in the main process. sendMsgToServer
     * checks for that null.
     */
    private SendMsgManager sendMsgManager;

    /**
     * Created on the first bind and then reused, so retries and rebinds after a disconnect all
     * share one connection object.
     */
    private ServiceConnection serviceConnection;

    /**
     * 各个游戏引擎初始化类的集合
     */
    private Map<Integer, IEngineInit> engineInits = new ArrayMap<>();

    /**
     * The process check is made once here, so an instance is tied to the process that built it. In
     * the main process no messenger binding is made and sendMsgManager stays null. In a game
     * process the bind starts at once, and messages sent before it connects are handled by
     * SendMsgManager.
     */
    public GameEngineImpl() {
        if (ProcessUtils.isMainProcess()) {
            AntiAddictionTimeManagerHelper.getManager().addCallback(new AntiAddictionTimeManagerCallback());
        } else {
            sendMsgManager = new SendMsgManager();
            bindMessengerService();
        }
        reportManager = new ReportManager();
    }

    public GameEngineUiOptions getUiOptions() {
        return uiOptions;
    }

    public IBackBtnClickListener getBackBtnClickListener() {
        return backBtnClickListener;
    }

    public IGameLifeCycleListener getGameLifeCycleListener() {
        return gameLifeCycleListener;
    }

    @Override
    public IAntiAddictionListener getAntiAddictionListener() {
        return antiAddictionListener;
    }

    public IForbiddenListener getForbiddenListener() {
        return forbiddenListener;
    }

    public IFeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

    public IRequestEventListener getRequestEventListener() {
        return requestEventListener;
    }

    public IAntiAddictionSettingListener getAntiAddictionSettingListenerValue() {
        return antiAddictionSettingListener;
    }

    public IBusinessAccountService getBusinessAccountService() {
        return businessAccountService;
    }

    public IBusinessService getBusinessService() {
        return businessService;
    }

    public IAdvertisementService getAdvertisementService() {
        return advertisementService;
    }

    public ITryPlayService getTryPlayService() {
        return tryPlayService;
    }

    @Override
    public IGameRewardAdService getGameRewardAdService() {
        return gameRewardAdService;
    }

    @Override
    public ILocaleConfiguration getLocalConfiguration() {
        return localeConfiguration;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * Probes EngineFactory in a fixed order. If engine 1 exists the result is 0, even when engine
     * 2 also exists. If only engine 2 exists the result is 2, and if neither exists it is -1. The
     * returned code for engine 1 does not match its factory key.
     */
    public int getEngineType() {
        if (EngineFactory.getEngine(1) != null) {
            return 0;
        } else if (EngineFactory.getEngine(2) != null) {
            return 2;
        }
        return -1;
    }

    /**
     * Returns null when no IViewManager has been set, so callers must be ready to run without a
     * loading view.
     */
    public ILoadingViewManager getLoadingViewManager(Context context, ViewGroup group) {
        if (viewManager != null) {
            return viewManager.createLoadingView(context, group);
        }
        return null;
    }

    /**
     * Each getter/setter pair below only reads or writes one UrlManager field, under the name used
     * on that line. The values live in that process-wide singleton, not in this object, so a
     * setter here changes what every other UrlManager user sees.
     */
    public String getHelpUrl() {
        return UrlManager.getInstance().getMediaDataHost();
    }

    public IGameEngine setHelpUrl(String url) {
        UrlManager.getInstance().setMediaDataHost(url);
        return this;
    }

    public String getCacheUrl() {
        return UrlManager.getInstance().getMaterialsPath();
    }

    public IGameEngine setCacheUrl(String url) {
        UrlManager.getInstance().setMaterialsPath(url);
        return this;
    }

    public String getStaticUrl() {
        return UrlManager.getInstance().getPackageFilePath();
    }

    public IGameEngine setStaticUrl(String url) {
        UrlManager.getInstance().setPackageFilePath(url);
        return this;
    }

    public String getCdnUrl() {
        return UrlManager.getInstance().getPackageInfoPath();
    }

    public IGameEngine setCdnUrl(String url) {
        UrlManager.getInstance().setPackageInfoPath(url);
        return this;
    }

    public String getServiceUrl() {
        return UrlManager.getInstance().getCheckUpdatePath();
    }

    public IGameEngine setServiceUrl(String url) {
        UrlManager.getInstance().setCheckUpdatePath(url);
        return this;
    }

    public String getPrivacyUrl() {
        return UrlManager.getInstance().getPlayUrlPath();
    }

    public IGameEngine setPrivacyUrl(String url) {
        UrlManager.getInstance().setPlayUrlPath(url);
        return this;
    }

    public String getAgreementUrl() {
        return UrlManager.getInstance().getPackageDataHost();
    }

    public IGameEngine setAgreementUrl(String url) {
        UrlManager.getInstance().setPackageDataHost(url);
        return this;
    }

    @Override
    public GameInfoBean getCurrentProcessGameInfo() {
        return currentGameInfo;
    }

    @Override
    public IGameRewardAdManager getGameRewardAdManager() {
        return GameRewardAdManager.INSTANCE;
    }

    @Override
    public ITryPlayManager getTryPlayManager() {
        return TryPlayManager.INSTANCE;
    }

    public ICollectionListener getCollectionListener() {
        return collectionListener;
    }

    public ISoundForbiddenListener getSoundForbiddenListener() {
        return soundForbiddenListener;
    }

    /**
     * Keyed by engine type. Registering again with the same type replaces the earlier initializer.
     */
    @Override
    public IGameEngine registerGameEngineInit(int engineType, IEngineInit engineInit) {
        engineInits.put(engineType, engineInit);
        return this;
    }

    /**
     * Returns null for an engine type that was never registered.
     */
    public IEngineInit getEngineInit(int engineType) {
        return engineInits.get(engineType);
    }

    public IGameEngine setViewManager(IViewManager viewManager) {
        this.viewManager = viewManager;
        return this;
    }

    public IGameEngine setAntiAddictionListener(IAntiAddictionListener antiAddictionListener) {
        this.antiAddictionListener = antiAddictionListener;
        return this;
    }

    public IGameEngine setUiOptions(GameEngineUiOptions uiOptions) {
        this.uiOptions = uiOptions;
        return this;
    }

    public IGameEngine setLocaleConfiguration(ILocaleConfiguration localeConfiguration) {
        this.localeConfiguration = localeConfiguration;
        return this;
    }

    public IGameEngine setBusinessAccountService(IBusinessAccountService businessAccountService) {
        this.businessAccountService = businessAccountService;
        return this;
    }

    /**
     * Unlike most setters here this one returns void, so it cannot sit in a setter chain.
     * clearBusinessService below sets the same field back to null.
     */
    public void setBusinessService(IBusinessService businessService) {
        this.businessService = businessService;
    }

    public void clearBusinessService() {
        businessService = null;
    }

    public IGameEngine setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
        return this;
    }

    public IGameEngine setAdvertisementService(IAdvertisementService advertisementService) {
        this.advertisementService = advertisementService;
        return this;
    }

    public IGameEngine setTryPlayService(ITryPlayService tryPlayService) {
        this.tryPlayService = tryPlayService;
        return this;
    }

    public IGameEngine setGameRewardAdService(IGameRewardAdService gameRewardAdService) {
        this.gameRewardAdService = gameRewardAdService;
        return this;
    }

    public IGameEngine setCollectionListener(ICollectionListener collectionListener) {
        this.collectionListener = collectionListener;
        return this;
    }

    /**
     * The video lifecycle bridge is installed only while a lifecycle listener is present. Passing
     * null removes the bridge from VideoActivityLifeCycleManager as well as clearing the field.
     */
    public IGameEngine setGameLifeCycleListener(IGameLifeCycleListener gameLifeCycleListener) {
        this.gameLifeCycleListener = gameLifeCycleListener;
        if (gameLifeCycleListener != null) {
            VideoActivityLifeCycleManager.getInstance().setListener(new VideoActivityLifeCycleListener());
        } else {
            VideoActivityLifeCycleManager.getInstance().setListener(null);
        }
        return this;
    }

    public IGameEngine setSoundForbiddenListener(ISoundForbiddenListener soundForbiddenListener) {
        this.soundForbiddenListener = soundForbiddenListener;
        return this;
    }

    public IGameEngine setForbiddenListener(IForbiddenListener forbiddenListener) {
        this.forbiddenListener = forbiddenListener;
        return this;
    }

    public IGameEngine setBackBtnClickListener(IBackBtnClickListener backBtnClickListener) {
        this.backBtnClickListener = backBtnClickListener;
        return this;
    }

    public IGameEngine setServiceGameInfoListener(IServiceGameInfoListener serviceGameInfoListener) {
        this.serviceGameInfoListener = serviceGameInfoListener;
        return this;
    }

    public IGameEngine setGameSwitchListener(IGameSwitchListener gameSwitchListener) {
        this.gameSwitchListener = gameSwitchListener;
        return this;
    }

    public IGameEngine setReportAnalyticsListener(IReportAnalyticsListener reportAnalyticsListener) {
        this.reportAnalyticsListener = reportAnalyticsListener;
        return this;
    }

    public IGameEngine setAntiAddictionSettingListener(IAntiAddictionSettingListener antiAddictionSettingListener) {
        this.antiAddictionSettingListener = antiAddictionSettingListener;
        return this;
    }

    public IGameEngine setRequestEventListener(IRequestEventListener requestEventListener) {
        this.requestEventListener = requestEventListener;
        return this;
    }

    public IGameEngine setFeedbackListener(IFeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    public void setCurrentGameInfo(GameInfoBean gameInfo) {
        currentGameInfo = gameInfo;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Changes global state beyond this object: NetworkConst.isDebug and UrlManager's
     * test-environment switch take the same value at once.
     */
    public IGameEngine setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        NetworkConst.isDebug = debugMode;
        UrlManager.getInstance().setUseTestEnvironment(debugMode);
        return this;
    }

    public boolean isSkipAntiAddiction() {
        return skipAntiAddiction;
    }

    public IGameEngine setSkipAntiAddiction(boolean skipAntiAddiction) {
        this.skipAntiAddiction = skipAntiAddiction;
        return this;
    }

    /**
     * Overrides the value measured from RAM and pushes the matching resource type to BBPackManager
     * right away.
     */
    public IGameEngine setHighRamDevice(boolean highRamDevice) {
        this.highRamDevice = highRamDevice;
        updateResourceType();
        return this;
    }

    public boolean isHighRamDevice() {
        return highRamDevice;
    }

    /**
     * Treats an empty id, or the absence of a forbidden listener, as "not forbidden", so games run
     * unless a host listener says otherwise.
     */
    public boolean isForbidden(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        if (forbiddenListener == null) {
            return false;
        }
        return forbiddenListener.isForbidden(gameId);
    }

    /**
     * Follows the same rule as isForbidden: an empty id or no collection listener counts as not
     * collected.
     */
    public boolean isCollected(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        if (collectionListener == null) {
            return false;
        }
        return collectionListener.isCollected(gameId);
    }

    /**
     * Reads the current state through BBGameEngine.getInstance().isGameCollected and not through
     * isCollected here. An already collected game reports onCollectionChanged with just its id,
     * and any other game is passed whole to onCollectionGameClick.
     */
    public void handleCollection(GameInfoBean gameInfo) {
        if (gameInfo == null || collectionListener == null) {
            return;
        }
        if (BBGameEngine.getInstance().isGameCollected(gameInfo.id)) {
            collectionListener.onCollectionChanged(gameInfo.id);
        } else {
            collectionListener.onCollectionGameClick(gameInfo);
        }
    }

    /**
     * Does nothing when no host listener is set, so any default back handling is left to the
     * caller.
     */
    public void handleBackBtnClick(Activity activity, String gameId) {
        if (backBtnClickListener == null) {
            return;
        }
        backBtnClickListener.onBackBtnClick(activity, gameId);
    }

    /**
     * Maps the RAM flag to one of two resource type strings for BBPackManager: "X4" when true and
     * "X2" when false.
     */
    private void updateResourceType() {
        if (isHighRamDevice()) {
            BBPackManager.getInstance().setResourceType("X4");
        } else {
            BBPackManager.getInstance().setResourceType("X2");
        }
    }

    /**
     * The report methods from here down hand work to the single ReportManager built in the
     * constructor. The variants without params call their WithParams twin with a null map.
     */
    public Map getReportData(String gameId) {
        return reportManager.getReportData(gameId);
    }

    public void putReportData(String gameId, Map params) {
        reportManager.putReportData(gameId, params);
    }

    public void reportPlayEvent(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource) {
        reportPlayEventWithParams(gameInfo, duration, enterTimestamp, enterFrom, enterSource, null);
    }

    public void reportPlayEventWithParams(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource, Map params) {
        reportManager.reportPlayEvent(gameInfo, duration, enterTimestamp, enterFrom, enterSource, params);
    }

    public void reportExitEvent(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource) {
        reportExitEventWithParams(gameInfo, duration, enterTimestamp, enterFrom, enterSource, null);
    }

    public void reportExitEventWithParams(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource, Map params) {
        reportManager.reportExitEvent(gameInfo, duration, enterTimestamp, enterFrom, enterSource, params);
    }

    public void reportStopEvent(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource) {
        reportStopEventWithParams(gameInfo, duration, enterTimestamp, enterFrom, enterSource, null);
    }

    public void reportStopEventWithParams(GameInfoBean gameInfo, long duration, long enterTimestamp, String enterFrom, String enterSource, Map params) {
        reportManager.reportStopEvent(gameInfo, duration, enterTimestamp, enterFrom, enterSource, params);
    }

    @Override
    public void eventPortPlayTime(GameInfoBean gameInfo, long timestamp, long duration) {
        reportManager.eventPortPlayTime(gameInfo, timestamp, duration);
    }

    public void reportEvent(GameInfoBean gameInfo, String eventName, Map params) {
        reportManager.reportEvent(gameInfo, eventName, params);
    }

    public void reportGameEvent(GameInfoBean gameInfo, String from, String to) {
        reportManager.reportGameEvent(gameInfo, from, to);
    }

    /**
     * Unlike the other report calls this one skips ReportManager and goes to the host's analytics
     * listener. With no listener the event is dropped without notice.
     */
    public void reportAnalytics(String eventName, Map params) {
        if (reportAnalyticsListener == null) {
            return;
        }
        reportAnalyticsListener.onReportEvent(eventName, params);
    }

    public void reportError(GameInfoBean gameInfo, String errorMsg) {
        reportManager.reportError(gameInfo, errorMsg);
    }

    public void reportMessage(String message, String level) {
        reportManager.reportMessage(message, level);
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    /**
     * Stores the current wall-clock time in milliseconds, which getLastPlayTime then returns.
     */
    public void refreshLastPlayTime(boolean enterChildAppGame) {
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * A null game or a missing forbidden listener means nothing is notified.
     */
    public void notifyForbiddenGame(GameInfoBean gameInfo) {
        if (gameInfo == null) {
            return;
        }
        if (forbiddenListener != null) {
            forbiddenListener.onForbiddenGame(gameInfo);
        }
    }

    /**
     * With no switch listener every switch key counts as enabled.
     */
    public boolean isSwitchEnabled(String switchKey) {
        if (gameSwitchListener != null) {
            return gameSwitchListener.canSwitch(switchKey);
        }
        return true;
    }

    public void notifyServiceGameInfo(String gameId, GameInfoBean gameInfo) {
        if (serviceGameInfoListener == null) {
            return;
        }
        serviceGameInfoListener.onServiceGameInfo(gameId, gameInfo);
    }

    /**
     * With no switch listener this returns true. When a listener exists the answer is its
     * isSwitchReady value.
     */
    public boolean isGameSwitchOn() {
        if (gameSwitchListener != null) {
            return gameSwitchListener.isSwitchReady();
        }
        return true;
    }

    /**
     * Returns true when no switch listener is set; otherwise it asks the listener's isSwitchReady.
     */
    public boolean isGameSwitchAvailable() {
        if (gameSwitchListener != null) {
            return gameSwitchListener.isSwitchReady();
        }
        return true;
    }

    /**
     * Lets the host rewrite a host name. With no switch listener the input comes back unchanged,
     * so callers always get a usable value when they passed one in.
     */
    @Override
    public String switchDynamicHost(String host) {
        if (gameSwitchListener != null) {
            return gameSwitchListener.switchDynamicHost(host);
        }
        return host;
    }

    @Override
    public IGameEngine setGameProductInfo(GameProductInfoBean gameProductInfo) {
        this.gameProductInfo = gameProductInfo;
        return this;
    }

    public IGameEngine setGameEnabled(boolean enableGame) {
        gameEnabled = enableGame;
        return this;
    }

    @Override
    public GameProductInfoBean getGameProductInfo() {
        return gameProductInfo;
    }

    /**
     * True only when the process registry has an entry for this game id.
     */
    public boolean hasGameProcess(String gameId) {
        return GameEngineProcessInfoManager.getInstance().getProcessInfoByGameId(gameId) != null;
    }

    /**
     * Returns whatever the process registry holds for the id, which may be null when no game
     * process is registered.
     */
    public Messenger getGameMessenger(String gameId) {
        return GameEngineProcessInfoManager.getInstance().getMessengerByGameId(gameId);
    }

    /**
     * 注册从子包打开游戏的监听器
     */
    public IGameEngine registerOpenListener(String gameId, IOpenListener gameOpenListener) {
        // An empty game id or a null listener is ignored without notice. A second registration for
        // the same id replaces the first.
        if (!TextUtils.isEmpty(gameId) && gameOpenListener != null) {
            openListeners.put(gameId, gameOpenListener);
        }
        return this;
    }

    /**
     * 取出从子包打开游戏的监听器
     */
    public IOpenListener takeOpenListener(String gameId, boolean remove) {
        // With remove true the listener is taken out of the map, so a second call returns null.
        // With remove false it is only looked up and stays registered. An empty id always gives
        // null.
        if (!TextUtils.isEmpty(gameId)) {
            return (IOpenListener) (remove ? openListeners.remove(gameId) : openListeners.get(gameId));
        }
        return null;
    }

    public boolean isGameEnabled() {
        return gameEnabled;
    }

    public void notifyMemberChanged(String msg) {
        GameMemberNotifyUtil.notifyMemberChangeToProcess(msg);
    }

    /**
     * 绑定binder通信
     */
    private void bindMessengerService() {
        // The intent names only an action and this app's package, so the system resolves it to a
        // service inside the same app.
        final Intent intent = new Intent();
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.setAction("com.ralbetec.android.package.messenger");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Checked so that calls after the first reuse the connection whose callbacks are already
        // wired to sendMsgManager.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onBindingDied(ComponentName name) {
                    L.d(TAG + "--BBGameImpl", "和主进程通信中断 onBindingDied  " + ProcessUtils.getCurrentProcessName());
                }

                @Override
                public void onNullBinding(ComponentName name) {
                    L.d(TAG + "--BBGameImpl", "和主进程通信中断 onNullBinding  " + ProcessUtils.getCurrentProcessName());
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A live binder is wrapped in a Messenger and handed to SendMsgManager, which
                    // then sends its traffic over it.
                    L.d(TAG + "--BBGameImpl", "和主进程通信连接 " + " " + ProcessUtils.getCurrentProcessName());
                    //已经连接上通信
                    sendMsgManager.setMessenger(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    L.d(TAG + "--BBGameImpl", "和主进程通信中断 " + " " + ProcessUtils.getCurrentProcessName());
                    // Order matters here: the dead Messenger is dropped first so no new message is
                    // sent into it, queued messages are then discarded, and only after that is a
                    // rebind scheduled.
                    sendMsgManager.setMessenger(null);
                    //清空之前已有等待中的消息
                    sendMsgManager.clearPendingMessages();
                    bindServiceWithRetry(intent);
                }
            };
        }
        // Skips binding when SendMsgManager already has a connection. If bindService returns false
        // the bind is retried after one second instead of failing.
        if (!sendMsgManager.isConnected()) {
            boolean bound = BBModuleManager.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                bindServiceWithRetry(intent);
            }
        }
    }

    /**
     * 如果bind动作没有成功时，过一秒后重试
     */
    private void bindServiceWithRetry(final Intent intent) {
        // Disposes any retry still pending before it schedules a new one, so at most one delayed
        // bind is waiting at a time.
        if (bindRetryDisposable != null && !bindRetryDisposable.isDisposed()) {
            bindRetryDisposable.dispose();
            bindRetryDisposable = null;
        }
        // Emits a single item after one second on a new thread, then tries to bind on the main
        // thread.
        bindRetryDisposable = Observable
                .just(1)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Uses the same intent and connection as the first attempt. A failed bind
                        // calls this method again, which keeps retrying once a second until the
                        // system accepts the bind.
                        boolean bound = BBModuleManager.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        if (!bound) {
                            //如果bind动作没有成功时，过一秒后重试
                            bindServiceWithRetry(intent);
                        } else {
                            L.d(TAG + "--BBGameImpl", "");
                        }
                    }
                });
    }

    /**
     * The activity class comes from the game's process info. FLAG_ACTIVITY_NEW_TASK is needed to
     * start an activity from a context that is not an Activity, and the game id travels in the
     * "start_game_id" extra.
     */
    private void startGameActivity(String gameId, AppProcessInfo appProcessInfo) {
        Intent intent = new Intent();
        intent.setClass(BBModuleManager.getContext(), appProcessInfo.getActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("start_game_id", gameId);
        BBModuleManager.getContext().startActivity(intent);
    }

    /**
     * A game id with no process info is only logged, with no launch and no play-time stamp.
     * Otherwise the activity launch comes first, then the last-play stamp.
     */
    public void startGame(String gameId) {
        AppProcessInfo appProcessInfo = GameEngineProcessInfoManager.getInstance().findProcessInfo(gameId);
        if (appProcessInfo != null) {
            startGameActivity(gameId, appProcessInfo);
            recordGamePlay(gameId);
        } else {
            L.d(TAG + "--BBGameImpl", "获取子包游戏进程失败");
        }
    }

    /**
     * 记录最后游戏时间
     */
    private void recordGamePlay(String gameId) {
        // Takes the installed record from BBPackManager, stamps lastPlayTimeStamp with the current
        // time in milliseconds, and hands it back to updateGameInfo to store.
        GameInfoBean gamePackageInfo = BBPackManager.getInstance().getInstallGameInfo(gameId);
        if (gamePackageInfo != null) {
            gamePackageInfo.lastPlayTimeStamp = System.currentTimeMillis();
        }
        BBPackManager.getInstance().updateGameInfo(gamePackageInfo);
    }

    /**
     * The result arrives only through the given callback, since BBPackManager does the update
     * check.
     */
    public void checkPackageUpdate(IGameUpdateCallBack gameUpdateCallBack) {
        BBPackManager.getInstance().getInstalledPackageUpdateInfoWithCallback(gameUpdateCallBack);
    }

    @Override
    public void sendMsgToServer(Message msg, IServiceConnectListener listener) {
        // In the main process sendMsgManager is null, so the message is dropped and the listener
        // is never called.
        if (sendMsgManager != null) {
            sendMsgManager.sendMessage(msg, listener);
        }
    }

    public void notifyGameCallback(String gameId, String name, String key, String callback) {
        // The same call does two different things depending on the process. The main process
        // forwards the callback to the game's process, and a game process delivers it to its own
        // game through OldGameCallbackManager.
        if (ProcessUtils.isMainProcess()) {
            // 获取子包游戏的进程的Messenger
            Messenger gameMessenger = GameEngineProcessInfoManager.getInstance().getMessenger(gameId);
            if (gameMessenger != null) {
                Bundle bundle = new Bundle();

                bundle.putString("name", name);
                bundle.putString("key", key);
                bundle.putString("callback", callback);

                // The three strings travel in a Bundle under the keys name, key and callback, on a
                // Message whose what is 2000 and which has no target handler.
                Message msg = Message.obtain(null, 2000);
                msg.setData(bundle);
                try {
                    // A send to a process that has died throws. The exception is logged with every
                    // argument and swallowed, so callers get no failure signal.
                    gameMessenger.send(msg);
                } catch (Exception e) {
                    // 处理Messenger发送异常
                    L.d(TAG + "--BBGameImpl", "通知游戏回调失败:" + e.getMessage() + " " + gameId + " " + name + " " + key + " " + callback);
                }
            } else {
                L.d(TAG + "--BBGameImpl", "通知游戏回调失败:找不到游戏进程的Messenger " + gameId + " " + name + " " + key + " " + callback);
            }
        } else {
            //子游戏
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(callback)) {
                OldGameCallbackManager.sendGameCallback(name);
            } else {
                OldGameCallbackManager.sendNamedCallback(name, key, callback);
            }
        }
    }

}
