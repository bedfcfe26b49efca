/*
 * Runs the loading screen shown before a sub-package game opens. It decodes the game description
 * from the intent (or from saved state), shows a loading view and an optional loading ad, and then
 * takes one of two paths. If a download is needed, it checks storage, then the network or cellular
 * permission, downloads the package, loads related packages, and unzips and installs. If not, it
 * simulates progress while it checks related packages. A single monotonic progress value drives
 * the view. Download percent fills 0–80, timed runnables on one Handler creep or tick it toward
 * 90, and install success sets 90. Opening the game is gated by the ad state, `readyToOpen` and
 * the lifecycle, and the `openPendingAfterAd` and `pendingOpenGame` flags defer it until the ad
 * closes or the page resumes.
 */
package com.ralbetec.android.gameengine.library.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.jalnoren.android.downloader.base.task.TaskBean;
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IParentCheckResult;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameDownloadUrlCallBack;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.PackageCleanHelper;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.gameengine.library.download.GamePatchFileManager;
import com.ralbetec.android.gameengine.library.process.AppProcessInfo;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.gameengine.library.service.GameOneService;
import com.ralbetec.android.gameengine.library.service.GameTwoService;
import com.ralbetec.android.gameengine.library.service.GameZeroService;
import com.ralbetec.android.gameengine.library.ui.AdLoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.LoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.MemoryFullDialog;
import com.ralbetec.android.gameengine.library.ui.TitleViewManager;
import com.ralbetec.android.gameengine.library.utils.TipMp3Player;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.packmanager.GameInstallListener;
import com.ralbetec.android.packmanager.download.DownloadCallback;
import com.ralbetec.android.packmanager.download.IRelatePackageCallback;
import com.ralbetec.android.packmanager.download.PackageDownloadManager;
import com.ralbetec.android.packmanager.download.PackageDownloadTask;
import com.ralbetec.android.packmanager.download.RelatePackageManager;
import com.ralbetec.android.protocolagent.utils.DeviceRomUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子包游戏开屏页(loading页)
 */
public class LoadingPageActivity extends BaseActivity implements IGameInstallListener, AdLoadingViewManager.OnAdCallBack {

    /**
     * Shared by every instance of this page. It holds true while a package's unzip/install is
     * running (set in `unzipAndInstall`, reset to false in `installSuccess` or `unzipFailed`).
     * `startInstallFlow` reads it so that a second page for the same package polls for the install
     * instead of downloading again.
     */
    public final static ArrayMap<String, Boolean> sInstallingGameMap = new ArrayMap<>();
    public static final String GAME_ID = "game_id";
    /**
     * The value under this key is the whole `ServiceGameInfoBean` serialized to JSON by
     * `startActivity`, and `initGameInfo` parses it back.
     */
    public static final String GAME_INFO = "game_ifo";
    /**
     * `onCreate` reads this with a default of true, so a missing extra is treated as "download
     * required".
     */
    public static final String IS_NEED_DOWNLOAD_PACKAGE = "is_need_download_package";

    /**
     * 关联子包路径集合
     */
    final List relatePkgPaths = new ArrayList<>();
    /**
     * Decoded from the intent or from saved state. When it is null, `onCreate` skips view setup
     * and the whole flow, and `initGameInfo` finishes the page. Methods reached after that point
     * use it without a null check, except where noted.
     */
    private ServiceGameInfoBean gameInfo;
    /**
     * Set by the `isUrlValid` download callback. `unzipAndInstall` needs its `packageFileInfo` and
     * `langFileInfo`, and `relatePackageDownloadFlow` reads its `relatePackageConfig`.
     */
    private GameDownloadUrlBean downloadUrlBean;

    /**
     * Set true by the first `finishRelatedDownload` call. Later calls return early, so
     * `unzipAndInstall` is started at most once per page instance.
     */
    private Boolean installingLock = false;
    private boolean needDownloadPackage;

    private ILoadingViewManager loadingViewManager;
    private AdLoadingViewManager adLoadingViewManager;
    private ConstraintLayout netErrorLayout;
    private ConstraintLayout errorLayout;
    /**
     * This bean is the subject of every analytics event sent through `logEventWithDuration`. It is
     * the local install record when one exists, otherwise a bean built from server data, or a
     * placeholder if decoding failed.
     */
    private GameInfoBean gameInfoBean;
    /**
     * Engine type mapped from the download URL's dimension in `isUrlValid`, and passed to
     * `RelatePackageManager` once the main download finishes.
     */
    private int dimensionId;

    /**
     * Also the reference point for the 5-second ad grace period in `isAdWaiting`.
     */
    private long startTime;//页面开始时间
    private ViewGroup titleContainer;
    private TitleViewManager titleViewManager;


    private boolean storageSettingOpened;       // 是否跳转过存储设置页面
    private boolean isNewVersion;               // 是否为新版本更新
    private long downloadStartTime;             // 下载开始时间(毫秒)
    /**
     * Normally changed only through `setProgress`, which never lowers it. The bands are 0–80 for
     * the download, 80–89 for the slow creep while unzipping or polling, and 90 once installed or
     * ready to open.
     */
    private long progress;                      // 当前进度(0-100)
    private boolean showingError;               // 是否正在展示错误/网络异常页面
    private boolean pendingOpenGame;            // 安装完成但应用不在前台时，等 onResume 再打开
    private boolean gameOpened;                // 标记是否已通过BBGameEngine触发游戏打开
    static final String SAVE_INSTANCE_STATE_KEY = "saveInstanceState";
    boolean cellularConfirmed = false;          // 用户是否已确认移动网络下载

    private boolean adShowing = false;          // 广告是否正在展示（showed回调后为true，dismissed后为false）
    private boolean adDismissed = false;        // 广告是否已展示后关闭（区分未展示/展示后关闭）
    private boolean openPendingAfterAd = false; // 广告展示期间有打开游戏请求，等广告dismiss后打开
    /**
     * Written from download callbacks. The first `onDownloadSuccess` sets it true. `onTaskError`,
     * `onFinish` and `onStop` check and clear it, so the failure, success and user-exit events are
     * each logged at most once per download attempt.
     */
    private volatile boolean downloading = false; // 是否正在下载
    /**
     * Cleared on the no-download path while related packages are fetched. `onRelatePackagesReady`
     * sets it again, which lets `progressRunnable` open the game.
     */
    private boolean readyToOpen = true; // 是否允许打开游戏

    // ===== 进度/安装检测 Handler =====
    private Handler handler = new Handler();
    /**
     * Adds 10 every 100 ms and stops adding at 90. Starting from 0 it reaches 90 after nine ticks,
     * about 900 ms. At 90 it opens the game once the ad no longer blocks and `readyToOpen` is
     * true; otherwise it keeps rescheduling, and the repeated `setProgress(90)` is a no-op.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the page is finishing, so a finished page never asks the engine
            // to open the game from here.
            if (isFinishing()) return;
            if (progress < 90) {
                progress += 10;
            }
            setProgress(progress);
            if (progress >= 90 && !isAdWaiting() && readyToOpen) {
                openGameWhenReady(gameInfo.packageID);
            } else {
                scheduleProgress();
            }
        }
    };

    /**
     * Creeps one point per second while unzip runs, e.g. 80→81→…→89. It stops by itself once
     * progress leaves the range 80 to 88, so scheduling it below 80 or at 89 does nothing further.
     */
    private Runnable slowProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress >= 80 && progress < 89) {
                setProgress(progress + 1);
                scheduleSlowProgress();
            }
        }
    };

    /**
     * Polls once per second on the path where another page is already installing this package. It
     * opens the game when the package reports installed and the ad no longer blocks. Otherwise it
     * creeps progress from 80 toward 89 and polls again, with no upper limit on the number of
     * polls.
     */
    private Runnable installCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdWaiting() && BBPackManager.getInstance().isGameInstalled(gameInfo.packageID)) {
                openGameWhenReady(gameInfo.packageID);
            } else {
                if (progress >= 80 && progress < 89) {
                    setProgress(progress + 1);
                }
                scheduleInstallCheck();
            }
        }
    };

    /**
     * Static entry point. It starts the page from the module context rather than an Activity,
     * which is why `FLAG_ACTIVITY_NEW_TASK` is set.
     */
    public static void startActivity(ServiceGameInfoBean gameInfoBean, boolean isNeedDownloadPackage) {
        Intent intent = new Intent();
        intent.setClass(BBModuleManager.getContext(), LoadingPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GAME_ID, gameInfoBean.packageID);
        intent.putExtra(GAME_INFO, GsonUtils.toJson(gameInfoBean));
        intent.putExtra(IS_NEED_DOWNLOAD_PACKAGE, isNeedDownloadPackage);
        BBModuleManager.getContext().startActivity(intent);
    }

    /**
     * Starts the service bound to the process slot recorded for this package, as the log text
     * says, to preload the game process. Slots 0, 1 and 2 map to the three service classes. An
     * unknown slot or a missing record starts nothing, and a `startService` exception is only
     * logged.
     */
    private void startGameService() {
        AppProcessInfo findProcessInfo = GameEngineProcessInfoManager.getInstance().findProcessInfo(gameInfo.packageID);
        if (findProcessInfo != null) {
            Class serviceClass = null;
            switch (findProcessInfo.getProcessId()) {
                case 0:
                    serviceClass = GameZeroService.class;
                    break;
                case 1:
                    serviceClass = GameOneService.class;
                    break;
                case 2:
                    serviceClass = GameTwoService.class;
                    break;
                default:
                    break;
            }
            if (serviceClass != null) {
                try {
                    L.infoFormat("子包游戏--LoadingPageActivity", "应用启动预加载子包游戏进程: " + serviceClass);
                    BBModuleManager.getContext().startService(new Intent(BBModuleManager.getContext(), serviceClass));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.debugFormat("子包游戏--LoadingPageActivity", e.getMessage());
                }
            }
        }

    }

    /**
     * Returns the JSON saved by `onSaveInstanceState` only when the intent carries no `GAME_INFO`
     * and a saved bundle exists. In every other case it returns an empty string.
     */
    private String readSavedState(Bundle savedInstanceState) {
        if ((getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(GAME_INFO)))
                && savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            String gameIfo = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY);
            L.infoFormat("子包游戏--LoadingPageActivity", "初始化activity  读取上次保存的状态: " + gameIfo);
            if (!TextUtils.isEmpty(gameIfo)) {
                return gameIfo;
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        GamePatchFileManager.getInstance().stop();

        // Read before `initGameInfo` because `startInstallFlow` branches on it.
        needDownloadPackage = getIntent().getBooleanExtra(IS_NEED_DOWNLOAD_PACKAGE, true);
        L.infoFormat("子包游戏--LoadingPageActivity", "子包开屏页");
        //页面开始时间
        startTime = System.currentTimeMillis();
        // `initGameInfo` may finish the page. Views must exist before `startInstallFlow`, because
        // storage, network and error paths immediately touch `loadingViewManager`,
        // `adLoadingViewManager` and the error layouts.
        initGameInfo(savedInstanceState);
        if (gameInfo != null) {
            initView();
            startGameService();
            startInstallFlow();
        }
    }

    @Override
    public void onBackPressed() {
        // `super` handles the back press first; the hardware-back event is recorded after it.
        super.onBackPressed();
        //记录硬件返回事件
        BBGameEngine.getInstance().eventPortOperate(gameInfoBean, "硬件返回");
    }

    /**
     * Tries the intent JSON first and falls back to the saved bundle. It then merges the server
     * fields into any local install record and picks the bean used for analytics.
     */
    private void initGameInfo(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            String gameInfoPackage = intent.getStringExtra(GAME_INFO);
            gameInfo = GsonUtils.fromJson(gameInfoPackage, ServiceGameInfoBean.class);
        }
        if (gameInfo == null) {
            // intent 中没有游戏信息时，从 onSaveInstanceState 保存的 Bundle 中恢复
            String gameInfoPackage = readSavedState(savedInstanceState);
            gameInfo = GsonUtils.fromJson(gameInfoPackage, ServiceGameInfoBean.class);
        }

        if (gameInfo != null) {
            L.debugFormat("子包游戏--LoadingPageActivity", GsonUtils.toJson(gameInfo));
            // 用服务端信息更新本地游戏信息
            syncGameInfo();
            String packageID = gameInfo.packageID;
            // Looked up after `syncGameInfo`, so an existing local record already carries the
            // server's latest title, slogan and flags.
            gameInfoBean = BBPackManager.getInstance().getInstallGameInfo(packageID);

            // With no local record, this is a first install and events are tagged "下载子包-首次". With
            // a record, `isNewVersion` is true and the tag becomes "下载子包-新版本".
            if (gameInfoBean == null) {
                //本地无安装信息，用服务端数据构建
                int engineType = com.ralbetec.android.gameengine.base.engine.GameEngineType.Companion.mapDimensionToType(gameInfo.dimensionID);
                gameInfoBean = GameInfoBean.createGameInfoBean(engineType, gameInfo.packageID,
                        gameInfo.packageIdent, gameInfo.packageTitle,
                        gameInfo.isVip, gameInfo.isFreeLimit, gameInfo.isDefault);
                isNewVersion = false;
            } else {
                isNewVersion = true;
            }
        } else {
            // Placeholder with type -1 and "null" strings, so the failure event below still has a
            // bean to report against before the page finishes.
            gameInfoBean = GameInfoBean.createGameInfoBean(-1, "null", "null", "null", false, false);
            logEvent(getDownloadTypeTag() + "-下载失败", "game bean为null");
            finish();
        }
    }

    /**
     * Builds the loading, ad, title and error views and wires the retry and back buttons. It ends
     * with `resetViews`, which may start the loading ad.
     */
    private void initView() {
        if (gameInfo == null) return;
        hideSystemUi();
        netErrorLayout = findViewById(R.id.download_net_error_layout);
        errorLayout = findViewById(R.id.download_error_layout);
        initTitleBar();
        //init view
        loadingViewManager = new LoadingViewManager(this, findViewById(R.id.loading_view_container));
        adLoadingViewManager = new AdLoadingViewManager(this, findViewById(R.id.loading_ad_layout), this);
        loadingViewManager.showLoadingView();
        if (!TextUtils.isEmpty(gameInfo.loadingSlogan)) {
            loadingViewManager.setLoadingText(gameInfo.loadingSlogan);
        }
        // Retry re-runs the download flow only when the network is up (see `retryDownload`).
        findViewById(R.id.download_net_error_retry_btn).setOnClickListener(v -> retryDownload());
        // Leaving from the download-error screen first tells any waiting open listener that the
        // open failed.
        findViewById(R.id.download_error_back_btn).setOnClickListener(v -> {
            reportOpenFailure("下载失败，主动退出下载");
            exitActivity();
        });

        resetViews();
        initBackground();

        // Re-hides the system bars whenever they become visible, keeping the page full-screen.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });


    }

    /**
     * Only the back action does anything. It reports an open failure to the listener before
     * leaving.
     */
    private void initTitleBar() {
        titleContainer = findViewById(R.id.title_container);
        titleViewManager = new TitleViewManager(this, titleContainer);
        titleViewManager.initTitleView();
        titleViewManager.setClickListener(new TitleViewManager.IOnClickListener() {
            @Override
            public void onForbiddenClick() {

            }

            @Override
            public void onAntiAddictionSettingClick() {

            }

            @Override
            public void onCollectClick() {

            }

            @Override
            public void onFeedBackClick() {

            }

            @Override
            public void onBackClick() {
                reportOpenFailure("主动退出Loading页");
                exitActivity();
            }
        });
    }

    /**
     * Uses the ad background drawable on Android 8.0 and later, and a plain colour on older
     * releases.
     */
    private void initBackground() {
        View rootView = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rootView.setBackgroundResource(R.drawable.loading_ad_bg);
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.loading_bg_color_default));
        }
    }

    /**
     * Records the top-bar back event for this package (an empty id if `gameInfo` is null), then
     * finishes.
     */
    private void exitActivity() {
        //记录顶部退出埋点
        BBGameEngine.getInstance().clickBtnBack(this, gameInfo == null ? "" : gameInfo.packageID);
        finish();
    }

    private int getLayoutId() {
        // Tablets get the HD layout and phones get the other one; both must supply the same view
        // ids used in `initView`.
        return PhoneOrPadCheckUtils.isPad() ? R.layout.activity_download_hd : R.layout.activity_download_m;
    }

    //region 存储检测 + 进度 + 重试 + 网络确认
    /**
     * 检测存储空间，空间充足时开始下载，否则弹出存储空间不足弹窗
     */
    private void cleanStorage() {
        // An unavailable SD card is only logged. The free-space check below still decides whether
        // to download.
        if (!SDCardUtils.isSDCardEnable()) {
            logEvent(getDownloadTypeTag() + "-下载前验证失败", "存储空间不可用");
        }
        // The space check reports asynchronously, so its result is posted to the UI thread before
        // the dialog or the download flow touches views. If space is short the page stays put with
        // the dialog; otherwise `startDownloadFlow` runs.
        PackageCleanHelper.checkFreeSpaceAsync(true, (isSpaceEnough) -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSpaceEnough) {
                        //显示存储空间不足弹窗，停留在Loading页
                        showMemoryFullDialog();
                        return;
                    }
                    //存储空间充足，启动下载
                    startDownloadFlow();
                }
            });
        });
    }

    /**
     * Gatekeeper before the actual download. With no network it shows the network-error view. On a
     * non-Wi-Fi connection it asks for a parent check once per page; a failed check finishes the
     * page after 150 ms, and a passed one downloads.
     */
    final void startDownloadFlow() {
        setProgress(0L);
        if (gameInfo != null) {
            if (isNetworkConnected()) {
                if (isMobileNetwork() && !cellularConfirmed) {
                    if (BBGameEngine.getInstance().getBusinessService() != null) {
                        BBGameEngine.getInstance().getBusinessService().checkParentPermission(this, 0, getString(R.string.cellular_net_download_check_tip), new IParentCheckResult() {
                            @Override
                            public void onCheckFailed() {
                                logEvent(getDownloadTypeTag() + "-流量下载校验-校验失败", "");
                                Utils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 150);
                            }

                            @Override
                            public void onCheckSuccess() {
                                logEvent(getDownloadTypeTag() + "-流量下载校验-校验成功", "");
                                cellularConfirmed = true;
                                startDownload();
                            }
                        });
                    } else {
                        return;
                    }
                } else {
                    // Setting the flag on Wi-Fi too means that a later retry made on mobile data
                    // skips the parent check.
                    cellularConfirmed = true;
                    startDownload();
                }
            } else {
                logEvent(getDownloadTypeTag() + "-下载前验证失败", "网络未连接");
                showNetError();
            }
        }
    }


    /**
     * Starts the package download. `downloadStartTime` is the base for every duration logged by
     * the callbacks below, and `downloading` is reset so that this attempt's start, success and
     * failure events fire once each.
     */
    final void startDownload() {
        //播放开始下载提示音
        TipMp3Player.playRawResource(this, R.raw.engine_download_tip);
        downloadStartTime = System.currentTimeMillis();
        logEvent("请求子包下载地址-发起请求", "");
        downloading = false;
        PackageDownloadManager.INSTANCE.startDownload(gameInfo, new DownloadCallback() {

            @Override
            public void onTaskStart(TaskGroupBean taskGroupBean, TaskBean downloadTask) {
            }

            // Status 2 means the URL request failed; it is logged as "1001-网络异常" if the network is
            // still up, or "1003-未知错误" otherwise. Statuses 3 and 4 show the network-error view and
            // every other status shows the download-error view. Every status except 2 is also
            // logged through `buildErrorMessage`.
            @Override
            public void onError(int status, String message, String lastUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 2) {
                            String errMsg;
                            if (isNetworkConnected()) {
                                errMsg = "1001-网络异常";
                            } else {
                                errMsg = "1003-未知错误";
                            }
                            logEvent("请求子包下载地址-请求失败", errMsg);
                        }
                        if (status == 3 || status == 4) {
                            showNetError();
                        } else {
                            showDownloadError();
                        }
                        if (status != 2) {
                            logEvent(getDownloadTypeTag() + "-下载失败", buildErrorMessage(status, message, lastUrl));
                        }
                    }
                });
            }

            @Override
            public void onStatusChanged(int percent) {
                // Maps the download percent into the 0–80 band with truncation, e.g. 63% gives
                // 50.4, logged as 50. `setProgress` ignores values below the current progress.
                long downloadProgress = (long) (percent * 0.8);
                if (downloadProgress != progress) {
                    L.error("子包游戏--LoadingPageActivity", "当前进度=" + progress);
                }
                setProgress(downloadProgress);
            }

            // The checks run in this order because `isMobileNetwork` means "connected and not
            // Wi-Fi". The result is a disconnect toast with no network, a resume tip on Wi-Fi, and
            // otherwise the cellular tip.
            @Override
            public void onCancel() {
                if (!isNetworkConnected()) {
                    ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_net_disconnect_tip));
                    return;
                }

                if (isWifiConnected()) {
                    ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_WiFi_resume_tip));
                    return;
                }

                if (isMobileNetwork()) {
                    ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_use_cellular_net_tip));
                }

            }

            // Logs the package failure only if this attempt had started, then clears the flag so
            // later task errors in the same attempt stay silent.
            @Override
            public void onTaskError(TaskGroupBean taskGroupBean, TaskBean task, String requestUrl, int code, String msg, Exception e) {
                if (downloading) {
                    downloading = false;
                    logEventWithDuration(getDownloadTypeTag() + "-下载总包失败", buildErrorMessage(code, msg, requestUrl), System.currentTimeMillis() - downloadStartTime);
                    if (BBGameEngine.getInstance().getRequestEventListener() != null && task != null) {
                        BBGameEngine.getInstance().getRequestEventListener().dispatchEvent(2, gameInfo.packageID, task.getUrl(), "", msg);
                    }
                }
            }

            // The first call after `startDownload` sets `downloading` and logs the start event,
            // with the time elapsed since the URL request. Every later call does nothing.
            @Override
            public void onDownloadSuccess(TaskGroupBean taskGroupBean) {
                if (!downloading) {
                    downloading = true;
                    logEventWithDuration(getDownloadTypeTag() + "-开始下载", "", System.currentTimeMillis() - downloadStartTime);
                    if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                        BBGameEngine.getInstance().getRequestEventListener().onGroupTasksStart(taskGroupBean, gameInfo.packageID, PackageDownloadTask.Companion.getGameZipUrl(taskGroupBean));
                    }
                }
            }

            // Stores the URL bean for the unzip and related-package steps and derives
            // `dimensionId` when file info is present. It accepts every bean by returning true.
            @Override
            public boolean isUrlValid(GameDownloadUrlBean bean) {
                L.debugFormat("子包游戏--LoadingPageActivity", "主包 getDownloadUrlSuccess 被调用，relatePackageConfig size=" + ((bean != null && bean.relatePackageConfig != null) ? bean.relatePackageConfig.size() : 0));
                downloadUrlBean = bean;
                if (downloadUrlBean != null && downloadUrlBean.packageFileInfo != null) {
                    dimensionId = com.ralbetec.android.gameengine.base.engine.GameEngineType.Companion.mapDimensionToType(downloadUrlBean.packageFileInfo.dimensionID);
                }
                logEventWithDuration("请求子包下载地址-请求成功", "", System.currentTimeMillis() - downloadStartTime);
                if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                    BBGameEngine.getInstance().getRequestEventListener().resetStartTime();
                }
                return true;
            }

            @Override
            public void onGroupComplete(TaskGroupBean taskGroupBean) {
                if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                    BBGameEngine.getInstance().getRequestEventListener().report(2, gameInfo.packageID, PackageDownloadTask.Companion.getGameZipUrl(taskGroupBean));
                }
            }

            // Logs success only when no task error cleared `downloading` first. It then lifts
            // progress to the 80 floor and starts the related-package step on the UI thread.
            @Override
            public void onFinish() {
                if (downloading) {
                    logEventWithDuration(getDownloadTypeTag() + "-下载成功", "", System.currentTimeMillis() - downloadStartTime);
                }
                L.error("子包游戏--LoadingPageActivity", "下载完成，当前进度=" + progress);
                downloading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(80L);
                        relatePackageDownloadFlow();
                    }
                });
            }

            @Override
            public void onPackageInfo(String requestUrl, String retMsg, String lastUrl) {
                if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                    BBGameEngine.getInstance().getRequestEventListener().dispatchEvent(1, gameInfo.packageID, requestUrl, retMsg, lastUrl);
                }
            }

            @Override
            public void onProgress(String url, Long progress) {
                if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                    BBGameEngine.getInstance().getRequestEventListener().reportWithDuration(1, gameInfo.packageID, url, progress);
                }
            }
        });
    }

    /**
     * Events without timing are sent with a duration of 0. `unzipAndInstall` uses -1 for the
     * unzip-start event.
     */
    final void logEvent(String name, String errMsg) {
        logEventWithDuration(name, errMsg, 0);
    }

    private void logEventWithDuration(String name, String errMsg, long duration) {
        BBGameEngine.getInstance().eventPortStart(gameInfoBean, System.currentTimeMillis(), duration, name, errMsg);
    }

    /**
     * For statuses 0, 1, 3, 4, 5 and 6, the result is an optional "msg-" prefix followed by
     * "1003-" and the reason. Any other status appends the url, or "1003-未知错误" when the url is
     * empty. For example, status 5 with msg "x" gives "x-1003-创建下载任务失败", and status 9 with empty
     * msg and url gives "1003-未知错误".
     */
    private String buildErrorMessage(int status, String msg, String url) {
        String errorMessage = "";
        String tails = TextUtils.isEmpty(msg) ? "" : (msg + "-");
        switch (status) {
            case 0:// 子包模块未初始化
                tails += "1003-" + "子包模块未初始化";
                break;
            case 1: //无效的子包id
                tails += "1003-" + "无效的子包id";
                break;
            case 3: // 网络异常
                tails += "1003-" + "网络异常";
                break;
            case 4: // 网络未连接
                tails += "1003-" + "网络未连接";
                break;
            case 5: // 创建下载任务失败
                tails += "1003-" + "创建下载任务失败";
                break;
            case 6:// 存储空间不可用
                tails += "1003-" + "存储空间不可用";
                break;
            default:
                errorMessage = "1003-" + "未知错误";
                if (!TextUtils.isEmpty(url)) {
                    errorMessage = url;
                }
                break;
        }
        return tails + errorMessage;
    }

    /**
     * `isNewVersion` comes from whether a local install record existed in `initGameInfo`.
     */
    final String getDownloadTypeTag() {
        return isNewVersion ? "下载子包-新版本" : "下载子包-首次";
    }

    /**
     * Stops the loading view and ad, then swaps the generic error layout for the network-error
     * layout that has the retry button.
     */
    private void showNetError() {
        showingError = true;
        playNetErrorTip();
        loadingViewManager.onLoadingComplete();
        adLoadingViewManager.resetLoadingAd();
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the page to its loading state. It hides both error layouts and lets the ad manager
     * decide whether to show the loading ad for this path.
     */
    private void resetViews() {
        showingError = false;
        loadingViewManager.showLoadingView();
        adLoadingViewManager.tryShowLoadingAd(needDownloadPackage);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Ticks are 100 ms apart. Nothing is posted once the page is finishing, which ends the
     * `progressRunnable` loop.
     */
    private void scheduleProgress() {
        if (!isFinishing()) {
            handler.postDelayed(progressRunnable, 100);
        }
    }
    //endregion===

    //region 解压/进度 + 安装Flow
    private void startInstallFlow() {
        if (needDownloadPackage) {
            // The null check comes first because the map stores boxed values and an absent key
            // would fail on unboxing.
            if (sInstallingGameMap.get(gameInfo.packageID) != null && sInstallingGameMap.get(gameInfo.packageID)) {
                L.debugFormat("子包游戏--LoadingPageActivity", "子包正在安装，不重新下载");
                scheduleInstallCheck();
            } else {
                cleanStorage();
            }
        } else {
            if (isNetworkConnected()) {
                readyToOpen = false;
                scheduleProgress();
                fetchDownloadUrl();
            } else {
                scheduleProgress();
            }
        }
    }

    /**
     * Reached from the related-package callback. The synchronized test-and-set lets only the first
     * caller start unzip and install.
     */
    final void finishRelatedDownload() {
        synchronized (installingLock) {
            if (installingLock) return;
            installingLock = true;
        }
        unzipAndInstall();
    }

    /**
     * Marks the package as installing in the shared map and starts the slow creep. It builds the
     * install bean from the server description, the downloaded file's MD5 and version, and the
     * language file, marks a first install, and adds any related package paths. It updates the
     * engine's package record, then unzips with this page as listener. Without download file info,
     * it shows the download error instead.
     */
    private void unzipAndInstall() {
        sInstallingGameMap.put(gameInfo.packageID, true);
        scheduleSlowProgress();
        if (downloadUrlBean != null && downloadUrlBean.packageFileInfo != null) {
            GameInfoBean gameInfo = new GameInfoBean(com.ralbetec.android.gameengine.base.engine.GameEngineType.Companion.mapDimensionToType(downloadUrlBean.packageFileInfo.dimensionID),
                    this.gameInfo.packageID, this.gameInfo.packageIdent,
                    downloadUrlBean.packageFileInfo.fileMD5,
                    downloadUrlBean.langFileInfo.fileMD5, downloadUrlBean.langFileInfo.lang,
                    this.gameInfo.packageScence,
                    this.gameInfo.packageTitle, this.gameInfo.packageDesc,
                    this.gameInfo.verticalDefaultUrl, this.gameInfo.horizontalDefaultUrl,
                    this.gameInfo.loadingSlogan, this.gameInfo.isVip, this.gameInfo.isFreeLimit, this.gameInfo.clientTag, this.gameInfo.isDefault);
            gameInfo.verID = downloadUrlBean.packageFileInfo.verID;


            //解压起始时间
            downloadStartTime = System.currentTimeMillis();
            //该子包是否第一次安装打开
            if (BBPackManager.getInstance().isFirst(this.gameInfo.packageIdent)) {
                gameInfo.setFirst(true);
            }

            if (!relatePkgPaths.isEmpty()) {
                gameInfo.pkgPaths.addAll(relatePkgPaths);
            }
            //解压子包开始
            logEventWithDuration("解压子包-开始解压", "", -1);

            BBGameEngine.getInstance().updatePackageInfo(gameInfo.id, gameInfo);

            BBPackManager.getInstance().unzipAndInstallGame(gameInfo, new GameInstallListener(this));

        } else {
            showDownloadError();
            logEventWithDuration("解压子包-开始解压", "gameDownloadUrlBean为空", -1);
        }
    }

    /**
     * Does nothing while the error layout is already visible, so repeated failures do not replay
     * the failure sound.
     */
    final void showDownloadError() {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            //show error view
            showingError = true;
            loadingViewManager.onLoadingComplete();
            adLoadingViewManager.resetLoadingAd();
            errorLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            //播放下载失败提示音
            TipMp3Player.playRawResource(this, R.raw.engine_download_failed_tip);
        }

    }

    /**
     * 打开游戏，广告展示中时等广告关闭后再打开
     * @param gameID
     */

    private void openGameWhenReady(String gameID) {
        if (adShowing) {
            openPendingAfterAd = true;
        } else {
            openGameNow(gameID);
        }
    }

    /**
     * Setting `gameOpened` makes `onResume` and `onStop` finish this page once the game has taken
     * over.
     */
    private void openGameNow(String gameID) {
        L.infoFormat("子包游戏--LoadingPageActivity", "子包开屏页结束，打开子包");
        BBGameEngine.getInstance().openGame(gameID);
        openPendingAfterAd = false;
        gameOpened = true;
    }

    /**
     * Takes and removes the open listener registered for this package, then reports a failed open
     * with the message, or a generic download-failure text when the message is null.
     */
    private void reportOpenFailure(String msg) {
        IOpenListener openListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameInfo.packageID, true);
        if (openListener != null) {
            openListener.onOpenResult(false, msg == null ? "下载失败，未知错误" : msg);
        }
    }

    /**
     * Progress jumps to 90 and every pending Handler runnable is removed, ending the tick, creep
     * and poll loops. The game opens now only if the page is resumed; otherwise `pendingOpenGame`
     * defers it to `onResume`.
     */
    @Override
    public void installSuccess() {
        sInstallingGameMap.put(gameInfo.packageID, false);
        setProgress(90L);
        handler.removeCallbacksAndMessages(null);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            openGameWhenReady(gameInfo.packageID);
        } else {
            pendingOpenGame = true; // 不在前台，等 onResume 再打开
        }
        L.debugFormat("子包游戏--LoadingPageActivity", gameInfo.packageID + "子包安装成功");
        logEventWithDuration("解压子包-解压成功", "", System.currentTimeMillis() - downloadStartTime);
    }

    /**
     * Clears the installing mark so that a later page may download again, and drops any deferred
     * open.
     */
    @Override
    public void unzipFailed(String error) {
        L.debugFormat("子包游戏--LoadingPageActivity", gameInfo.packageID + "子包安装失败");
        sInstallingGameMap.put(gameInfo.packageID, false);
        pendingOpenGame = false; // 安装失败，不需要打开游戏
        logEvent("解压子包-解压失败", error);
        showDownloadError();
    }

    /**
     * 将服务端最新游戏信息合并到本地游戏信息中
     */
    private void syncGameInfo() {
        //同步服务端最新游戏信息到本地持久化数据
        GameInfoBean localBean = BBPackManager.getInstance().getInstallGameInfo(gameInfo.packageID);
        if (localBean != null) {
            localBean.packageTitle = gameInfo.packageTitle;
            localBean.packageDesc = gameInfo.packageDesc;
            localBean.loadingSlogan = gameInfo.loadingSlogan;
            localBean.loadingBgUrl = gameInfo.horizontalDefaultUrl;
            localBean.picUrl = gameInfo.verticalDefaultUrl;
            localBean.isVip = gameInfo.isVip;
            localBean.isFreeLimit = gameInfo.isFreeLimit;
            localBean.clientTag = gameInfo.clientTag;
            BBPackManager.getInstance().updateGameInfo(localBean);
        }
    }

    /**
     * 设置进度
     *
     * @param current 当前进度
     */
    private void setProgress(long current) {
        if (current > 100) current = 100;
        if (current < progress) return;
        progress = current;
        long finalCurrent = current;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewManager.onProgressChanged((int) finalCurrent);
            }
        });
    }

    /**
     * Not posted at 90 or above; `slowProgressRunnable` itself stops below 80 or at 89.
     */
    private void scheduleSlowProgress() {
        if (progress < 90) {
            handler.postDelayed(slowProgressRunnable, 1000);
        }
    }

    /**
     * Forces progress up to 80 directly, without a view update, so the poll's creep starts from
     * 80. It then polls every second.
     */
    private void scheduleInstallCheck() {
        if (progress < 80) {
            progress = 80;
        }
        handler.postDelayed(installCheckRunnable, 1000);
    }
    //endregion===

    //region 关联包下载
    private void fetchDownloadUrl() {
        int mainPackageId = 0;
        try {
            mainPackageId = Integer.parseInt(gameInfo.packageID);
        } catch (NumberFormatException e) {
            // packageID 非数字时按无需下载处理
        }
        if (mainPackageId <= 0) {
            L.debugFormat("子包游戏--LoadingPageActivity", "主包无需下载，packageID 非法：" + gameInfo.packageID);
            onRelatePackagesReady(null);
            return;
        }
        // 获取主包下载地址，提取 relatePackageConfig 并通过 RelatePackageManager 下载关联包
        BBPackManager.getInstance().getGameDownloadUrl(mainPackageId, new IGameDownloadUrlCallBack() {
            @Override
            public void onSuccess(GameDownloadUrlBean bean) {
                if (bean == null) {
                    L.debugFormat("子包游戏--LoadingPageActivity", "主包无需下载，下载地址返回空，无关联子包配置");
                    onRelatePackagesReady(null);
                    return;
                }
                // 提取 dimensionId
                int localDimensionId = -1;
                if (bean.packageFileInfo != null) {
                    localDimensionId = com.ralbetec.android.gameengine.base.engine.GameEngineType.Companion.mapDimensionToType(bean.packageFileInfo.dimensionID);
                }
                // 从下载地址提取 relatePackageConfig
                List<String> localConfigs = bean.relatePackageConfig;
                RelatePackageManager.loadRelatePackages(gameInfo, localDimensionId, localConfigs, new IRelatePackageCallback() {
                    @Override
                    public void onRelatePackagesReady(List pkgPaths) {
                        LoadingPageActivity.this.onRelatePackagesReady(pkgPaths);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeCallbacksAndMessages(null);
                                logEvent(getDownloadTypeTag() + "-关联子包下载失败", errorMsg);
                                showDownloadError();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMsg, String requestUrl) {
                L.debugFormat("子包游戏--LoadingPageActivity", "主包无需下载，获取关联子包配置失败：" + requestUrl);
                logEvent(getDownloadTypeTag() + "-关联子包更新检测失败", requestUrl);
                onRelatePackagesReady(null);
            }

            @Override
            public void onProgress(String url, Long progress) {
            }
        });
    }

    /**
     * Runs after the main download. It uses the config and dimension captured in `isUrlValid`,
     * adds the returned paths to `relatePkgPaths` for the install bean, and then hands off to
     * unzip and install.
     */
    private void relatePackageDownloadFlow() {
        // 主包下载完成后，处理关联子包
        GameDownloadUrlBean bean = this.downloadUrlBean;
        List localConfigs = (bean == null) ? null : bean.relatePackageConfig;
        RelatePackageManager.loadRelatePackages(gameInfo, dimensionId, localConfigs, new IRelatePackageCallback() {
            @Override
            public void onRelatePackagesReady(List pkgPaths) {
                L.debugFormat("子包游戏--LoadingPageActivity", "关联子包处理完成，pkgPaths size=" + pkgPaths.size());
                if (!pkgPaths.isEmpty()) {
                    relatePkgPaths.addAll(pkgPaths);
                }
                finishRelatedDownload();
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(() -> {
                    logEvent(getDownloadTypeTag() + "-关联子包下载失败", errorMsg);
                    showDownloadError();
                });
            }
        });
    }

    /**
     * Only lifts the gate. `progressRunnable` opens the game on its next tick once progress is at
     * 90 and the ad no longer waits.
     */
    private void onRelatePackagesReady(List pkgPaths) {
        readyToOpen = true;
    }
    //endregion===

    //region 用户交互
    private void retryDownload() {
        if (!isNetworkConnected()) {
            ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_package_net_error_toast));
            playNetErrorTip();
            return;
        }
        resetViews();
        startDownloadFlow();
    }

    /**
     * 显示存储空间不足弹窗，已显示时移除
     */
    final void showMemoryFullDialog() {
        loadingViewManager.onLoadingComplete();
        adLoadingViewManager.resetLoadingAd();

        Fragment previous = getSupportFragmentManager().findFragmentByTag("memory_full");
        if (previous != null && previous.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(previous).commitNowAllowingStateLoss();
            return;
        }

        MemoryFullDialog dialog = new MemoryFullDialog();
        dialog.setMemoryDialogClickListener(new MemoryFullDialog.MemoryDialogClickListener() {
            @Override
            public void onCancel() {
                // 点击退出：退出页面
                reportOpenFailure("存储空间不足");
                logEvent(getDownloadTypeTag() + "-下载前验证失败", "存储空间不足");
                exitActivity();
            }

            @Override
            public void onConfirm() {
                // 点击去清理：跳转设备存储空间
                openStorageSettings();
            }
        });
        dialog.show(getSupportFragmentManager(), "memory_full");
    }

    /**
     * 跳转系统设备存储空间设置页
     */
    private void openStorageSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            startActivity(intent);
            storageSettingOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void playNetErrorTip() {
        TipMp3Player.playRawResource(this, R.raw.engine_download_net_error_tip);
    }

    //endregion===

    //region 网络状态
    private boolean isMobileNetwork() {
        return isNetworkConnected() && !isWifiConnected();
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(BBModuleManager.getContext());
    }

    private boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected(BBModuleManager.getContext());
    }

    /**
     * Worked cases: with an ad showing and not dismissed, it waits at any elapsed time. With no ad
     * shown, it waits at 3000 ms and stops waiting at 6000 ms. Once the ad has been shown and
     * dismissed, it never waits.
     */
    private boolean isAdWaiting() {
        long elapsed = System.currentTimeMillis() - startTime;
        // 广告正在展示，等关闭
        if (adShowing && !adDismissed) return true;
        // 广告未展示，5秒内等待
        if (!adShowing && !adDismissed && elapsed < 5000) return true;
        // 广告已展示又已关闭，或未展示且已过5秒，不再拦截
        return false;
    }

    //endregion===

    //region 生命周期
    @Override
    public ILoadingViewManager getLoadingViewManager() {
        return loadingViewManager;
    }

    @Override
    public boolean waitingShowLoadingAd() {
        return isAdWaiting();
    }

    @Override
    public void loadingAdShowed(boolean showed) {
        if (!showed) {
            adDismissed = false;
        }
        adShowing = showed;
    }

    @Override
    public void loadingAdDismissed() {
        adShowing = false;
        adDismissed = true;
        if (openPendingAfterAd) {
            openGameNow(gameInfo.packageID);
        }
    }

    @Override
    public boolean isSupported() {
        if (gameInfo == null) return false;
        // clientTag 为空则不拦截
        if (TextUtils.isEmpty(gameInfo.clientTag)) return true;
        return !gameInfo.clientTag.contains(",学科,");
    }


    //游戏开屏页暂停时
    @Override
    protected void onPause() {
        super.onPause();
        //暂停时禁用点击与焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (adLoadingViewManager != null) {
            adLoadingViewManager.pauseLoadingAd();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //游戏开屏页恢复时 设置可点
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (gameOpened) {
            finish();
            return;
        }
        //从存储设置页返回时，重新检测存储空间
        if (storageSettingOpened) {
            storageSettingOpened = false;
            loadingViewManager.showLoadingView();
            cleanStorage();
        }
        //安装完成但之前不在前台，现在 resume 了再打开
        if (pendingOpenGame) {
            openGameWhenReady(gameInfo.packageID);
        }
        if (adLoadingViewManager != null) {
            adLoadingViewManager.dismissLoadingAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDownload();
    }

    /**
     * Download callbacks are cleared only on the download path. The ad manager is told whether the
     * ad had been shown and closed.
     */
    private void releaseDownload() {
        // 需要下载子包时注销下载回调
        if (needDownloadPackage) {
            PackageDownloadManager.INSTANCE.clearCallback();
        }
        if (adLoadingViewManager != null) {
            adLoadingViewManager.stopLoadingAd(adDismissed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (gameInfo != null && isFinishing()) {
            if (downloading){
                downloading = false;
                logEventWithDuration(getDownloadTypeTag() + "-主动退出下载", "", System.currentTimeMillis() - downloadStartTime);
                if (BBGameEngine.getInstance().getRequestEventListener() != null) {
                    BBGameEngine.getInstance().getRequestEventListener().reportRequest(gameInfo.packageID, "主动退出下载");
                }
            }
            if (needDownloadPackage) {
                //取消下载任务，可用存储不小于 2.5 时传 true
                PackageDownloadManager.INSTANCE.cancelTask(gameInfo.packageID, DeviceRomUtils.getAvailableRomGb(BBModuleManager.getContext()) >= 2.5);
            }
        }
        if (isFinishing()) {
            // 页面结束时清除待执行的进度/安装检测任务
            handler.removeCallbacksAndMessages(null);
        }
        TipMp3Player.stop();
        // 游戏已打开时结束本页
        if (gameOpened) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存gameInfo以便页面重建时恢复
        if (outState != null && gameInfo != null) {
            outState.remove("android:support:fragments");
            String gameIfo = GsonUtils.toJson(gameInfo);
            outState.putString(SAVE_INSTANCE_STATE_KEY, gameIfo);
            L.infoFormat("子包游戏--LoadingPageActivity", "保存状态: " + gameIfo);
        }
    }

    //endregion===
}
