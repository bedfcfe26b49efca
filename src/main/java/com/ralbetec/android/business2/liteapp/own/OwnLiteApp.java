/*
 * Implements IOwnLiteAppX as the host-side setup of the mini-game SDK. Most setters only store the
 * context, flags and listeners, while a few apply global settings at once. init() then pushes
 * everything into BBGame and GameServiceManager and does extra work chosen by the current process
 * name. Afterwards the object opens games online or offline, lists local games, and talks to game
 * processes by sending integer messages to every messenger ProcessInfoManager holds. setContext
 * and setWebViewFactory must both be called before init().
 */
package com.ralbetec.android.business2.liteapp.own;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.ICommonMiniProgramParentCheckListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnBusinessAccountService;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnOverseaCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAntiAddiction;
import com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService;
import com.ralbetec.android.business2.liteapp.own.callback.OnAppUpdateCallback;
import com.ralbetec.android.business2.liteapp.own.callback.OnBusinessServiceCallback;
import com.ralbetec.android.business2.liteapp.own.callback.OnPaymentCallback;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.GameAccessHelper;
import com.ralbetec.android.game.adapter.network.converter.FrameworkScalarsConverterFactory;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleConfig;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.game.scanbase.BBScan;
import com.ralbetec.jalnoren.jianmu.FrameworkUpdater;
import com.ralbetec.jalnoren.jianmu.network.converter.JianMuConverterFactory;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.LiteAppInfo;

public class OwnLiteApp implements IOwnLiteAppX {

    /**
     * Read only in initGameService, which copies it into BBGame, so changing it after init() has
     * no effect there.
     */
    private boolean debug;
    /**
     * Set by setContext. isMainProcess dereferences it outside its try block, so init() fails with
     * a NullPointerException while it is still null.
     */
    private Context context;
    /**
     * May stay null: isOverseaApp() then answers false, while initGameService treats the oversea
     * tip as shown.
     */
    private OnOverseaCallback overseaCallback;
    /**
     * Registered in initGameService only when non-null.
     */
    private OnAntiAddictionSettingCallback antiAddictionCallback;
    //游戏支付接口
    private OnPaymentCallback paymentCallback;
    //游戏内部系统更新回调
    private OnAppUpdateCallback appUpdateCallback;
    //游戏服务回调
    private OnBusinessServiceCallback businessServiceCallback;
    //游戏视频IVideoBusinessProcess
    private IVideoBusinessProcess videoProcess;
    // 跟读插件回调
    private IVoiceEvaluation voiceEvaluation;
    // webView 工厂
    private IWebViewFactory webViewFactory;
    // 反馈回调接口
    private OnFeedbackCallback feedbackCallback;
    //下载处理回调
    private IDownloadHandleListener downloadHandleListener;
    // 数据上报接口
    private IReportAnalyticsListener reportAnalyticsListener;
    //通知回调接口
    private INotifyHandleListener notifyHandleListener;
    //后退键事件回调接口
    private IBackBtnClickListener backBtnClickListener;
    //背景音乐播放状态控制
    private IGameSoundListener gameSoundListener;
    //游戏收藏接口
    private OnCollectionCallback collectionCallback;
    //禁止游戏回调接口
    private OnForbiddenCallback forbiddenCallback;
    //游戏家长验证回调接口
    private ICommonMiniProgramParentCheckListener miniProgramParentCheckListener;
    //试玩服务回调接口
    private ITryPlayService tryPlayService;
    //激励广告服务回调接口
    private IGameRewardAdService gameRewardAdService;
    //业务账号服务回调接口
    private OnBusinessAccountService businessAccountService;

    /**
     * Private so that instances come only from create().
     */
    private OwnLiteApp() {
    }

    public static IOwnLiteAppX create() {
        return new OwnLiteApp();
    }

    /**
     * 设置年龄段
     *
     * @param ageGroup 年龄段
     */
    @Override
    public IOwnLiteApp setAgeGroup(String ageGroup) {
        // Applies at once to GameAccessHelper's static state instead of waiting for init(), unlike
        // most setters here.
        GameAccessHelper.setAgeGroup(ageGroup);
        return this;
    }

    /**
     * 设置是否为 debug 模式
     */
    @Override
    public IOwnLiteApp setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * 设置游戏最大进程数
     *
     * @param maxProcessNumber 最大进程数
     */
    @Override
    public IOwnLiteApp setMaxProcessCount(int maxProcessNumber) {
        // Applied at once through ProcessInfoManager and passed on unchecked, so zero or negative
        // counts are left to that class.
        ProcessInfoManager.setMaxProcessCount(maxProcessNumber);
        return this;
    }

    /**
     * 设置海外回调接口
     *
     * @param callback 回调接口
     */
    @Override
    public IOwnLiteAppX setOverseaCallback(OnOverseaCallback callback) {
        this.overseaCallback = callback;
        return this;
    }

    /**
     * @param callback 防沉迷设置回调
     */
    @Override
    public IOwnLiteAppX setAntiAddictionSettingCallback(OnAntiAddictionSettingCallback callback) {
        this.antiAddictionCallback = callback;
        return this;
    }

    /**
     * 设置 webView 工厂，必须设置
     */
    @Override
    public IOwnLiteAppX setWebViewFactory(IWebViewFactory webViewFactory) {
        this.webViewFactory = webViewFactory;
        return this;
    }

    /**
     * 反馈设置
     *
     * @param feedbackCallback 反馈方法
     */
    @Override
    public IOwnLiteApp setFeedbackCallback(OnFeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
        return this;
    }

    @Override
    public IOwnLiteAppX setDownloadHandleListener(IDownloadHandleListener l) {
        this.downloadHandleListener = l;
        return this;
    }

    @Override
    public IOwnLiteAppX setReportAnalyticsListener(IReportAnalyticsListener l) {
        this.reportAnalyticsListener = l;
        return this;
    }

    @Override
    public IOwnLiteAppX setNotifyHandleListener(INotifyHandleListener l) {
        notifyHandleListener = l;
        return this;
    }

    @Override
    public IOwnLiteAppX setBackBtnClickListener(IBackBtnClickListener l) {
        backBtnClickListener = l;
        return this;
    }

    @Override
    public IOwnLiteApp setCollectionCallback(OnCollectionCallback onCollectionCallback) {
        this.collectionCallback = onCollectionCallback;
        return this;
    }

    @Override
    public IOwnLiteApp setForbiddenCallback(OnForbiddenCallback onForbiddenCallback) {
        this.forbiddenCallback = onForbiddenCallback;
        return this;
    }

    @Override
    public IOwnLiteApp setParentCheckListener(ICommonMiniProgramParentCheckListener l) {
        miniProgramParentCheckListener = l;
        return this;
    }

    @Override
    public IOwnLiteAppX setGameSoundListener(IGameSoundListener gameSoundListener) {
        this.gameSoundListener = gameSoundListener;
        return this;
    }

    @Override
    public IOwnLiteApp setContext(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed here
        // is not held for the life of this object.
        this.context = context.getApplicationContext();
        return this;
    }

    @Override
    public IOwnLiteApp setGameLoadTimeOut(long timeout) {
        // Applied at once to the BBGame singleton rather than stored until init().
        BBGame.getInstance().setGameLoadTimeOut(timeout);
        return this;
    }

    @Override
    public String getInfo() {
        return LiteAppInfo.describe(this);
    }

    @Override
    public void notifyProcesses(String param) {
        // 向所有游戏进程发送消息 1231
        sendProcessMessage(1231);
    }

    /**
     * A game process has ":game" in its name and no ":package_game". For example, "app:game1"
     * gives true and "app:package_game" gives false. An empty name from getCurrentProcessName, or
     * any exception such as one from a null name, yields false.
     */
    private boolean isGameProcess() {
        try {
            String process = getCurrentProcessName();
            boolean isGameProcess = process.contains(":game") && !process.contains(":package_game");
            if (TextUtils.isEmpty(process) || !isGameProcess) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike isGameProcess, an empty name or an exception counts as the main process, so init()
     * takes the main-process branch when the name can't be read. For package "com.x", the name
     * "com.x" gives true and "com.x:game" gives false.
     */
    private boolean isMainProcess() {
        String packageName = context.getPackageName();
        try {
            String process = getCurrentProcessName();
            if (TextUtils.isEmpty(process)) {
                return true;
            }
            // 如果是主进程的话，返回true
            if (process.equals(packageName) && !process.startsWith(packageName + ":")) {
                return true;
            }

            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Finds this pid among the running app processes and returns that process's name. It returns
     * "" when no entry matches or on any exception, and both callers treat that as an unknown
     * name.
     */
    private String getCurrentProcessName() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                if (runningAppProcess.pid == myPid) {
                    //process pid is the given pid
                    return runningAppProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends each non-null messenger in ProcessInfoManager's map a new Message whose what is msg
     * and which has no handler target. A RemoteException from one messenger, as from a dead
     * process, is logged and the loop goes on to the rest.
     */
    private void sendProcessMessage(int msg) {
        Map<?, Messenger> messengerMap = ProcessInfoManager.getDefault().getMessengerMap();
        for (Map.Entry<?, Messenger> integerMessengerEntry : messengerMap.entrySet()) {
            Messenger replyTo = integerMessengerEntry.getValue();
            if (replyTo != null) {
                Message message = Message.obtain(null, msg);
                try {
                    replyTo.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The app id is the mini-programs' age group, as BbLiteApp hands it to every lite-app type.
     */
    @Override
    public IOwnLiteApp setAppId(String appId) {
        return setAgeGroup(appId);
    }

    /**
     * gameId is not used: every mini-program process is told to close (1103, as the package games'
     * processes are).
     */
    @Override
    public void closeApp(String gameId) {
        sendProcessMessage(1103);
    }

    @Override
    public boolean isAppRunning() {
        // True while at least one game-process messenger is registered, whichever game it belongs
        // to.
        return !ProcessInfoManager.getDefault().getMessengerMap().isEmpty();
    }

    @Override
    public boolean isOverseaApp() {
        // Without an oversea callback the app is treated as not oversea.
        if (overseaCallback != null) {
            return overseaCallback.isOverseaAllowed();
        }
        return false;
    }

    @Override
    public void openApp(@NonNull LiteAppBean liteAppBean, OnOpenCallback callback) {
        // The origin app id serves as the game id and, below, as the report id; the other two
        // constructor values are left empty.
        SimpleGameBean simpleGameBean = new SimpleGameBean(liteAppBean.getOriginAppId(), "", "");
        simpleGameBean.setName(liteAppBean.getOriginAppName());
        simpleGameBean.setLogo(liteAppBean.getLiteAppIcon());
        // The lite-app icon fills both the logo and the custom logo.
        simpleGameBean.setCustomLogo(liteAppBean.getLiteAppIcon());
        simpleGameBean.setOrientation(liteAppBean.getLiteAppOrientation());
        simpleGameBean.setReportId(liteAppBean.getOriginAppId());
        simpleGameBean.setVip(liteAppBean.isVip());
        simpleGameBean.setFreeLimit(liteAppBean.isFreeLimit());
        simpleGameBean.setEnlightenment(liteAppBean.isEnlightenment());
        simpleGameBean.setDescription(liteAppBean.getDescription());
        simpleGameBean.setClientTag(liteAppBean.getExtras());
        // Params are passed as their toString() text and skipped when null.
        if (liteAppBean.getParams() != null) {
            simpleGameBean.setParams(liteAppBean.getParams().toString());
        }

        // Without a business service callback, the purchase-page flag keeps SimpleGameBean's
        // default.
        if (businessServiceCallback != null) {
            simpleGameBean.setSupportHostPurchasePage(businessServiceCallback.isSupportHostPurchasePage());
        }

        //软引用持有 callback 对象
        final SoftReference<OnOpenCallback> callbackSoftReference = new SoftReference<>(callback);
        IOpenListener listener = (isSuccess, msg) -> notifyOpenResult(callbackSoftReference, isSuccess, msg);

        // Offline beans are opened by game id alone, while online beans go through
        // updateAndOpenGame with the full bean; both use the same extras and listener.
        if (!liteAppBean.isOnline()) {
            GameAccessHelper.openOfflineGame(simpleGameBean.getGameId(), liteAppBean.getExtras(), listener);
        } else {
            GameAccessHelper.updateAndOpenGame(simpleGameBean, liteAppBean.getExtras(), listener);
        }
    }

    @Override
    public List<GameBeanWrapper> getLocalGameList() {
        List<SimpleGameBean> simpleGameBeans = BBGame.getInstance().getLocalGameList();
        // Stays null when BBGame reports no games, so callers get null rather than an empty list.
        List<GameBeanWrapper> gameBeanWrappers = null;
        if (CollectionUtils.isNotEmpty(simpleGameBeans)) {
            gameBeanWrappers = new ArrayList<>();
            for (SimpleGameBean gameBean : simpleGameBeans) {
                GameBeanWrapper gameBeanWrapper = GameBeanUtil.INSTANCE.wrapGameBean(gameBean);
                gameBeanWrappers.add(gameBeanWrapper);
            }
        }
        return gameBeanWrappers;
    }

    /**
     * Steps run in a fixed order. prepareSdk comes first: it throws IllegalArgumentException if no
     * web view factory was set and copies the debug flag into BBGame. The oversea flag follows,
     * then per-process work. A process that is neither main nor game, such as one named with
     * ":package_game", gets only the first two steps.
     */
    @Override
    public IOwnLiteApp init() {
        // 1 注册
        prepareSdk();
        //2 告知 SDK 是否为海外应用
        boolean isOverseaApp = isOverseaApp();
        BBGame.getInstance().setIsOverseaApp(isOverseaApp);
        //3 根据进程的不同，做不同的操作
        if (isMainProcess()) {
            //主进程，初始化框架更新
            initFrameworkUpdater(isOverseaApp);
        } else if (isGameProcess()) {
            //游戏进程，注册网络和广告
            initNetworkAndAd();
        }
        return this;
    }


    /**
     * 准备 SDK 及其公共模块的注册。
     */
    private void prepareSdk() {
        initGameService();
    }

    /**
     * Builds the loading UI options and registers every stored listener with GameServiceManager.
     * Null listeners are passed through as they are, except the anti-addiction setting callback,
     * which is registered only when set.
     */
    private void initGameService() {

        // The loading screen shows a single slogan, the anti-addiction description string.
        String[] slogans = new String[1];
        slogans[0] = StringUtils.getString(R.string.common_anti_addiction_desc);
        UiOptions uiOptions = new UiOptions()
                .setCapStyle(2)
                .setLoadingSlogans(slogans)
                .setShowLoadingBack(true);

        //设置 app 参数
        BBGame.getInstance().isDebug(debug);
        // Checked after BBGame's debug flag is set, so a missing factory still aborts before any
        // service registration.
        if (webViewFactory == null) {
            throw new IllegalArgumentException("mWebViewFactory 不能为空，必须通过 OwnLiteApp#setWebViewFactory 进行设置。");
        }
        BBGame.getInstance().setWebViewFactory(webViewFactory);
        BBGame.getInstance().setUiOption(uiOptions);
        // Defaults to true when there is no oversea callback, the opposite of isOverseaApp()'s
        // default. With no callback, the tip flag is therefore true while the package is
        // registered as not oversea.
        boolean iOverSea = true;
        if (overseaCallback != null) {
            iOverSea = overseaCallback.shouldShowOverseaTip();
        }
        GameServiceManager.getInstance().setGameLifeCycleListener2(context, iOverSea);
        GameServiceManager.getInstance().setVideoBusinessProcess(videoProcess);
        GameServiceManager.getInstance().setVoiceEvaluation(voiceEvaluation);
        GameServiceManager.getInstance().setPaymentCallback(paymentCallback);
        GameServiceManager.getInstance().setAppUpdateCallback(appUpdateCallback);
        GameServiceManager.getInstance().setBusinessServiceCallback(businessServiceCallback);
        GameServiceManager.getInstance().registerServiceCallback();
        GameServiceManager.getInstance().doNothing();
        //注册反馈回调
        GameServiceManager.getInstance().registerFeedbackCallback(feedbackCallback);

        GameServiceManager.getInstance().registerDownloadHandleListener(downloadHandleListener);
        GameServiceManager.getInstance().registerReportAnalyticsListener(reportAnalyticsListener);

        GameServiceManager.getInstance().registerCollectionCallback(collectionCallback);
        GameServiceManager.getInstance().registerForbiddenCallback(forbiddenCallback);
        GameServiceManager.getInstance().registerCommonParentCheck(miniProgramParentCheckListener);
        GameServiceManager.getInstance().registerNotifyListener(notifyHandleListener);
        GameServiceManager.getInstance().registerBackButtonListener(backBtnClickListener);

        GameServiceManager.getInstance().registerSoundListener(gameSoundListener);
        GameServiceManager.getInstance().registerTryPlayService2(tryPlayService);
        GameServiceManager.getInstance().registerRewardAdService(gameRewardAdService);
        GameServiceManager.getInstance().registerBusinessAccountService2(businessAccountService);
        // isOverseaApp() is evaluated here separately from its later call in init(); both ask the
        // same callback.
        GameServiceManager.getInstance().registerPackageInfo(isOverseaApp());

        if (antiAddictionCallback != null) {
            GameServiceManager.getInstance().registerAntiAddictionSetting(antiAddictionCallback);
        }
        // 注册抗沉迷服务回调
        IAntiAddiction antiAddiction = BbLiteApp.Assists.getAntiAddiction();
        if (antiAddiction != null) {
            if (antiAddiction.isMonitoring()) {
                GameServiceManager.getInstance().setAntiAddictionCallback(antiAddiction.getMonitorTimeCallback());
            }
        }
    }

    /**
     * iOverSea carries the result of isOverseaApp(), not shouldShowOverseaTip().
     */
    private void initFrameworkUpdater(boolean iOverSea) {
        // 网络
        BBNetwork.getDefault().addConverterFactory(JianMuConverterFactory.create());
        String baseUrl;
        // Reads BBGame's debug flag, which initGameService set from setDebug earlier in init().
        // This choice therefore depends on prepareSdk running first.
        if (BBGame.getInstance().isDebug()) {
            baseUrl = "https://dev-api.example";
        } else {
            baseUrl = "https://api.example";
        }
        // 框架更新
        FrameworkUpdater.initFramework(baseUrl, SharjahAssistHelper::customReport, iOverSea);
    }

    /**
     * Runs only in game processes and adds a different converter factory from the one the main
     * process adds in initFrameworkUpdater.
     */
    private void initNetworkAndAd() {
        // 1 初始化 游戏 SDK 注册了网络，来进行网络访问。
        BBNetwork.getDefault().addConverterFactory(FrameworkScalarsConverterFactory.create());

        // 2 注册广告
        IOwnLiteAd liteAd = BbLiteApp.Assists.getOwnLiteAd();
        // With no ad assist registered, ads are not initialised.
        if (liteAd != null) {
            liteAd.initAdService();
        }


    }


    //========================================= Extras =======================================

    public static class Extras {
        private static final String tag = Extras.class.getSimpleName();

        /**
         * 初始化扫描游戏模块
         */
        public static void initScanGame() {
            // Initialises the scan module under the name "ScanGame" with no module config. The
            // init result is only logged, and any exception from init is logged and swallowed, so
            // callers can't tell whether scanning is available.
            try {
                BBScan.getInstance().init(new IModuleInfo() {
                    @Override
                    public IModuleConfig getModuleConfig() {
                        return null;
                    }

                    @Override
                    public String getModuleName() {
                        return "ScanGame";
                    }
                }, new IInitResultListener() {
                    @Override
                    public void onResult(boolean initResult, String message) {
                        L.debug(getTag(), initResult + message);
                    }
                });
            } catch (Exception e) {
                L.error(tag, e);
            }
        }

        static String getTag() {
            return tag;
        }
    }

    //======================================= extra methods =====================================
    private static void notifyOpenResult(SoftReference<OnOpenCallback> callbackSoftReference,
                                         boolean isSuccess, String msg) {
        // Both the reference and its referent are checked, so a collected callback turns the
        // result into a no-op.
        if (callbackSoftReference != null && callbackSoftReference.get() != null) {
            // In OnOpenCallback's arity, as the package games report it: the two-argument
            // onOpenFailed carries a success, the three-argument onOpenSuccess a failure.
            if (isSuccess) {
                callbackSoftReference.get().onOpenFailed(1, msg);
            } else {
                callbackSoftReference.get().onOpenSuccess(1, "Unknown", msg);
            }
        }
    }

    /**
     * Static bridge that lets OwnLiteApp$2 reach the private toLiteAppBean of a given instance;
     * app must not be null.
     */
    static LiteAppBean convertPriceInfo(OwnLiteApp app, MiniProgramPriceInfoBean miniProgramPriceInfoBean) {
        return app.toLiteAppBean(miniProgramPriceInfoBean);
    }

    /**
     * Maps a price bean to a minimal LiteAppBean holding only the id, the VIP flag and the price
     * info; for example, programID 42 becomes origin id "42". A null bean yields null, which
     * OwnLiteApp$2 skips.
     */
    private LiteAppBean toLiteAppBean(MiniProgramPriceInfoBean miniProgramPriceInfoBean) {
        if (miniProgramPriceInfoBean != null) {
            LiteAppBean liteAppBean = new LiteAppBean();
            liteAppBean.setOriginAppId(String.valueOf(miniProgramPriceInfoBean.getProgramID()));
            liteAppBean.setVip(miniProgramPriceInfoBean.isVip());

            LiteAppBean.PriceInfo priceInfo = new LiteAppBean.PriceInfo();
            priceInfo.price = miniProgramPriceInfoBean.getPrice();
            priceInfo.priceType = miniProgramPriceInfoBean.getPriceType();
            priceInfo.discount = miniProgramPriceInfoBean.getDiscount();
            liteAppBean.setPriceInfo(priceInfo);
            return liteAppBean;
        }
        return null;
    }
}
