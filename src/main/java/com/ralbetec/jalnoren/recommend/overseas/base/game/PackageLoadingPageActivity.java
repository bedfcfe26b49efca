/*
 * Shows a loading screen for a sub-package game while its package downloads or a timed progress
 * bar runs, then opens the game through BBGameEngine once the package is ready and any loading ad
 * has closed. Game info arrives as JSON in the launch intent, or from saved state, and is merged
 * into the installed record. It then drives the title bar, loading view, ad view and a preload
 * service for the game's process. Download state and progress arrive as main-thread EventBus
 * events and are also polled on resume; both paths end in openGameWhenReady, which holds the
 * launch while an ad is showing. The flags adShowing, openPending and gameOpened coordinate that
 * handoff, and once the game has opened the page finishes on its next resume or stop.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.engine.GameEngineType;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.activity.BaseActivity;
import com.ralbetec.android.gameengine.library.process.AppProcessInfo;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.gameengine.library.service.GameOneService;
import com.ralbetec.android.gameengine.library.service.GameTwoService;
import com.ralbetec.android.gameengine.library.service.GameZeroService;
import com.ralbetec.android.gameengine.library.ui.AdLoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.LoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.TitleViewManager;
import com.ralbetec.android.gameengine.library.utils.TipMp3Player;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside.InsideGameGuideManager;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager;
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent;
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder;
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:子包游戏Loading界面
 *
 */
public class PackageLoadingPageActivity extends BaseActivity implements AdLoadingViewManager.OnAdCallBack {


    public static final String IS_NEED_DOWNLOAD_PACKAGE = "is_need_download_package";
    public static final String GAME_ID = "game_id";
    /**
     * The value under this key is the JSON form of a ServiceGameInfoBean; loadGameInfo parses it
     * back with GsonUtils.
     */
    public static final String GAME_INFO = "game_ifo";
    /**
     * When false, promptDownloadStatus starts the timed fake progress instead of playing a
     * download tip; it is read with a default of true.
     */
    private boolean needDownloadPackage;

    private ServiceGameInfoBean serviceGameInfo;
    private GameInfoBean gameInfo;
    /**
     * Set in onCreate; reportLoadingOperate sends the seconds elapsed since then as playtime, and
     * a zero value leaves playtime out.
     */
    private long startTime = 0;

    private ConstraintLayout downloadNetErrorLayout;
    private ConstraintLayout downloadErrorLayout;

    private TitleViewManager titleViewManager;
    private LoadingViewManager loadingViewManager;
    private AdLoadingViewManager adLoadingViewManager;
    /**
     * Shared by progressRunnable, which adds 10 per tick, and by updateProgress, which writes real
     * download progress scaled to at most 90 and never lowers it.
     */
    private long loadingProgress;
    private ViewGroup titleContainer;
    /**
     * Set by the ad manager through loadingAdShowed and cleared in loadingAdDismissed; while true,
     * openGameWhenReady defers the launch.
     */
    private boolean adShowing = false;
    private boolean adFinished = false;
    /**
     * Marks a launch that was requested while an ad was visible; loadingAdDismissed performs it
     * and launchGame clears it.
     */
    private boolean openPending = false;
    /**
     * Once true, waitingShowLoadingAd returns false and onResume and onStop finish the page.
     */
    private boolean gameOpened;


    /**
     * Starts from the module's application context, so FLAG_ACTIVITY_NEW_TASK is needed; the
     * loading-page flag is raised before launch and cleared in onDestroy only when finishing.
     */
    public static void startActivity(ServiceGameInfoBean gameInfo, boolean needDownloadPackage) {
        GameLooperDownloadHolder.Companion.setLoadingPageShowing(true);
        Intent intent = new Intent();
        intent.setClass(BBModuleManager.getContext(), PackageLoadingPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GAME_ID, gameInfo.packageID);
        intent.putExtra(GAME_INFO, GsonUtils.toJson(gameInfo));
        intent.putExtra(IS_NEED_DOWNLOAD_PACKAGE, needDownloadPackage);
        BBModuleManager.getContext().startActivity(intent);
    }

    @Override
    public boolean isSupported() {
        // No info means unsupported and an empty tag means supported. Otherwise the tag must
        // contain ",学科," with both commas, so ",学科,益智," makes the page unsupported while a bare
        // "学科" does not.
        if (serviceGameInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(serviceGameInfo.clientTag)) {
            return true;
        }
        return !serviceGameInfo.clientTag.contains(",学科,");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(getLayoutId());
        // A missing extra is treated as true, so a download is expected.
        needDownloadPackage = getIntent().getBooleanExtra(IS_NEED_DOWNLOAD_PACKAGE, true);
        loadGameInfo(savedInstanceState);
        // Without game info, loadGameInfo has already called finish; views, the preload service
        // and the prompts are skipped, but EventBus registration and the entry report still run.
        if (serviceGameInfo != null) {
            initView();
            startPreloadService();
            promptDownloadStatus();
        }
        registerEventBus();
        reportLoadingOperate("页面进入");
    }

    /**
     * Tries the intent JSON first and falls back to saved state. The installed record is synced
     * with server fields before it is read, so gameInfo reflects them. If nothing is installed, a
     * bean is built from the server fields, with the engine type mapped from dimensionID.
     */
    private void loadGameInfo(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            serviceGameInfo = GsonUtils.fromJson(intent.getStringExtra(GAME_INFO), ServiceGameInfoBean.class);
        }
        if (serviceGameInfo == null) {
            serviceGameInfo = GsonUtils.fromJson(readSavedGameInfo(savedInstanceState), ServiceGameInfoBean.class);
        }
        if (serviceGameInfo != null) {
            L.debugFormat("子包游戏--LoadingPageActivity", GsonUtils.toJson(serviceGameInfo));
            syncInstalledGameInfo();
            gameInfo = BBPackManager.getInstance().getInstallGameInfo(serviceGameInfo.packageID);
            if (gameInfo == null) {
                gameInfo = GameInfoBean.createGameInfoBean(GameEngineType.Companion.mapDimensionToType(serviceGameInfo.dimensionID), serviceGameInfo.packageID,
                        serviceGameInfo.packageIdent, serviceGameInfo.packageTitle, serviceGameInfo.isVip, serviceGameInfo.isFreeLimit);
            }
        } else {
            // A placeholder keeps gameInfo non-null, so reportLoadingOperate still reports the
            // entry before the page closes.
            gameInfo = GameInfoBean.createGameInfoBean(-1, "null", "null", "null", false, false);
            finish();
        }
    }

    /**
     * Order matters: showLoading touches both error layouts and loadingViewManager, so they must
     * be assigned first. adFinished is reset before a new ad is requested.
     */
    private void initView() {
        if (serviceGameInfo == null) {
            return;
        }
        hideSystemUi();
        downloadNetErrorLayout = findViewById(R.id.download_net_error_layout);
        downloadErrorLayout = findViewById(R.id.download_error_layout);

        initTitleBar();
        loadingViewManager = new LoadingViewManager(this, (ViewGroup) findViewById(R.id.loading_view_container));
        adLoadingViewManager = new AdLoadingViewManager(this, (ViewGroup) findViewById(R.id.loading_ad_layout), this);
        loadingViewManager.showLoadingView();
        if (!TextUtils.isEmpty(serviceGameInfo.loadingSlogan)) {
            loadingViewManager.setLoadingText(serviceGameInfo.loadingSlogan);
        }
        findViewById(R.id.download_net_error_retry_btn).setOnClickListener(v -> onRetryClick(v));
        findViewById(R.id.download_error_back_btn).setOnClickListener(v -> onDownloadFailedBack(v));

        showLoading();
        applyBackground();
        // Hides the system bars again whenever system UI visibility changes, so bars the system
        // brings back do not stay shown.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> hideSystemUi());
        OfflineTipManager.INSTANCE.showOnLoading(this);
        adFinished = false;
        adLoadingViewManager.tryShowLoadingAd(false);
    }

    private void applyBackground() {
        View root = findViewById(R.id.root);
        if (root == null) {
            return;
        }
        // API 26 and above get the drawable background, older versions a plain color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            root.setBackgroundResource(R.drawable.loading_ad_bg);
        } else {
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.loading_bg_color_default));
        }
    }

    @Override
    public void loadingAdShowed(boolean isShowed) {
        adShowing = isShowed;
    }

    /**
     * The ad manager is told an ad is still wanted only until the game has been opened.
     */
    @Override
    public boolean waitingShowLoadingAd() {
        return !gameOpened;
    }

    /**
     * If a launch was deferred while the ad showed, it happens here as soon as the ad closes.
     */
    @Override
    public void loadingAdDismissed() {
        adShowing = false;
        adFinished = true;
        if (openPending) {
            launchGame(serviceGameInfo.packageID);
        }
    }

    @Override
    public ILoadingViewManager getLoadingViewManager() {
        return loadingViewManager;
    }

    private void initTitleBar() {
        titleContainer = findViewById(R.id.title_container);
        titleViewManager = new TitleViewManager(this, titleContainer);
        titleViewManager.initTitleView();
        titleViewManager.setClickListener(new TitleViewManager.IOnClickListener() {
            @Override
            public void onBackClick() {
                reportLoadingOperate("按钮返回");
                exitByBack();
            }

            @Override
            public void onFeedBackClick() {

            }

            @Override
            public void onCollectClick() {

            }

            @Override
            public void onAntiAddictionSettingClick() {

            }

            @Override
            public void onForbiddenClick() {

            }
        });
    }

    /**
     * Shared by the title back button and the download-failed back button; it passes an empty
     * package id to the engine when no game info is loaded.
     */
    private void exitByBack() {
        InsideGameGuideManager.INSTANCE.updateReturnCount(false);
        BBGameEngine.getInstance().clickBtnBack(this, serviceGameInfo == null ? "" : serviceGameInfo.packageID);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * With a download expected, the audio tip depends on whether the game is already installed
     * (update) or not (fresh download). Without one, the timed progress runs and opens the game
     * when it reaches 90.
     */
    private void promptDownloadStatus() {
        if (needDownloadPackage) {
            if (BBPackManager.getInstance().isGameInstalled(serviceGameInfo.packageID)) {
                TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.tip_engine_updating_please);
            } else {
                TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.tip_engine_downloading_please);
            }
        } else {
            postProgressUpdate();
        }
    }

    private void onRetryClick(View v) {
        retryDownload();
    }

    /**
     * The pending open listener is told of the failure before the page closes, so the caller gets
     * a result.
     */
    private void onDownloadFailedBack(View v) {
        reportLoadingOperate("下载失败按钮返回");
        notifyOpenFailed("下载失败，主动退出下载");
        exitByBack();
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(BBModuleManager.getContext());
    }

    /**
     * Without network the user gets a toast and an audio tip and the error view stays. Otherwise
     * the views return to loading and the ad is requested again; the progress that follows comes
     * from download events.
     */
    private void retryDownload() {
        if (!isNetworkConnected()) {
            ToastUtil.showToast(BBModuleManager.getContext(), getString(com.ralbetec.jalnoren.recommend.overseas.base.R.string.engine_package_net_error_toast));
            playNetErrorTip();
            return;
        }
        showLoading();
        adLoadingViewManager.tryShowLoadingAd(false);
    }

    private void playNetErrorTip() {
        TipMp3Player.playRawResource(this, R.raw.engine_download_net_error_tip);
    }

    private void showLoading() {
        loadingViewManager.showLoadingView();
        downloadErrorLayout.setVisibility(View.GONE);
        downloadNetErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The visibility guard makes repeated failure events show the layout and play the failure tip
     * only once.
     */
    private void showDownloadFailed() {
        if (downloadErrorLayout.getVisibility() != View.VISIBLE) {
            OfflineTipManager.INSTANCE.removeLoadingTip(this);
            loadingViewManager.onLoadingComplete();
            adLoadingViewManager.resetLoadingAd();
            downloadErrorLayout.setVisibility(View.VISIBLE);
            downloadNetErrorLayout.setVisibility(View.GONE);
            TipMp3Player.playRawResource(this, R.raw.engine_download_failed_tip);
        }
    }

    /**
     * For example, if download state 5 arrives while an ad is visible, only openPending is set and
     * loadingAdDismissed opens the game later.
     */
    private void openGameWhenReady(String gameId) {
        if (adShowing) {
            openPending = true;
        } else {
            launchGame(gameId);
        }
    }

    /**
     * Setting gameOpened here is what makes the next onResume or onStop close this page.
     */
    private void launchGame(String gameId) {
        BBGameEngine.getInstance().openGame(gameId);
        openPending = false;
        gameOpened = true;
    }

    /**
     * The listener is removed from the engine as it is fetched and may be null; a null message is
     * replaced by a default failure text.
     */
    private void notifyOpenFailed(String errorMsg) {
        IOpenListener openListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(serviceGameInfo.packageID, true);
        if (openListener != null) {
            openListener.onOpenResult(false, errorMsg == null ? "下载失败，未知错误" : errorMsg);
        }
    }

    /**
     * super runs first and closes the page; unlike the title back button, this path does not call
     * clickBtnBack on the engine.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InsideGameGuideManager.INSTANCE.updateReturnCount(false);
        reportLoadingOperate("功能退出");
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the check guards repeated calls.
     */
    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pending progress ticks are removed so they cannot run against a destroyed page. The
     * loading-page flag is cleared only when finishing, not when the activity is being recreated.
     * The ad manager is told whether the ad ran to completion.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        handler.removeCallbacksAndMessages(null);
        if (isFinishing()) {
            GameLooperDownloadHolder.Companion.setLoadingPageShowing(false);
        }
        if (adLoadingViewManager != null) {
            adLoadingViewManager.stopLoadingAd(adFinished);
        }
    }

    /**
     * Only events for this package, and only while resumed, are handled; events that arrive while
     * paused are dropped and onResume re-reads the state. States 1 and 2 keep the loading view, 5
     * opens the game, and any other state shows the failure layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameDownloadEvent downloadEvent) {
        if (!downloadEvent.getDownloadBean().getGameId().equals(serviceGameInfo.packageID)) {
            return;
        }
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        if (downloadEvent instanceof GameDownloadEvent.GameDownloadStateEvent) {
            switch (downloadEvent.getDownloadBean().getDownloadState()) {
                case 1:
                case 2:
                    showLoading();
                    break;
                case 5:
                    reportLoadingOperate("loading完成");
                    openGameWhenReady(serviceGameInfo.packageID);
                    break;
                default:
                    reportLoadingOperate("loading失败");
                    showDownloadFailed();
            }
        } else if (downloadEvent instanceof GameDownloadEvent.GameDownloadProgressEvent) {
            // A progress event also hides any error layout before the bar moves.
            showLoading();
            updateProgress(downloadEvent.getDownloadBean().getProgress());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the flags set in onPause, so the window takes focus and touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // If the game opened while this page was in the background, the page closes instead of
        // re-checking the download.
        if (gameOpened) {
            finish();
            return;
        }
        if (adLoadingViewManager != null) {
            adLoadingViewManager.dismissLoadingAd();
        }
        // An already downloaded and installed package opens at once, even if no download event
        // ever arrives.
        if (GameDownloadManager.INSTANCE.isDownloadedAndInstalled(serviceGameInfo.packageID, serviceGameInfo.packageIdent)) {
            reportLoadingOperate("loading完成");
            openGameWhenReady(serviceGameInfo.packageID);
        } else {
            checkDownloadState();
        }
    }

    /**
     * With no download record nothing changes; states 1 and 2 keep the loading view, and any other
     * state counts as a failure.
     */
    private void checkDownloadState() {
        PackageDownloadBean downloadBean = GameDownloadManager.INSTANCE.getDownloadBean(serviceGameInfo.packageID);
        if (downloadBean == null) {
            return;
        }
        int status = downloadBean.getDownloadState();
        if (status == 2 || status == 1) {
            showLoading();
        } else {
            reportLoadingOperate("loading失败");
            showDownloadFailed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the window takes no focus or touches, and the loading ad is paused.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (adLoadingViewManager != null) {
            adLoadingViewManager.pauseLoadingAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceGameInfo != null) {
            isFinishing();
        }
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops any audio tip still playing when the page leaves the screen.
        TipMp3Player.stop();
        if (gameOpened) {
            finish();
        }
    }


    /**
     * Stores the game JSON under the "saveInstanceState" key that readSavedGameInfo reads. The
     * support library's fragment state is dropped so no fragments are restored on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && serviceGameInfo != null) {
            outState.remove("android:support:fragments");
            String json = GsonUtils.toJson(serviceGameInfo);
            outState.putString("saveInstanceState", json);
            L.infoFormat("子包游戏--LoadingPageActivity", "保存状态: " + json);
        }
    }

    /**
     * Maps the game's process id 0, 1 or 2 to its service class; with any other id or no process
     * info, nothing starts. Failures from startService are logged and swallowed.
     */
    private void startPreloadService() {
        AppProcessInfo appProcessInfo = GameEngineProcessInfoManager.getInstance().findProcessInfo(serviceGameInfo.packageID);
        if (appProcessInfo == null) {
            return;
        }
        Class cls = null;
        switch (appProcessInfo.getProcessId()) {
            case 0:
                cls = GameZeroService.class;
                break;
            case 1:
                cls = GameOneService.class;
                break;
            case 2:
                cls = GameTwoService.class;
                break;
        }
        if (cls != null) {
            try {
                L.infoFormat("子包游戏--LoadingPageActivity", "应用启动预加载子包游戏进程: " + cls);
                BBModuleManager.getContext().startService(new Intent(BBModuleManager.getContext(), cls));
            } catch (Exception e) {
                e.printStackTrace();
                L.debugFormat("子包游戏--LoadingPageActivity", e.getMessage());
            }
        }
    }

    /**
     * Consults the bundle only when the intent carries no GAME_INFO JSON, and returns an empty
     * string in every other case.
     */
    private String readSavedGameInfo(Bundle savedInstanceState) {
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(GAME_INFO))) {
            if (savedInstanceState != null) {
                savedInstanceState.remove("android:support:fragments");
                String json = savedInstanceState.getString("saveInstanceState");
                L.infoFormat("子包游戏--LoadingPageActivity", "初始化activity  读取上次保存的状态: " + json);
                if (!TextUtils.isEmpty(json)) {
                    return json;
                }
            }
        }
        return "";
    }

    /**
     * Copies server-side fields onto the installed record and saves it; the horizontal default URL
     * becomes the loading background and the vertical one the picture.
     */
    private void syncInstalledGameInfo() {
        GameInfoBean gameInfoBean = BBPackManager.getInstance().getInstallGameInfo(serviceGameInfo.packageID);
        if (gameInfoBean != null) {
            // 用服务端信息同步已安装游戏的信息
            gameInfoBean.packageTitle = serviceGameInfo.packageTitle;
            gameInfoBean.packageDesc = serviceGameInfo.packageDesc;
            gameInfoBean.loadingSlogan = serviceGameInfo.loadingSlogan;
            gameInfoBean.loadingBgUrl = serviceGameInfo.horizontalDefaultUrl;
            gameInfoBean.picUrl = serviceGameInfo.verticalDefaultUrl;
            gameInfoBean.isVip = serviceGameInfo.isVip;
            gameInfoBean.isFreeLimit = serviceGameInfo.isFreeLimit;
            gameInfoBean.clientTag = serviceGameInfo.clientTag;
            BBPackManager.getInstance().updateGameInfo(gameInfoBean);
        }
    }


    /**
     * Created during construction, so it posts to the main thread's looper; onDestroy and onStop
     * clear its queue.
     */
    private Handler handler = new Handler();
    /**
     * From 0, progress goes 10, 20 … 90 over nine ticks about 100 ms apart, and the tick that
     * reaches 90 opens the game instead of posting again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            loadingProgress += 10;
            loadingViewManager.onProgressChanged((int) loadingProgress);

            if (loadingProgress == 90) {
                openGameWhenReady(serviceGameInfo.packageID);
            } else {
                postProgressUpdate();
            }
        }
    };

    /**
     * Stops the tick chain once the activity is finishing.
     */
    private void postProgressUpdate() {
        if (isFinishing()) {
            return;
        }
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Clamps to 100 and scales to 90%, so 50 becomes 45 and 150 becomes 90; a value below the
     * current progress is ignored, so the bar never moves back.
     */
    private void updateProgress(long progress) {
        long current = progress > 100 ? 100 : progress;
        final long newProgress = (int) (current * 0.9f);
        if (newProgress < loadingProgress) {
            return;
        }
        loadingProgress = newProgress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewManager.onProgressChanged((int) newProgress);
            }
        });
    }

    /**
     * Playtime is whole seconds since onCreate, so 2500 ms is reported as "2"; nothing is reported
     * without gameInfo.
     */
    private void reportLoadingOperate(String operate) {
        if (gameInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (startTime != 0) {
            params.put("playtime", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        }
        BBGameEngine.getInstance().eventPortLoadingPageOperate(gameInfo, operate, params);
    }

    /**
     * Both layouts must contain every view id that initView and applyBackground look up.
     */
    private int getLayoutId() {
        if (PhoneOrPadCheckUtils.isPad()) {
            return R.layout.activity_download_hd;
        } else {
            return R.layout.activity_download_m;
        }
    }

}
