/*
 * Implements the game SDK entry point. It keeps a process-wide list of installed game packages,
 * stored as JSON in the default preferences, and resolves per-game folders on external storage. It
 * launches games into an activity picked by ProcessInfoManager. Opening and updating go through a
 * shared static GameStrategy, chosen by number, with UpdateFirstStrategy as the default. Remote
 * package checks go through BBGamePresenter and report each stage to ReportManager. In the main
 * process the constructor stops downloads and starts GameZeroService; in other processes it binds
 * a Messenger service of the same package and retries the bind every second until it succeeds.
 * Most remaining methods either store a host listener or service and return this for chaining, or
 * forward a call to that listener.
 */
package com.ralbetec.android.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.ServicePriceInfoResponseBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.helper.MemoryChecker;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IBasePackageInfoListener;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IDownloadPermissionListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.game.interfaces.IReportListener;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.SendMsgManager;
import com.ralbetec.android.game.manager.download.GameDownloadManager;
import com.ralbetec.android.game.manager.report.ReportManager;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.preload.GameZeroService;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.strategy.ForceUpdateStrategy;
import com.ralbetec.android.game.strategy.GameStrategy;
import com.ralbetec.android.game.strategy.OfflineDownloadZipCheckStrategy;
import com.ralbetec.android.game.strategy.OpenPersistStrategy;
import com.ralbetec.android.game.strategy.UpdateFirstStrategy;
import com.ralbetec.android.game.strategy.UpdateNoCheckRemoteStrategy;
import com.ralbetec.android.game.tasks.UnzipFile4JTask;
import com.ralbetec.android.game.tasks.UnzipFileOfflineResTask;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 游戏入口类
 */
public class BBGameImpl implements InnerGame, IGame, IReportListener {
    private static final String TAG = "自研--BBGameImpl";
    //游戏包集合
    private static volatile CopyOnWriteArrayList<SimpleGameBean> gameBeanList = new CopyOnWriteArrayList<SimpleGameBean>();
    //游戏下载监听
    private static volatile IUpdateListener updateListener;
    //游戏更新策略
    private static volatile GameStrategy gameStrategy;
    /**
     * Strategy type used by openGame and updateGame when no strategy has been set yet; setStrategy
     * maps 2 to UpdateFirstStrategy.
     */
    private static final int GAME_STRATEGY_DEFAULT = 2;
    //扩展服务集合
    private Hashtable<String, MethodCallHandler> extralServices;
    //外游戏打开监听
    private IOpenListener listener;
    //加载解压管理类
    private UnzipFile4JTask unzipFileTask;
    /**
     * At most one unzip task of either kind runs at a time, because unzipGame and unzipGameRes
     * cancel both this task and unzipFileTask before starting a new one.
     */
    private UnzipFileOfflineResTask unzipFileOfflineResTask;
    /**
     * Worker started by clearGameTmp. A new call interrupts the previous worker, and the private
     * clearGameTmp reports failure if it sees that interrupt.
     */
    private Thread clearTmpThread;
    private BaseBusinessService baseBusinessService;
    /**
     * The host hooks in this block are set by the regist/set methods. The forwarding methods check
     * them for null and do nothing when none is registered.
     */
    private IFeedbackListener feedbackListener;
    private ICollectionListener collectionListener;
    private IForbiddenListener forbiddenListener;
    private IGameStateListener mIGameStateListener;
    private ICommonParentCheckListener mCommonParentCheckListener;
    private IDownloadHandleListener downloadHandleListener;
    private ICustomReportListener customReportListener;
    private INotifyHandleListener notifyHandleListener;
    private IReportAnalyticsListener reportAnalyticsListener;
    //报错日志上传
    private CopyOnWriteArrayList<String> logList = new CopyOnWriteArrayList<>();
    /**
     * startGame passes this value to the game activity as the "timeOut" extra; setGameLoadTimeOut
     * replaces it.
     */
    private long gameLoadTimeOut = 15 * 1000L;//游戏加载超时时间
    private boolean isWebDebug = false;//h5游戏是否可被调试
    /**
     * Set either by the constructor, when a download module exists, or by the first main-process
     * startGame, so DownloadManager.stopAll() runs at most once per instance.
     */
    private boolean isFirstStopedGame = false;//是否已调用过DownloadManager.stopAll()
    /**
     * When empty, games are stored under the external files folder "game"; otherwise under a
     * folder with this name, as getGameRoot shows.
     */
    private String gameFloder;//游戏存在目录的区分标识，对游戏进行分类存储
    private IAntiAddictionListener antiAddictionListener;
    private IAntiAddictionSettingListener antiAddictionSettingListener;
    private int antiAddictionTime = 1800;//防沉迷分界时间
    private int antiAddictionSleepTime = 300;//防沉迷休息时间
    private String ageGroup;//启动游戏的年龄段
    private IBackBtnClickListener backBtnClickListener;//返回键点击监听
    private boolean isFilterCloseAudioService = true;//后台音频服务通知，是否过滤掉关闭按钮
    private IGameRewardAdService gameRewardAdService;//激励广告服务
    private IVoiceEvaluation voiceEvaluation;//语音评测
    /**
     * Together with the next field, this counts consecutive failed package queries for one game id
     * in checkUpdateRemote; a successful query resets both.
     */
    private String lastQueryPackageGameId = "";//标识不是查询同一个游戏
    private int queryPackageContinuouslyRetryTimes = 0;//标识限制点击连续查询同一个游戏的次数
    private String antiAddictionNightSleepTime = "22:00";
    private String antiAddictionNightRiseTime = "8:00";
    private int mVideoPolicyMaxRetryCount = 3;//上报视频策略最大的加载视频失败重试次数
    private boolean isAppSupportUpdate = true;//宿主app包是否支持更新
    private boolean isOverseaApp = false;//是否是海外的宿主app
    /**
     * Created by the constructor, replaceable through setServiceCallbackListener, and set to null
     * by release.
     */
    private ServiceCallback serviceCallback;
    private ITryPlayService tryPlayService;
    private IGameLifeCycleListener lifeCycleListener;
    private UiOptions options;
    private IBasePackageInfoListener basePackageInfoListener;
    private IAdService iAdService;
    /**
     * Per-game orientation stored by setGameOrientation; getGameOrientation returns null for ids
     * never set.
     */
    private ArrayMap<String, String> gameOrientationMap = new ArrayMap<>();
    private IWebViewFactory mWebViewFactory;

    /**
     * Destroyed and set to null by release, and downloadGame calls it without a null check, so
     * downloads must be started before release.
     */
    private GameDownloadManager downloadManager;
    /**
     * openGame reads this field directly, while getGameOfflineManager recreates it on demand if it
     * is null.
     */
    private GameOfflineManager gameOfflineManager;
    private ReportManager reportManager;
    private IGameSoundListener gameSoundListener;
    private String defaultOrientation;
    /**
     * Pending delayed bind attempt. bindService disposes the old one before scheduling another, so
     * at most one retry chain is alive.
     */
    private Disposable disposable;
    /**
     * Exists only in secondary processes; in the main process sendMsgToServer drops messages
     * because this stays null.
     */
    private SendMsgManager sendMsgManager;
    /**
     * Created once by initService, reused for every rebind, and unbound in release.
     */
    private ServiceConnection serviceConnection;
    private IBusinessAccountService accountService;

    /**
     * The persisted list loads on an IO thread, so it may still be empty right after construction;
     * getLocalGameList and updateLocalGameList load it again synchronously before use.
     */
    public BBGameImpl() {
        asynLoadGameBeanList();
        serviceCallback = new ServiceCallback();
        extralServices = new Hashtable<>();
        downloadManager = new GameDownloadManager();
        gameOfflineManager = new GameOfflineManager();
        reportManager = new ReportManager();
        // Only the main process stops downloads and registers with the anti-addiction time
        // manager; only secondary processes set up the messenger link to the main process.
        if (ProcessUtils.isMainProcess()) {
            // The service is started only while the app is in the foreground; startService can
            // throw when background starts are not allowed, and the catch only logs that.
            if (AppUtils.isAppForeground()) {
                try {
                    BBModuleManager.getContext().startService(new Intent(BBModuleManager.getContext(), GameZeroService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            }
            // stopAll runs only when a "download" module is registered; the flag set afterwards
            // keeps startGame from stopping downloads a second time.
            if (BBModuleManager.getModule("download") != null) {
                try {
                    DownloadManager.stopAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
                isFirstStopedGame = true;
            }
            AntiAddictionTimeManagerHelper.getManager().addCallback(new AntiAddictionTimeManagerCallback());
        } else {
            //其他进程与主进程通信服务
            sendMsgManager = new SendMsgManager();
            // sendMsgManager must be created before initService, because initService calls
            // checkMessenger on it.
            initService();
        }


    }

    /**
     * Schedules a bind attempt one second later on the main thread. A failed attempt schedules
     * itself again, so binding repeats every second until bindService returns true. Any earlier
     * pending attempt is disposed first, so two chains never run side by side.
     */
    private void bindService(Intent sintent) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        disposable = Observable.just(1).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                boolean result = BBModuleManager.getContext().bindService(sintent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (!result) {
                    bindService(sintent);
                } else {
                    L.d(TAG,"");
                }
            }
        });
    }

    /**
     * Delegates the download and its listener callbacks to GameDownloadManager.
     */
    @Override
    public void downloadGame(boolean isOpenGame, SimpleGameBean gameBean, boolean waitWifi, IUpdateListener listener) {
        downloadManager.downloadGame(isOpenGame, gameBean, waitWifi, listener);
    }

    /**
     * Removes the first record whose id matches. Only when something was removed is the JSON in
     * preferences rewritten, which keeps memory and storage in step. Removing inside the loop
     * works because the copy-on-write list iterates over a snapshot.
     */
    private boolean deleteGameBean(String gameId) {
        boolean isDeleteSuccess = false;
        for (SimpleGameBean gameBean : gameBeanList) {
            if (TextUtils.equals(gameId, gameBean.getGameId())) {
                isDeleteSuccess = gameBeanList.remove(gameBean);
                break;
            }
        }
        if (isDeleteSuccess) {
            SpUtil.getDefault().putString("persist_game_list", GsonUtils.toJson(gameBeanList));
        }
        return isDeleteSuccess;
    }

    /**
     * Binds this secondary process to the messenger service of the same package. On connect, the
     * Messenger goes to sendMsgManager, which then carries sendMsgToServer traffic. On disconnect,
     * the messenger is cleared and the one-second retry loop rebinds. Dead or null bindings are
     * only logged.
     */
    private void initService() {
        final Intent sintent = new Intent();
        sintent.setPackage(BBModuleManager.getContext().getPackageName());
        sintent.setAction("com.ralbetec.android.messenger");
        sintent.addCategory(Intent.CATEGORY_DEFAULT);
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    L.d(TAG, "和主进程通信连接  " + ProcessUtils.getCurrentProcessName());
                    Messenger messenger = new Messenger(service);
                    sendMsgManager.setMessenger(messenger);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    L.d(TAG, "和主进程通信中断  " + ProcessUtils.getCurrentProcessName());
                    sendMsgManager.setMessenger(null);
                    sendMsgManager.disconnected();
                    //重新链接
                    bindService(sintent);
                }

                @Override
                public void onBindingDied(ComponentName name) {
                    L.d(TAG, "和主进程通信中断 onBindingDied  " + ProcessUtils.getCurrentProcessName());
                }

                @Override
                public void onNullBinding(ComponentName name) {
                    L.d(TAG, "和主进程通信中断 onNullBinding  " + ProcessUtils.getCurrentProcessName());
                }
            };
        }
        // No bind is made while sendMsgManager already holds a messenger; an immediate failure
        // falls back to the delayed retry loop.
        if (!sendMsgManager.checkMessenger()) {
            boolean result = BBModuleManager.getContext().bindService(sintent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!result) {
                bindService(sintent);
            }
        }
    }

    /**
     * Cancels the offline-resource task only while it is RUNNING, after passing restarted so the
     * task can tell a restart of the same game from a switch to another game. Pending or finished
     * tasks are simply dropped, and the field is always cleared.
     */
    private void stopResUnzip(boolean restarted) {
        //关闭正在执行的任务
        if (unzipFileOfflineResTask != null && unzipFileOfflineResTask.getStatus() == AsyncTask.Status.RUNNING) {
            unzipFileOfflineResTask.setRestarted(restarted);
            unzipFileOfflineResTask.cancel(true);
        }
        unzipFileOfflineResTask = null;
    }

    /**
     * Same rule as stopResUnzip: only a RUNNING task is cancelled, and the field is always
     * cleared.
     */
    private void stopUnzip() {
        //关闭正在执行的任务
        if (unzipFileTask != null && unzipFileTask.getStatus() == AsyncTask.Status.RUNNING) {
            unzipFileTask.cancel(true);
        }
        unzipFileTask = null;
    }

    /**
     * Toggles the collected state through collectionListener: an already collected game is
     * un-collected by id, and any other game is collected as a whole bean. A null bean or a
     * missing listener does nothing.
     */
    @Override
    public void collect(SimpleGameBean gameBean) {
        if (gameBean != null) {
            if (collectionListener != null) {
                if (BBGame.getInstance().isGameCollected(gameBean.getGameId())) {
                    collectionListener.cancelCollect(gameBean.getGameId());
                } else {
                    collectionListener.collect(gameBean);
                }
            }
        }
    }

    /**
     * Hands the game and the caller's class name to the anti-addiction setting listener, if one is
     * registered.
     */
    @Override
    public void antiAddiction(SimpleGameBean gameBean, String className) {
        if (antiAddictionSettingListener != null) {
            antiAddictionSettingListener.result(gameBean, className);
        }
    }

    @Override
    public void feedback(SimpleGameBean gameBean, String userName, boolean isFromPlug) {
        if (feedbackListener != null) {
            feedbackListener.result(gameBean, userName, isFromPlug);
        }
    }

    /**
     * Forwards to forbiddenListener only when both the bean and the listener are present.
     */
    @Override
    public void forbidden(SimpleGameBean gameBean) {
        if (gameBean != null) {
            if (forbiddenListener != null) {
                forbiddenListener.forbidden(gameBean);
            }
        }
    }

    /**
     * The host's download handler decides how offline downloads proceed and answers through
     * downloadPermissionListener; without a handler nothing happens.
     */
    @Override
    public void downloadOffline(SimpleGameBean gameBean, Activity activity, IDownloadPermissionListener downloadPermissionListener) {
        if (downloadHandleListener != null) {
            downloadHandleListener.result(gameBean, activity, downloadPermissionListener);
        }
    }

    /**
     * Splits a version string into numbers at each '.' or '-' and skips any other non-digit
     * character; an empty version is read as "0.0.1".
     */
    private List<Integer> formatVersion(String version) {

        if (TextUtils.isEmpty(version)) {
            version = "0.0.1";
        }
        //转换成数字
        List<Integer> versionNum = new ArrayList<>();
        char[] verArr = version.toCharArray();
        Integer sum = null;
        for (char ver : verArr) {
            if (ver >= '0' && ver <= '9') {
                if (sum == null) {
                    sum = 0;
                }
                sum = sum * 10 + Integer.valueOf(ver);
            } else if (ver == '.' || ver == '-') {
                versionNum.add(sum);
                sum = null;
            }
        }

        if (sum != null) {
            versionNum.add(sum);
        }

        return versionNum;
    }

    /**
     * Teardown order: interrupt the tmp-cleaning worker, destroy the download manager, drop
     * extension services and the service callback, then cancel any pending bind retry before
     * unbinding so the retry cannot rebind afterwards. Last, the message and report managers are
     * destroyed. Report methods that null-check reportManager become no-ops after this.
     */
    public void release() {
        if (clearTmpThread != null && !clearTmpThread.isInterrupted()) {
            clearTmpThread.interrupt();
            clearTmpThread = null;
        }
        if (downloadManager != null) {
            downloadManager.destroy();
            downloadManager = null;
        }
        extralServices = null;
        serviceCallback = null;

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (serviceConnection != null) {
            try {
                // unbindService throws when the connection was never registered, so the exception
                // is only logged.
                BBModuleManager.getContext().unbindService(serviceConnection);
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
            }
        }
        if (sendMsgManager != null) {
            sendMsgManager.destroy();
            sendMsgManager = null;
        }
        if (reportManager != null) {
            reportManager.destroy();
            reportManager = null;
        }
    }

    /**
     * Removes the handler registered under name and returns this for chaining.
     */
    @Override
    public IGame unRegistExtralService(String name) {
        if (extralServices.containsKey(name)) {
            extralServices.remove(name);
        }
        return this;
    }

    /**
     * Runs loadGameBeanList on the IO pool; the result is ignored because the shared list is
     * updated in place.
     */
    private void asynLoadGameBeanList() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                loadGameBeanList();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }

        });

    }

    /**
     * Reports a message and stack through the IBug module from BBModuleManager. Empty messages are
     * dropped; without the module the call is only logged.
     */
    @SuppressWarnings("all")
    public void upBugly(String msg, String stack) {
        IBug iBug = (IBug) BBModuleManager.getModule("bugly");
        if (iBug != null) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            iBug.reportExceptionMessage(5, msg, stack, null, null);
            L.d(TAG, "上报bugly" + msg + "   " + stack);
        } else {
            L.d(TAG, "bugly初始化失败失败");
        }
    }

    /**
     * The throwable is always logged locally before it is handed to the IBug module, if that
     * module exists.
     */
    public void upBugly(Throwable throwable) {
        IBug iBug = (IBug) BBModuleManager.getModule("bugly");
        L.d(TAG, throwable);
        if (iBug != null) {
            iBug.reportException(throwable);
            L.d(TAG + "上报bugly", throwable);
        } else {
            L.d(TAG, "bugly初始化失败失败");
        }
    }

    //===================外部接口方法实现
    @Override
    public String getOfflineGamePath(@Nullable String gameId) {
        // Builds <offline root>/<gameId>, or <offline root>/undefined for an empty id; returns
        // null when the offline root is unavailable.
        String offlinePath = getOfflineGameRoot();
        if (!TextUtils.isEmpty(offlinePath)) {
            if (TextUtils.isEmpty(gameId)) {
                offlinePath = offlinePath + File.separator + "undefined";
            } else {
                offlinePath = offlinePath + File.separator + gameId;
            }
        }
        return offlinePath;
    }

    /**
     * Uses the app's external files folder "gameoffline" and creates it if needed; returns null
     * when external storage is not enabled or the folder cannot be made.
     */
    @Override
    public String getOfflineGameRoot() {
        String offlinePath = null;
        if (SDCardUtils.isSDCardEnable()) {
            File cacheDir = BBModuleManager.getContext().getExternalFilesDir("gameoffline");
            if (!FileUtils.isDir(cacheDir)) {
                FileUtils.createOrExistsDir(cacheDir);
            }
            if (FileUtils.isDir(cacheDir)) {
                offlinePath = cacheDir.getAbsolutePath();
            }
        }
        return offlinePath;
    }

    /**
     * Buffers the line in memory until upLog sends it. The tag is joined to the message without a
     * separator.
     */
    @Override
    public void saveLog(String tag, String msg) {
        this.logList.add(tag + msg);
    }

    /**
     * Stores the exception message followed by its stack frames as rendered by
     * ArrayUtils.toString.
     */
    @Override
    public void saveLog(String tag, Exception e) {
        this.logList.add(tag + e.getMessage() + ArrayUtils.toString(e.getStackTrace()));
    }

    @Override
    public void clearLog() {
        if (!logList.isEmpty()) {
            logList.clear();
        }
    }

    /**
     * Does nothing after release, when reportManager is null.
     */
    @Override
    public void upError(SimpleGameBean gameBean, String errorCode, String errorMsg) {
        if (reportManager != null) {
            reportManager.upError(gameBean, errorCode, errorMsg);
        }
    }

    @Override
    public void eventPortPlayTime(SimpleGameBean gameBean, long startTime, long currentTime) {
        reportManager.eventPortPlayTime(gameBean, startTime, currentTime);
    }

    /**
     * Overload that passes no extra report values.
     */
    @Override
    public void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg) {
        eventPortStart(gameBean, startTime, costTime, status, errorMsg, null);
    }

    @Override
    public void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg, Map<String, String> values) {
        if (reportManager != null) {
            reportManager.eventPortStart(gameBean, startTime, costTime, status, errorMsg, values);
        }
    }

    @Override
    public void setReportData(String key, Map<String, String> values) {
        reportManager.setReportData(key, values);
    }

    @Override
    public void eventPortOperate(SimpleGameBean gameBean, String type, String data) {
        reportManager.eventPortOperate(gameBean, type, data);
    }

    @Override
    public void eventReportCustom(SimpleGameBean gameBean, String event, Map<String, String> values) {
        reportManager.eventReportCustom(gameBean, event, values);
    }

    @Override
    public void eventReportDownload(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg) {
        reportManager.eventReportDownload(gameBean, startTime, costTime, status, errorMsg);
    }


    @Override
    public void eventReportWebviewSize(String gameId, String width, String height) {
        if (reportManager != null) {
            reportManager.eventReportWebviewSize(gameId, width, height);
        }
    }

    @Override
    public void upError(boolean isGameLoadTimeOut, boolean isGameForceUpdateStartGameTimeOut) {
        if (reportManager != null) {
            reportManager.upError(isGameLoadTimeOut, isGameForceUpdateStartGameTimeOut);
        }
    }

    @Override
    public void upUmeng(String event, String label, String errorMessage) {
        if (reportManager != null) {
            reportManager.upUmeng(event, label, errorMessage);
        }
    }

    /**
     * Sends buffered lines to the IBug module, then empties the buffer even if the module is
     * missing, so a line is never sent twice. With more than 20 lines, only the newest 20 are
     * sent, newest first: for 25 lines, i runs from 24 down to 5. Errors while sending are logged
     * and end the loop early.
     */
    @Override
    public void upLog() {
        if (logList.isEmpty()) {
            return;
        }
        IBug iBug = (IBug) BBModuleManager.getModule("bugly");
        if (iBug != null) {
            if (logList != null && logList.size() > 20) {
                L.d(TAG, "日志太多,上报最后20条");
                try {
                    for (int i = logList.size() - 1; i >= logList.size() - 20; i--) {
                        String msg = logList.get(i);
                        iBug.log(TAG, msg);
                        L.i(TAG, "上报日志 " + msg);
                    }
                } catch (Exception e) {
                    L.d(TAG, e);
                }
            } else {
                try {
                    for (String msg : logList) {
                        iBug.log(TAG, msg);
                        L.i(TAG, "上报日志 " + msg);
                    }
                } catch (Exception e) {
                    L.d(TAG, e);
                }
            }
        } else {
            L.d(TAG, "bugly初始化失败失败");
        }
        clearLog();
    }

    /**
     * Works only in secondary processes, where sendMsgManager exists; in the main process the
     * message is dropped and the listener is not called.
     */
    @Override
    public void sendMsgToServer(final Message msg, IServiceConnectListener listener) {
        if (sendMsgManager != null) {
            sendMsgManager.sendMsg(msg, listener);
        }
    }

    /**
     * A bean without an id is rejected through the listener with result false. Otherwise both
     * unzip tasks are cancelled, so only one extraction writes into a game folder, and resPath is
     * extracted into getGamePath(gameId) on an AsyncTask.
     */
    @Override
    public void unzipGame(SimpleGameBean gameBean, String resPath, IUnZipListener listener) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.d(TAG, "游戏id为空");
            if (listener != null) {
                listener.result(false, null, "游戏id为空", null, false);
            }
            return;
        }
        stopUnzip();
        stopResUnzip(false);
        unzipFileTask = new UnzipFile4JTask(listener);
        unzipFileTask.setGameId(gameBean.getGameId());
        String gamePath = "";
        if (TextUtils.isEmpty(gameBean.getGameId())) {
            gamePath = getGamePath(null);
        } else {
            gamePath = getGamePath(gameBean.getGameId());
        }
        unzipFileTask.execute(resPath, gamePath);
    }

    @Override
    public void unzipGameRes(SimpleGameBean gameBean, String resPath, IUnZipListener listener) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.d(TAG, "游戏id为空");
            if (listener != null) {
                listener.result(false, null, "游戏id为空", null, false);
            }
            return;
        }
        stopUnzip();
        // restarted is true when the task being replaced belongs to the same game, letting that
        // task treat its cancellation as a restart rather than a switch.
        stopResUnzip(unzipFileOfflineResTask != null && unzipFileOfflineResTask.getGameId().equals(gameBean.getGameId()));
        unzipFileOfflineResTask = new UnzipFileOfflineResTask(listener);
        unzipFileOfflineResTask.setGameId(gameBean.getGameId());
        String gamePath = "";
        if (TextUtils.isEmpty(gameBean.getGameId())) {
            gamePath = getGamePath(null);
        } else {
            gamePath = getGamePath(gameBean.getGameId());
        }
        unzipFileOfflineResTask.execute(resPath, gamePath);
    }

    /**
     * Picks the external files folder named by gameFloder, or "game" when no folder was set, and
     * creates it if needed. Returns null when external storage is not enabled or creation fails.
     * Every per-game path derives from this root, so changing gameFloder moves all of them.
     */
    @Override
    public String getGameRoot() {
        String gamePath = null;
        if (SDCardUtils.isSDCardEnable()) {
            File cacheDir = null;
            if (TextUtils.isEmpty(gameFloder)) {
                cacheDir = BBModuleManager.getContext().getExternalFilesDir("game");
            } else {
                cacheDir = BBModuleManager.getContext().getExternalFilesDir(gameFloder);
            }
            if (!FileUtils.isDir(cacheDir)) {
                FileUtils.createOrExistsDir(cacheDir);
            }
            if (FileUtils.isDir(cacheDir)) {
                gamePath = cacheDir.getAbsolutePath();
            }
        }
        return gamePath;
    }

    /**
     * Appends the game id, or "undefined" for an empty id, to the game root; when the root is
     * null, null is returned.
     */
    @Override
    public String getGamePath(@Nullable String gameId) {
        String gamePath = getGameRoot();
        if (!TextUtils.isEmpty(gamePath)) {
            if (TextUtils.isEmpty(gameId)) {
                gamePath = gamePath + File.separator + "undefined";
            } else {
                gamePath = gamePath + File.separator + gameId;
            }
        }
        return gamePath;
    }

    /**
     * User data for a game lives in its "usr" subfolder; the result is null when external storage
     * is not enabled.
     */
    protected String getGameUserPath(@Nullable String gameId) {
        String gameUserPath = null;
        if (SDCardUtils.isSDCardEnable()) {
            gameUserPath = getGamePath(gameId) + File.separator + "usr";
        }
        return gameUserPath;
    }

    /**
     * setWebViewFactory must be called before any game asks for the factory; until then this
     * throws.
     */
    @Override
    public IWebViewFactory getWebViewFactory() {
        if (mWebViewFactory == null) {
            throw new RuntimeException("WebViewFactory 为空，请先设置WebViewFactory！");
        }
        return mWebViewFactory;
    }

    /**
     * Temporary files for a game live in its "tmp" subfolder; the result is null when external
     * storage is not enabled.
     */
    @Override
    public String getGameTmpPath(@Nullable String gameId) {
        String gameTmpPath = null;
        if (SDCardUtils.isSDCardEnable()) {
            String gamePath = getGamePath(gameId);
            gameTmpPath = gamePath + File.separator + "tmp";
        }
        return gameTmpPath;
    }

    /**
     * Rebuilds the in-memory list from the "persist_game_list" JSON and drops every record whose
     * game folder no longer exists. The shared list is replaced only when the JSON of the filtered
     * result differs from the JSON of the current list, so an unchanged load leaves it untouched.
     * A parse failure leaves realList empty, which clears the shared list if it held entries.
     */
    public void loadGameBeanList() {
        List<SimpleGameBean> realList = new ArrayList<>();
        String jsonStr = SpUtil.getDefault().getString("persist_game_list", "");
        // Parses when there is stored JSON or memory is still empty. With no stored JSON but
        // entries in memory, the else branch clears memory to match preferences.
        if (!TextUtils.isEmpty(jsonStr) || gameBeanList.isEmpty()) {
            try {
                realList = GsonUtils.fromJson(jsonStr, new TypeToken<List<SimpleGameBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, "json解析失败");
            }
            if (realList != null) {
                Iterator<SimpleGameBean> iterator = realList.listIterator();
                while (iterator.hasNext()) {
                    SimpleGameBean gameInfoBean = iterator.next();
                    String gamePath = getGamePath(gameInfoBean.getGameId());
                    if (!FileUtils.isDir(gamePath)) {//路径不存在或不是路径
                        iterator.remove();
                    }
                }
            }

            // The pruned list is not written back here; preferences keep the dropped records until
            // a later save or delete rewrites the JSON.
            boolean hasChanged = !TextUtils.equals(GsonUtils.toJson(realList), GsonUtils.toJson(gameBeanList));
            if (hasChanged) {
                gameBeanList.clear();
                if (realList != null && !realList.isEmpty()) {
                    gameBeanList.addAll(realList);
                }
            }
        } else {
            gameBeanList.clear();
        }
    }

    @Override
    public void reloadLocalGameList() {
        loadGameBeanList();
    }

    /**
     * Reloads from preferences on each call and returns a read-only view of the shared list, so
     * later loads and saves show through the returned list.
     */
    @Override
    public List<SimpleGameBean> getLocalGameList() {
        loadGameBeanList();//每次都重新加载文件中的游戏包记录
        return Collections.unmodifiableList(gameBeanList);
    }

    /**
     * Looks up by id in memory only. Unlike getLocalGameBean, it neither reloads nor checks files;
     * empty ids return null.
     */
    @Override
    public SimpleGameBean getLocalGameBeanJust(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (gameBeanList != null && !gameBeanList.isEmpty()) {
            for (SimpleGameBean gameBean : gameBeanList) {
                if (TextUtils.equals(gameBean.getGameId(), gameId)) {
                    return gameBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the record for gameId only if its files still exist. The game folder must be
     * non-empty, and each key of the bean's file map, URL-decoded as UTF-8, must exist as a file
     * or folder. A record that fails is removed and the list is saved again, so this lookup has a
     * side effect. Only the first record with the id is examined.
     */
    @Override
    public SimpleGameBean getLocalGameBean(String gameId) {
        for (SimpleGameBean gameBean : gameBeanList) {
            if (TextUtils.equals(gameBean.getGameId(), gameId)) {
                File gamePath = FileUtils.getFileByPath(getGamePath(gameId));
                boolean isGameBeanEffective = true;
                if (!FileUtils.isDir(gamePath) || FileUtils.listFilesInDir(gamePath).isEmpty()) {
                    L.i(TAG, "本地游戏已被删");
                    isGameBeanEffective = false;
                } else {
                    L.i(TAG, "本地已有游戏 version: " + gameBean.getVersion());
                    if (gameBean.getFileMap() != null) {
                        for (Map.Entry<String, Long> entry : gameBean.getFileMap().entrySet()) {
                            // An empty file name marks the whole record as broken.
                            if (TextUtils.isEmpty(entry.getKey())) {
                                L.d(TAG, "保存的文件名为空");
                                isGameBeanEffective = false;
                                break;
                            }
                            String fileName = entry.getKey();
                            // If decoding fails, the raw key is checked instead.
                            try {
                                fileName = URLDecoder.decode(entry.getKey(), "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.d(TAG, "保存的文件名转译失败");
                            }
                            if (!FileUtils.isDir(fileName) && !FileUtils.isFile(fileName)) {
                                L.d(TAG, "文件不存在 name:" + fileName);
                                isGameBeanEffective = false;
                                break;
                            }
                        }
                    }
                }
                if (isGameBeanEffective) {
                    return gameBean;
                } else {
                    deleteGameBean(gameBean);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reloads from preferences first, so the save starts from the stored state rather than a stale
     * copy in memory.
     */
    @Override
    public void updateLocalGameList(SimpleGameBean gameBean) {
        loadGameBeanList();//每次都重新加载文件中的游戏包记录
        if (gameBean != null) {
            saveGameInfo(gameBean);
        }
    }

    /**
     * Removes the given record by the list's equality and rewrites preferences only if a removal
     * happened.
     */
    private boolean deleteGameBean(SimpleGameBean gameBean) {
        boolean isDeleteSuccess = false;
        if (gameBeanList.contains(gameBean)) {
            isDeleteSuccess = gameBeanList.remove(gameBean);
        }
        if (isDeleteSuccess) {
            SpUtil.getDefault().putString("persist_game_list", GsonUtils.toJson(gameBeanList));
        }
        return isDeleteSuccess;
    }

    /**
     * Saves only beans with a non-empty file map, because getLocalGameBean later uses that map to
     * verify the install. Before saving, it records the folder size and stamps the open time with
     * now. An existing record keeps its list position: the new bean is inserted at the old index,
     * which shifts the old one right, and the old one is then removed. The old record is found
     * through getLocalGameBean, which drops it first if its files are gone, and the bean is then
     * appended.
     */
    @Override
    public void saveGameInfo(@NonNull SimpleGameBean gameBean) {

        if (gameBean.getFileMap() != null && gameBean.getFileMap().entrySet() != null && gameBean.getFileMap().entrySet().size() > 0) {
            gameBean.setGameDirSize(FileUtils.getLength(getGamePath(gameBean.getGameId())));
            //游戏打开时间
            gameBean.setOpenTime(System.currentTimeMillis());
            //1:更新集合中的当前游戏
            SimpleGameBean oldGameBean = hasPersistGame(gameBean);
            if (oldGameBean == null) {//不存在
                gameBeanList.add(gameBean);
            } else {//存在更新
                gameBeanList.add(gameBeanList.indexOf(oldGameBean), gameBean);
                gameBeanList.remove(oldGameBean);
            }
            L.i(TAG, "保存游戏: " + gameBean.getGameId());
            //2:刷新文件
            SpUtil.getDefault().putString("persist_game_list", GsonUtils.toJson(gameBeanList));
        } else {
            L.d(TAG, "保存游戏失败, 没有解压文件信息");
        }
    }

    /**
     * Returns the validated local record with the same id, or null. Because it goes through
     * getLocalGameBean, stale records are pruned as a side effect.
     */
    private SimpleGameBean hasPersistGame(SimpleGameBean gameBean) {
        if (gameBean != null) {
            String gameId = gameBean.getGameId();
            return getLocalGameBean(gameId);
        }
        return null;
    }

    /**
     * True when the game has no valid local record or its stored version differs from the
     * server's.
     */
    @Override
    public boolean checkVersion(SimpleGameBean newBean) {
        SimpleGameBean oldBean = hasPersistGame(newBean);
        return checkVersion(oldBean, newBean);
    }

    /**
     * Versions are compared as plain strings, so any difference counts, downgrades included: "1.2"
     * against "1.10" reports an update just as "1.10" against "1.2" does.
     */
    private boolean checkVersion(SimpleGameBean oldBean, SimpleGameBean newBean) {
        //只要版本号不一致，就更新
        if ((oldBean == null || newBean == null)
                || !TextUtils.equals(newBean.getVersion(), oldBean.getVersion())) {
            return true;
        }
        return false;
    }

    /**
     * Clears the game's tmp folder on a new thread and reports the result on the UI thread. An
     * earlier worker is interrupted, so its private clearGameTmp returns false if it checks the
     * flag. Calls are not merged: the listener of the interrupted call still gets its own result.
     */
    @Override
    public void clearGameTmp(String gameId, IClearTmpListener listener) {
        if (clearTmpThread != null && !clearTmpThread.isInterrupted()) {
            clearTmpThread.interrupt();
        }
        clearTmpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = clearGameTmp(gameId);
                L.d(TAG, "清除tmp结果  " + isSuccess);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.clearComplete(isSuccess);
                        }
                    }
                });
            }
        });
        L.d(TAG, "开始清除tmp");
        clearTmpThread.start();
    }

    /**
     * Fails when the folder is missing, when deleting its contents fails, or when the thread was
     * interrupted; Thread.interrupted also clears the flag. The folder itself is deleted only
     * after its contents are gone.
     */
    private boolean clearGameTmp(String gameId) {
        String gameTmpPath = getGameTmpPath(gameId);
        boolean isSuccess = true;
        if (!FileUtils.isDir(gameTmpPath) || !FileUtils.deleteAllInDir(gameTmpPath) || Thread.interrupted()) {
            isSuccess = false;
        }

        if (isSuccess) {
            isSuccess = FileUtils.delete(gameTmpPath);
        }
        return isSuccess;
    }

    /**
     * Clears the game's own preferences file (named by the id, or "undefined"), removes its record
     * and deletes its folder. A missing folder returns false without touching preferences or the
     * record.
     */
    @Override
    public boolean clearGame(@NonNull String gameId) {
        boolean isSuccess = true;
        String gamePath = getGamePath(gameId);
        if (!FileUtils.isDir(gamePath)) {
            isSuccess = false;
        } else {
            if (TextUtils.isEmpty(gameId)) {
                SpUtil.getInstance("undefined").clear();
            } else {
                SpUtil.getInstance(gameId).clear();
            }
            deleteGameBean(gameId);
            if (!FileUtils.deleteAllInDir(gamePath)) {
                isSuccess = false;
            }
        }
        if (isSuccess) {
            isSuccess = FileUtils.delete(gamePath);
        }
        return isSuccess;
    }

    /**
     * Clears the preferences of every listed game, the in-memory list, the whole default
     * preferences file (which holds "persist_game_list" and anything else stored there), and then
     * the game root. Games missing from the list keep their own preferences files.
     */
    @Override
    public boolean clearAll() {
        boolean isSuccess = true;
        String gameRoot = getGameRoot();
        if (!FileUtils.isDir(gameRoot)) {
            isSuccess = false;
        } else {
            for (GameBean gameBean : gameBeanList) {
                if (TextUtils.isEmpty(gameBean.getGameId())) {
                    SpUtil.getInstance("undefined").clear();
                } else {
                    SpUtil.getInstance(gameBean.getGameId()).clear();
                }
            }
            gameBeanList.clear();
            SpUtil.getDefault().clear();
            if (!FileUtils.deleteAllInDir(gameRoot)) {
                isSuccess = false;
            }
        }
        if (isSuccess) {
            isSuccess = FileUtils.delete(gameRoot);
        }
        return isSuccess;
    }

    /**
     * Deletes only the usr folder but clears the game's whole preferences file; the record and the
     * other game files stay.
     */
    @Override
    public boolean clearGameUser(String gameId) {
        boolean isSuccess = true;
        String gameUserPath = getGameUserPath(gameId);
        if (!FileUtils.isDir(gameUserPath)) {
            isSuccess = false;
        } else {
            if (TextUtils.isEmpty(gameId)) {
                SpUtil.getInstance("undefined").clear();
            } else {
                SpUtil.getInstance(gameId).clear();
            }
            if (!FileUtils.deleteAllInDir(gameUserPath)) {
                isSuccess = false;
            }
        }
        if (isSuccess) {
            isSuccess = FileUtils.delete(gameUserPath);
        }
        return isSuccess;
    }

    /**
     * Resolves SDCardUtils' base file path, creates it if absent, and appends name when one is
     * given. Any exception or error is swallowed, giving null or the path built up to that point.
     */
    @Override
    public String getGameDownloadPath(String name) {
        String gameDownloadPath = null;
        try {
            if (!TextUtils.isEmpty(SDCardUtils.getBaseFilePath(BBModuleManager.getContext()))) {
                gameDownloadPath = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                File file = new File(gameDownloadPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                if (!TextUtils.isEmpty(name)) {
                    gameDownloadPath = gameDownloadPath + File.separator + name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            //其他错误忽略
        }

        return gameDownloadPath;
    }

    /**
     * The archive name is <gameId>_<version>, with the version defaulting to "0.0.1": id g1
     * without a version maps to <base>/g1_0.0.1. Without an id, the base path itself is returned.
     */
    @Override
    public String getGameDownloadPath(SimpleGameBean gameBean) {
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            String gameV = gameBean.getVersion();
            if (TextUtils.isEmpty(gameV)) {
                gameV = "0.0.1";
            }
            return getGameDownloadPath(gameBean.getGameId() + "_" + gameV);
        }
        return getGameDownloadPath("");
    }

    /**
     * Same resolution as getGameDownloadPath(String), used for offline archives.
     */
    @Override
    public String getGameOfflineDownloadPath(String name) {
        String gameDownloadPath = null;
        try {
            if (!TextUtils.isEmpty(SDCardUtils.getBaseFilePath(BBModuleManager.getContext()))) {
                gameDownloadPath = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                File file = new File(gameDownloadPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                if (!TextUtils.isEmpty(name)) {
                    gameDownloadPath = gameDownloadPath + File.separator + name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            //其他错误忽略
        }

        return gameDownloadPath;
    }

    /**
     * Names the offline archive with GameBean.assembleOfflinGameId(id, version); without an id,
     * the base path is returned.
     */
    @Override
    public String getGameOfflineDownloadPath(@Nullable SimpleGameBean gameBean) {

         if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            return getGameOfflineDownloadPath("");
        }
        String version = gameBean.getVersion();
        String finalName = GameBean.assembleOfflinGameId(gameBean.getGameId(), version);
        return getGameOfflineDownloadPath(finalName);
    }

    /**
     * Copies only server display and pricing fields onto the validated local record and saves it
     * again. An empty server description keeps the local one. Because saveGameInfo stamps the open
     * time, the call from startGame also refreshes that time. Games without a valid local record
     * are ignored.
     */
    @Override
    public void updateGameInfo(final SimpleGameBean serverGameBean) {
        if (serverGameBean != null) {
            SimpleGameBean careGameBean = getLocalGameBean(serverGameBean.getGameId());
            if (careGameBean != null) {
                if (!TextUtils.isEmpty(serverGameBean.getDescription())) {
                    careGameBean.setDescription(serverGameBean.getDescription());
                }
                careGameBean.setCustomLogo(serverGameBean.getCustomLogo());
                careGameBean.setFreeLimit(serverGameBean.isFreeLimit());
                careGameBean.setVip(serverGameBean.isVip());
                saveGameInfo(careGameBean);
            }
        }
    }

    @Override
    public String getAgeGroup() {
        return ageGroup;
    }

    @Override
    public IGame filterCloseAudioService(boolean filterCloseAudioService) {
        this.isFilterCloseAudioService = filterCloseAudioService;
        return this;
    }

    /**
     * Forwards analytics to the host listener when one is registered.
     */
    @Override
    public void reportAnalytics(String event, Map<String, String> data) {
        if (reportAnalyticsListener != null) {
            reportAnalyticsListener.event(event, data);
        }
    }

    @Override
    public boolean checkMemory(String gameId) {
        return MemoryChecker.checkMemoryByUser(gameId);
    }

    /**
     * Queries the server package for a game, builds a fresh bean from it and gives the listener
     * one of four codes: 1 up to date, 2 update must be downloaded, 3 update archive already
     * downloaded, 4 failure. Each stage is reported through eventPortStart. A missing id reports
     * code 4 at once, but a null listener then throws NullPointerException.
     */
    @Override
    public void checkUpdateRemote(final SimpleGameBean gameBean, final ICheckUpdateListener listener) {
        final long startTime = System.currentTimeMillis();
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.d(TAG, "游戏id为空");
            eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                    "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            Objects.requireNonNull(listener, "游戏id为空");
            listener.result(4, "游戏id为空", gameBean);
            return;
        }
        L.d("计时:  ", "开始请求包信息: ");
        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-开始", null);
        BBGamePresenter.getDefault().checkUpdateRemote(gameBean.getGameId(), new IRequestListener<PackageBean>() {
            @Override
            public void result(boolean isSuccess, String msg, PackageBean packageBean) {
                L.d("计时:  ", "请求到游戏包: " + GsonUtils.toJson(packageBean));
                if (isSuccess) {
                    // Server data fills the new bean. Caller-only values such as params, custom
                    // logo, purchase-page support and the initial report id are carried over from
                    // the request bean.
                    SimpleGameBean serverGameBean = new SimpleGameBean(gameBean.getGameId(), packageBean.getUrl(),
                            packageBean.getVerCode());
                    serverGameBean.setParams(gameBean.getParams());
                    serverGameBean.setEnlightenment(gameBean.isEnlightenment());
                    serverGameBean.setLogo(packageBean.getLogo());
                    serverGameBean.setLogoUrl(packageBean.getDefaultLogo());
                    serverGameBean.setSlogan(packageBean.getSlogan());
                    serverGameBean.setStartUpImg(packageBean.getStartUpImg());
                    serverGameBean.setMarkTag(packageBean.getMarkTag());
                    serverGameBean.setClientTag(packageBean.getClientTag());
                    serverGameBean.setDescription(packageBean.getDescription());
                    serverGameBean.setCustomLogo(gameBean.getCustomLogo());
                    serverGameBean.setPriceType(packageBean.getPriceType());
                    // Free-limit is true only for price type "1".
                    serverGameBean.setFreeLimit("1".equals(packageBean.getPriceType()));
                    serverGameBean.setVip(packageBean.isVip());
                    // The server program name wins when present; otherwise the caller's name is
                    // kept.
                    if (TextUtils.isEmpty(packageBean.getProgramName())) {
                        serverGameBean.setName(gameBean.getName());
                    } else if (!TextUtils.equals(serverGameBean.getName(), packageBean.getProgramName())) {
                        serverGameBean.setName(packageBean.getProgramName());
                    }
                    serverGameBean.setSimpleName(packageBean.getProgramSubName());
                    serverGameBean.setPackageSize(packageBean.getPackageSize());
                    serverGameBean.setVerID(packageBean.getVerID());
                    serverGameBean.setReportId(gameBean.getReportId());
                    // Field data supplies a fallback orientation and overrides the report id, even
                    // when its app id is null.
                    if (packageBean.getFiledData() != null) {
                        if (!TextUtils.isEmpty(packageBean.getFiledData().getDirection())) {
                            serverGameBean.setOrientation(packageBean.getFiledData().getDirection());
                        }
                        serverGameBean.setReportId(packageBean.getFiledData().getAppId());
                    }
                    // Orientation precedence: the caller's orientation first, then the package
                    // direction, then the field-data direction set above.
                    if (!TextUtils.isEmpty(gameBean.getOrientation())) {
                        serverGameBean.setOrientation(gameBean.getOrientation());
                    } else if (!TextUtils.isEmpty(packageBean.getDirection())) {
                        serverGameBean.setOrientation(packageBean.getDirection());
                    }
                    serverGameBean.setSupportHostPurchasePage(gameBean.isSupportHostPurchasePage());
                    BBGame.getInstance().updatePackageInfo(gameBean.getGameId(), packageBean);
                    eventPortStart(serverGameBean, startTime, System.currentTimeMillis() - startTime,
                            "请求包信息-请求成功", null);
                    // An update archive counts as present when a file exists at <download
                    // root>/<id>_<version>.
                    if (checkVersion(serverGameBean)) {
                        if (FileUtils.isFile(getGameDownloadPath(serverGameBean))) {
                            L.i(TAG, "本地存在更新包");
                            if (listener != null) {
                                listener.result(3, "本地存在更新包", serverGameBean);
                            }
                        } else {
                            L.i(TAG, "需下载更新包");
                            if (listener != null) {
                                listener.result(2, "需下载更新包", serverGameBean);
                            }
                        }
                    } else {
                        L.i(TAG, "无需更新");
                        if (listener != null) {
                            listener.result(1, "无需更新", serverGameBean);
                        }
                    }
                    // A success ends any retry series, so the next failure for any game counts as
                    // a first failure.
                    queryPackageContinuouslyRetryTimes = 0;
                    lastQueryPackageGameId = "";
                } else {
                    // Repeated failures for the same id count as manual retries. A first failure
                    // for game A reports the plain failure status with the count at 0; a second
                    // failure for A reports retry 1, a third retry 2. A failure for another id
                    // starts again at 0.
                    if (!lastQueryPackageGameId.equals(gameBean.getGameId())) {
                        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                "请求包信息-请求失败", "1001-请求包信息失败-" + msg);
                        queryPackageContinuouslyRetryTimes = 0;
                    } else {
                        queryPackageContinuouslyRetryTimes++;
                        String status = "请求包信息-手动重试第" + queryPackageContinuouslyRetryTimes + "次请求失败";
                        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                status, "1001-请求包信息失败-" + msg);
                    }
                    lastQueryPackageGameId = gameBean.getGameId();
                    if (listener != null) {
                        listener.result(4, msg, gameBean);
                    }
                    L.d(TAG, "请求游戏包异常: " + msg);
                }
            }
        });
    }

    @Override
    public void deleteGameAsync(List<String> gameIds, GameDeleteTask.GameDeleteCallback callback) {
        new GameDeleteTask(gameIds, callback).execute();
    }

    /**
     * Recreates the offline manager if it has been set to null.
     */
    @Override
    public GameOfflineManager getGameOfflineManager() {
        if (gameOfflineManager == null) {
            gameOfflineManager = new GameOfflineManager();
        }
        return gameOfflineManager;
    }

    /**
     * Fetches price policies on the IO scheduler and delivers them on the main thread; an empty id
     * array fails at once through onError. A response without data or policy list is delivered as
     * an empty list. The Disposable is not kept, so the request cannot be cancelled, and this is
     * returned before the result arrives.
     */
    @Override
    public IGame getGameServicePriceInfo(final IGameServicePriceInfoCallback callback, String[] gameIds) {
        if (gameIds == null || gameIds.length == 0) {
            if (callback != null) {
                callback.onError("查询的游戏id为空");
            }
            return this;
        }
        BBGamePresenter.getDefault().getPriceInfo(gameIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ServicePriceInfoResponseBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    public void result(List<MiniProgramPriceInfoBean> list) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (callback != null) {
                            callback.serviceGamePriceInfo(list);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<ServicePriceInfoResponseBean> response) {
                        if (response != null && response.data != null && response.data.getPolicyList() != null) {
                            result(response.data.getPolicyList());
                            return;
                        }
                        result(null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
        return this;
    }

    /**
     * False when the id is empty or no collection listener is registered.
     */
    @Override
    public boolean isGameCollected(String gameId) {
        if (!TextUtils.isEmpty(gameId) && collectionListener != null) {
            return collectionListener.isCollected(gameId);
        }
        return false;
    }

    /**
     * False when the id is empty or no forbidden listener is registered.
     */
    @Override
    public boolean isGameForbidden(String gameId) {
        if (!TextUtils.isEmpty(gameId) && forbiddenListener != null) {
            return forbiddenListener.isForbidden(gameId);
        }
        return false;
    }

    /**
     * Falls back to the default strategy when none is set. If GameOfflineManager finds a valid
     * offline archive and offline mode supports it, an OfflineDownloadZipCheckStrategy opens that
     * archive first and chains to the current strategy; otherwise the current strategy opens
     * zipPath. The offline flag is set on the shared strategy on both paths.
     */
    @Override
    public void openGame(String zipPath, SimpleGameBean gameBean, IUpdateListener listener, IDeleteListener deleteListener, boolean isOffline) {
        if (gameStrategy == null) {
            setStrategy(GAME_STRATEGY_DEFAULT);
        }
        gameStrategy.setOffline(isOffline);
        String offlineZipPath = gameOfflineManager.checkOfflineDownZipValidate(gameBean, OfflineModeHelper.enableOfflineDownload());
        if (OfflineModeHelper.offlineStrategySupported(offlineZipPath)) {
            GameStrategy nextStrategy = gameStrategy;
            GameStrategy strategy = new OfflineDownloadZipCheckStrategy();
            strategy.setOffline(isOffline);
            strategy.setNextStrategy(nextStrategy);
            strategy.open(offlineZipPath, gameBean, listener, deleteListener);
            return;
        }
        gameStrategy.open(zipPath, gameBean, listener, deleteListener);
    }

    /**
     * Reloads the list right away, because records are kept only if their folder exists under the
     * new root.
     */
    @Override
    public IGame setGameFloder(String gameFloder) {
        this.gameFloder = gameFloder;
        loadGameBeanList();
        return this;
    }

    /**
     * Maps 1 to OpenPersistStrategy, 2 to UpdateFirstStrategy, 3 to ForceUpdateStrategy and 4 to
     * UpdateNoCheckRemoteStrategy. The field is static and volatile, and each swap is checked
     * again under the class lock, so concurrent callers create a single instance. Asking for the
     * type already in use, or for any other number, keeps the current strategy and only logs.
     */
    @Override
    public void setStrategy(int strategyType) {
        if (strategyType == 1 && !(gameStrategy instanceof OpenPersistStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof OpenPersistStrategy)) {
                    gameStrategy = new OpenPersistStrategy();
                }
            }
        } else if (strategyType == 2 && !(gameStrategy instanceof UpdateFirstStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof UpdateFirstStrategy)) {
                    gameStrategy = new UpdateFirstStrategy();
                }
            }
        } else if (strategyType == 3 && !(gameStrategy instanceof ForceUpdateStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof ForceUpdateStrategy)) {
                    gameStrategy = new ForceUpdateStrategy();
                }
            }
        } else if (strategyType == 4 && !(gameStrategy instanceof UpdateNoCheckRemoteStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof UpdateNoCheckRemoteStrategy)) {
                    gameStrategy = new UpdateNoCheckRemoteStrategy();
                }
            }
        } else {
            L.i(TAG, "当前策略正在使用中");
        }
    }

    /**
     * Refreshes the local record on an IO thread without waiting, stops downloads once in the main
     * process, then asks ProcessInfoManager for a free game process. The game activity is started
     * with the bean as JSON and the launch options as extras. A missing id or no free process is
     * reported to listener as false; for a missing id, a null listener throws.
     */
    @Override
    public void startGame(final SimpleGameBean gameBean, boolean isOffline, boolean isCheckRemote, String zipPath, String ageGroup, IOpenListener listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                BBGame.getInstance().updateGameInfo(gameBean);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        if (!isFirstStopedGame && ProcessUtils.isMainProcess()) {
            try {
                DownloadManager.stopAll();
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
            isFirstStopedGame = true;
        }
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            Objects.requireNonNull(listener, "游戏id为空");
            listener.result(false, "游戏id为空");
            return;
        }
        L.d("计时:  ", "请求进程信息: start");
        AppProcessInfo processInfo = ProcessInfoManager.getDefault().computeNextAvailableProcess(gameBean.getGameId());
        L.d("计时:  ", "请求进程信息: end");
        if (processInfo == null || processInfo.getActivityClass() == null) {
            if (listener != null) {
                listener.result(false, "游戏打开失败: 游戏进程数太多");
            }
            upBugly("1000-启动失败", "游戏进程数太多");
            return;
        }
        // Stored so restart and the game side can reach the listener later through
        // getIOpenGameListener.
        setIOpenGameListener(listener);
        Intent intent = new Intent();
        intent.putExtra("gameBean", GsonUtils.toJson(gameBean));
        intent.putExtra("isCheckRemote", isCheckRemote);
        intent.putExtra("zipPath", zipPath);
        intent.putExtra("ageGroup", ageGroup);
        intent.putExtra("isWebDebug", isWebDebug());
        intent.putExtra("timeOut", getGameLoadTimeOut());
        intent.putExtra("isOffline", isOffline);
        // Orientation comes from the bean, otherwise from defaultOrientation. "portrait" selects
        // the process's portrait activity; any other value, or none, selects the default activity.
        if (!TextUtils.isEmpty(gameBean.getOrientation())) {
            intent.putExtra("orientation", gameBean.getOrientation());
            if (TextUtils.equals("portrait", gameBean.getOrientation())) {
                intent.setClass(BBModuleManager.getContext(), processInfo.getPortActivityClass());
            } else {
                intent.setClass(BBModuleManager.getContext(), processInfo.getActivityClass());
            }
        } else if (!TextUtils.isEmpty(defaultOrientation)) {
            intent.putExtra("orientation", defaultOrientation);
            if (TextUtils.equals("portrait", defaultOrientation)) {
                intent.setClass(BBModuleManager.getContext(), processInfo.getPortActivityClass());
            } else {
                intent.setClass(BBModuleManager.getContext(), processInfo.getActivityClass());
            }
        } else {
            intent.setClass(BBModuleManager.getContext(), processInfo.getActivityClass());
        }
        // Under force-update, activities above an existing instance of the game activity are also
        // cleared. NEW_TASK lets the activity start from a context that is not an Activity.
        if (BBGame.getInstance().getStrategy() instanceof ForceUpdateStrategy) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start is only logged; the listener is not told.
        try {
            BBModuleManager.getContext().startActivity(intent);
        } catch (Exception e) {
            L.d("计时:  ", "开始跳转游戏页面-error: " + e.getMessage());
        }
        L.d("计时:  ", "开始跳转游戏页面: ");
    }

    /**
     * Uses the default strategy when none is set, and always passes isOpenGame as false.
     */
    @Override
    public void updateGame(SimpleGameBean gameBean, IUpdateListener listener, IDeleteListener deleteListener) {
        if (gameStrategy == null) {
            setStrategy(GAME_STRATEGY_DEFAULT);
        }
        gameStrategy.updateGame(false, gameBean, listener, deleteListener);
    }

    /**
     * Hands fresh package info to the host listener, if one is registered.
     */
    @Override
    public void updatePackageInfo(String gameId, PackageBean packageBean) {
        if (basePackageInfoListener != null) {
            basePackageInfoListener.upateInfo(gameId, packageBean);
        }
    }

    @Override
    public void eventPortGameError(SimpleGameBean gameBean, String errorCode, String errorMsg) {
        reportManager.eventPortGameError(gameBean, errorCode, errorMsg);
    }

    @Override
    public IAntiAddictionListener getAntiAddictionListener() {
        return antiAddictionListener;
    }

    @Override
    public IAntiAddictionSettingListener getAntiAddictionSettingListener() {
        return antiAddictionSettingListener;
    }

    @Override
    public IBackBtnClickListener getBackBtnClickListener() {
        return backBtnClickListener;
    }

    @Override
    public BaseBusinessService getBusiness() {
        return baseBusinessService;
    }

    @Override
    public IBusinessAccountService getBusinessAccountService() {
        return accountService;
    }

    @Override
    public ICollectionListener getCollectionListener() {
        return collectionListener;
    }

    @Override
    public ICommonParentCheckListener getCommonParentCheckListener() {
        return mCommonParentCheckListener;
    }

    @Override
    public ICustomReportListener getCustomReportListener() {
        return customReportListener;
    }

    @Override
    public IDownloadHandleListener getDownloadHandleListener() {
        return downloadHandleListener;
    }

    @Override
    public Hashtable<String, MethodCallHandler> getExtralServices() {
        return extralServices;
    }

    @Override
    public IFeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

    @Override
    public IForbiddenListener getForbiddenListener() {
        return forbiddenListener;
    }

    @Override
    public IGameLifeCycleListener getGameLifeCycleListener() {
        return lifeCycleListener;
    }

    @Override
    public long getGameLoadTimeOut() {
        return gameLoadTimeOut;
    }

    @Override
    public String getGameOrientation(String gameId) {
        return gameOrientationMap.get(gameId);
    }

    @Override
    public IGameRewardAdService getGameRewardAdService() {
        return gameRewardAdService;
    }

    @Override
    public IGameStateListener getGameStateListener() {
        return mIGameStateListener;
    }

    @Override
    public IOpenListener getIOpenGameListener() {
        return listener;
    }

    @Override
    public INotifyHandleListener getNotifyHandleListener() {
        return notifyHandleListener;
    }

    @Override
    public ReportManager getReportManager() {
        return reportManager;
    }

    @Override
    public ServiceCallback getServiceCallback() {
        return serviceCallback;
    }

    @Override
    public GameStrategy getStrategy() {
        return gameStrategy;
    }

    @Override
    public ITryPlayService getTryPlayService() {
        return tryPlayService;
    }

    @Override
    public UiOptions getUiOptions() {
        return options;
    }

    @Override
    public int getVideoPolicyMaxRetryCount() {
        return mVideoPolicyMaxRetryCount;
    }

    public IAdService getiAdService() {
        return iAdService;
    }

    @Override
    public boolean isAppSupportUpdate() {
        return isAppSupportUpdate;
    }

    /**
     * The debug flag lives in BBGamePresenter and is shared by every user of that presenter.
     */
    @Override
    public IGame isDebug(boolean isDebug) {
        BBGamePresenter.getDefault().setDebug(isDebug);
        return this;
    }

    public boolean isDebug() {
        return BBGamePresenter.getDefault().isDebug();
    }

    @Override
    public boolean isFilterCloseAudioService() {
        return isFilterCloseAudioService;
    }

    /**
     * A game counts as running while ProcessInfoManager holds process info for its id.
     */
    @Override
    public boolean isGameRunning(String gameId) {
        return ProcessInfoManager.getDefault().getAppProcessInfo(gameId) != null;
    }

    /**
     * Sound counts as on when no sound listener is registered.
     */
    @Override
    public boolean isGameSoundOpened() {
        return gameSoundListener == null || gameSoundListener.isSoundOpen();
    }

    @Override
    public boolean isOverseaApp() {
        return isOverseaApp;
    }

    @Override
    public boolean isWebDebug() {
        return isWebDebug;
    }

    @Override
    public IGame registAntiAddictionSettingListener(IAntiAddictionSettingListener antiAddictionSettingListener) {
        this.antiAddictionSettingListener = antiAddictionSettingListener;
        return this;
    }

    @Override
    public IGame registBusiness(BaseBusinessService baseBusinessService) {
        this.baseBusinessService = baseBusinessService;
        return this;
    }

    @Override
    public IGame registDownloadHandleListener(IDownloadHandleListener downloadHandleListener) {
        this.downloadHandleListener = downloadHandleListener;
        return this;
    }

    /**
     * Hashtable replaces an earlier handler registered under the same name and throws on a null
     * name or handler.
     */
    @Override
    public IGame registExtralService(String name, MethodCallHandler handler) {
        extralServices.put(name, handler);
        return this;
    }

    @Override
    public IGame registFeedbackListener(IFeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    @Override
    public IGame registNotifyHandleListener(INotifyHandleListener notifyHandleListener) {
        this.notifyHandleListener = notifyHandleListener;
        return this;
    }

    @Override
    public IGame registReportAnalyticsListener(IReportAnalyticsListener reportAnalyticsListener) {
        this.reportAnalyticsListener = reportAnalyticsListener;
        return this;
    }

    @Override
    public IGame registerBackBtnListener(IBackBtnClickListener backBtnClickListener) {
        this.backBtnClickListener = backBtnClickListener;
        return this;
    }

    @Override
    public IGame registerBusinessAccountService(IBusinessAccountService accountService) {
        this.accountService = accountService;
        return this;
    }

    @Override
    public IGame registerCollectListener(ICollectionListener collectionListener) {
        this.collectionListener = collectionListener;
        return this;
    }

    @Override
    public IGame registerForbiddenListener(IForbiddenListener forbiddenListener) {
        this.forbiddenListener = forbiddenListener;
        return this;
    }

    @Override
    public IGame registerGameRewardAdService(IGameRewardAdService gameRewardAdService) {
        this.gameRewardAdService = gameRewardAdService;
        return this;
    }

    @Override
    public IGame registerGameSoundListener(IGameSoundListener gameSoundListener) {
        this.gameSoundListener = gameSoundListener;
        return this;
    }

    @Override
    public IGame registerPackageInfoListener(IBasePackageInfoListener basePackageInfoListener) {
        this.basePackageInfoListener = basePackageInfoListener;
        return this;
    }

    @Override
    public IGame registerTryPlayService(ITryPlayService tryPlayService) {
        this.tryPlayService = tryPlayService;
        return this;
    }

    /**
     * Relaunches with the last stored open listener and no age group.
     */
    @Override
    public void restart(SimpleGameBean gameBean, boolean isOffline, boolean isCheckRemote, String zipPath) {
        startGame(gameBean, isOffline, isCheckRemote, zipPath, null, listener);
    }

    @Override
    public IGame setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
        return this;
    }

    @Override
    public IGame setAntiAddiction(IAntiAddictionListener antiAddictionListener) {
        this.antiAddictionListener = antiAddictionListener;
        return this;
    }

    @Override
    public IGame setCommonParentCheckListener(ICommonParentCheckListener mCommonParentCheckListener) {
        this.mCommonParentCheckListener = mCommonParentCheckListener;
        return this;
    }

    @Override
    public IGame setCustomReportListener(ICustomReportListener customReportListener) {
        this.customReportListener = customReportListener;
        return this;
    }

    @Override
    public IGame setDefaultOrientation(String defaultOrientation) {
        this.defaultOrientation = defaultOrientation;
        return this;
    }

    @Override
    public IGame setGameLifeCycleListener(IGameLifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
        return this;
    }

    @Override
    public IGame setGameLoadTimeOut(long gameLoadTimeOut) {
        this.gameLoadTimeOut = gameLoadTimeOut;
        return this;
    }

    /**
     * Stored per id; getGameOrientation returns it later.
     */
    @Override
    public void setGameOrientation(String gameId, String orientation) {
        gameOrientationMap.put(gameId, orientation);
    }

    @Override
    public IGame setGameStateListener(IGameStateListener mIGameStateListener) {
        this.mIGameStateListener = mIGameStateListener;
        return this;
    }

    @Override
    public void setIOpenGameListener(IOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public IGame setIsAppSupportUpdate(boolean isAppSupportUpdate) {
        this.isAppSupportUpdate = isAppSupportUpdate;
        return this;
    }

    @Override
    public IGame setIsOverseaApp(boolean isOverseaApp) {
        this.isOverseaApp = isOverseaApp;
        return this;
    }

    /**
     * Replaces the ServiceCallback created by the constructor.
     */
    @Override
    public IGame setServiceCallbackListener(@NonNull ServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
        return this;
    }

    @Override
    public IGame setUiOption(UiOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public IGame setVideoPolicyMaxRetryCount(int mVideoPolicyMaxRetryCount) {
        this.mVideoPolicyMaxRetryCount = mVideoPolicyMaxRetryCount;
        return this;
    }

    @Override
    public IGame setWebDebug(boolean isWebDebug) {
        this.isWebDebug = isWebDebug;
        return this;
    }

    /**
     * Must be called before any game calls getWebViewFactory, which throws while this is unset.
     */
    @Override
    public IGame setWebViewFactory(IWebViewFactory mWebViewFactory) {
        this.mWebViewFactory = mWebViewFactory;
        return this;
    }

    @Override
    public IGame setiAdService(IAdService iAdService) {
        this.iAdService = iAdService;
        return this;
    }
}
