/*
 * Shows a loading screen for a game package while the package downloads, or while a timed progress
 * bar runs, and then opens the game through BBGameEngine. onCreate reads the game description as
 * JSON from the launching intent or from saved state, builds the views, starts a preload service
 * for the game's process, and then either plays a waiting tip or starts the timed progress ticks.
 * Download state and progress arrive as EventBus events, and on resume they are read from
 * GameDownloadManager. Both paths lead to showLoadingState, showDownloadFailedView or enterGame.
 * The progress field is shared by the timer and the download events, and gameOpened makes the page
 * finish itself the next time it resumes or stops.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.activity.BaseActivity;
import com.ralbetec.android.gameengine.library.process.AppProcessInfo;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.gameengine.library.service.GameOneService;
import com.ralbetec.android.gameengine.library.service.GameTwoService;
import com.ralbetec.android.gameengine.library.service.GameZeroService;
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
 * 游戏进度条界面
 */
public class AdvanceLoadingPageActivity extends BaseActivity {

    /**
     * Intent extra keys written by startActivity; GAME_INFO carries the ServiceGameInfoBean as a
     * JSON string, and onCreate treats a missing IS_NEED_DOWNLOAD_PACKAGE as true.
     */
    public static final String GAME_ID = "game_id";
    public static final String GAME_INFO = "game_ifo";
    public static final String IS_NEED_DOWNLOAD_PACKAGE = "is_need_download_package";
    private static final String TAG = "子包游戏--LoadingPageActivity";
    /**
     * Divisor that turns the elapsed milliseconds in reportLoadingOperate into whole seconds.
     */
    private static final long MILLIS = 1000;
    /**
     * Bundle key under which onSaveInstanceState stores the game JSON and from which
     * getSavedGameInfo reads it back.
     */
    private static final String ACTIVITY_SAVE_STATE_KEY = "saveInstanceState";
    /**
     * Key removed from both saved and restored bundles, so that saved fragment state is not
     * carried into the recreated page.
     */
    private static final String ANDROID_SUPPORT_FOR_MENT_KEY = "android:support:fragments";

    private ConstraintLayout netErrorLayout;
    private ConstraintLayout downloadErrorLayout;

    /**
     * The installed record from BBPackManager, or one built from serviceGameInfo;
     * reportLoadingOperate sends nothing while this is null.
     */
    private GameInfoBean gameInfo;
    private ServiceGameInfoBean serviceGameInfo;

    private LoadingViewManager loadingViewManager;
    private TitleViewManager titleViewManager;
    private ViewGroup titleContainer;

    /**
     * Created during construction on the main thread, so progressRunnable runs there; onDestroy
     * and onStop clear its queue.
     */
    private Handler handler = new Handler();

    /**
     * Last value stored by updateProgress, which is the scaled figure, not the raw input;
     * progressRunnable adds 10 to it on each tick.
     */
    private long progress;
    private boolean needDownloadPackage;
    /**
     * Set once the game has been asked to open; onResume and onStop then finish the page instead
     * of loading again.
     */
    private boolean gameOpened;
    /**
     * Set in onCreate and used to compute the "playtime" field of each report; while it is still 0
     * the field is left out.
     */
    private long startTime = 0;

    /**
     * Timed progress used when no download is needed. Trace: 0 becomes 10 and is stored as 9, then
     * 19 is stored as 17, then 27 as 24. The stored value creeps toward 90 until the raw tick
     * reaches 90, which takes roughly two and a half seconds at 100 ms per tick.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            progress += 10;
            long tickProgress = progress;
            updateProgress(progress);
            // The comparison uses the raw tick, not the scaled value, so the game opens once the
            // raw tick reaches 90 even though the bar shows about 81.
            if (tickProgress >= 90) {
                enterGame(serviceGameInfo.packageID);
            } else {
                postProgressUpdate();
            }
        }
    };


    /**
     * 上报游戏进度操作
     *
     * @param message 进度操作说明
     */
    private void reportLoadingOperate(String message) {

        // If the game info could not be resolved, the report is skipped.
        if (gameInfo == null) {
            return;
        }

        HashMap<String, String> mapKV = new HashMap<>();
        // Example: a report 2500 ms after onCreate puts "2" under playtime, because integer
        // division drops the fraction.
        if (startTime != 0) {
            mapKV.put("playtime", String.valueOf((System.currentTimeMillis() - startTime) / MILLIS));
        }

        BBGameEngine.getInstance().eventPortLoadingPageOperate(this.gameInfo, message, mapKV);
    }

    /**
     * 加载游戏信息
     */
    private void loadGameInfo(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Launch data comes first; the saved bundle is only consulted when this parse gives
            // nothing.
            serviceGameInfo = GsonUtils.fromJson(intent.getStringExtra(GAME_INFO), ServiceGameInfoBean.class);
        }

        if (serviceGameInfo == null) {
            // getSavedGameInfo returns the saved JSON only when the intent had no GAME_INFO text.
            serviceGameInfo = GsonUtils.fromJson(getSavedGameInfo(savedInstanceState), ServiceGameInfoBean.class);

        }


        if (serviceGameInfo != null) {
            L.d(TAG, GsonUtils.toJson(serviceGameInfo));
            // The installed record is refreshed before it is read on the next line, so gameInfo
            // already carries the latest server titles and flags.
            updateInstalledGameInfo();
            gameInfo = BBPackManager.getInstance().getInstallGameInfo(serviceGameInfo.packageID);
            if (gameInfo == null) {
                gameInfo = GameInfoBean.createGameInfoBean(
                        serviceGameInfo.packageID,
                        serviceGameInfo.packageIdent,
                        serviceGameInfo.packageTitle,
                        serviceGameInfo.isVip,
                        serviceGameInfo.isFreeLimit
                );
            }
        } else {
            // A placeholder keeps gameInfo non-null, so the "页面进入" report in onCreate still runs
            // for a page that cannot load.
            gameInfo = GameInfoBean.createGameInfoBean(
                    "null",
                    "null",
                    "null",
                    false,
                    false
            );
            // finish() called during onCreate sends the activity straight to onDestroy without
            // onResume, which is why onResume can read serviceGameInfo without a null check.
            finish();
        }
    }


    /**
     * 更新已安装的游戏版本信息
     */
    private void updateInstalledGameInfo() {
        // Only a game that is already installed is updated; for a new game nothing is written
        // here.
        GameInfoBean installGameInfo = BBPackManager.getInstance().getInstallGameInfo(serviceGameInfo.packageID);
        if (installGameInfo != null) {
            installGameInfo.packageTitle = serviceGameInfo.packageTitle;
            installGameInfo.packageDesc = serviceGameInfo.packageDesc;
            installGameInfo.loadingSlogan = serviceGameInfo.loadingSlogan;
            // The horizontal image is used as the loading background and the vertical image as the
            // picture, matching how initView picks the horizontal URL.
            installGameInfo.loadingBgUrl = serviceGameInfo.horizontalDefaultUrl;
            installGameInfo.picUrl = serviceGameInfo.verticalDefaultUrl;
            installGameInfo.isVip = serviceGameInfo.isVip;
            installGameInfo.isFreeLimit = serviceGameInfo.isFreeLimit;
            installGameInfo.clientTag = serviceGameInfo.clientTag;

            BBPackManager.getInstance().updateGameInfo(installGameInfo);
        }
    }

    /**
     * 设置标题栏
     */
    private void setupTitleView() {
        titleContainer = findViewById(R.id.title_container);
        titleViewManager = new TitleViewManager(this, titleContainer);
        titleViewManager.initTitleView();

        titleViewManager.setClickListener(new TitleViewManager.IOnClickListener() {
            @Override
            public void onBackClick() {

                reportLoadingOperate("按钮返回");
                exitLoadingPage();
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
            public void onForbiddenClick() {
            }
        });
    }

    /**
     * 更新进度，要求回调在 UI 线程中
     */
    private void updateProgress(long progress) {

        // Only the local copy is capped. Example: an input of 120 is treated as 100, which is
        // shown as 90.
        if (progress > 100) {
            progress = 100;
        }

        //将进度条放大0.9倍
        int progressInt = (int) (progress * 0.9f);

        // The raw input is compared with the stored scaled value. Example: with 45 stored, an
        // input of 40 is ignored, while an input of 50 is stored and shown as 45.
        if (progress < this.progress) {
            return;
        }

        this.progress = progressInt;

        // Download progress events may be delivered from other threads, so the view is always
        // updated on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewManager.setProgress(progressInt);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Without game info there are no views to bind; onCreate only calls this when the info is
        // present.
        if (serviceGameInfo == null) {
            return;
        }
        // Hides the system bars now; the listener below hides them again whenever the system shows
        // them.
        hideSystemUi();
        netErrorLayout = findViewById(R.id.download_net_error_layout);
        downloadErrorLayout = findViewById(R.id.download_error_layout);

        setupTitleView();

        // 设置引擎视图
        loadingViewManager = new LoadingViewManager(this, findViewById(R.id.loading_view_container));
        loadingViewManager.showLoadingView();
        // Empty URLs and slogans are skipped, so the loading view keeps its defaults.
        if (!TextUtils.isEmpty(serviceGameInfo.horizontalDefaultUrl)) {
            loadingViewManager.setBackgroundUrl(serviceGameInfo.horizontalDefaultUrl);
        }
        if (!TextUtils.isEmpty(serviceGameInfo.loadingSlogan)) {
            loadingViewManager.setSlogan(serviceGameInfo.loadingSlogan);
        }

        findViewById(R.id.download_net_error_retry_btn).setOnClickListener(this::onNetErrorRetryClick);
        findViewById(R.id.download_error_back_btn).setOnClickListener(this::onErrorBackClick);

        // Starts with both error layouts hidden and the loading view shown.
        showLoadingState();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });

        // Registers the page with the offline tip manager; showDownloadFailedView later reports
        // failures to the same manager.
        OfflineTipManager.INSTANCE.bindActivity(this);
    }

    public static void startActivity(ServiceGameInfoBean serviceGameInfo, boolean needDownloadPackage) {
        // The shared flag is raised before the page starts, and onDestroy lowers it only when the
        // page is finishing.
        GameLooperDownloadHolder.INSTANCE.setLoadingPageShowing(true);

        Intent intent = new Intent();
        intent.setClass(BBModuleManager.getContext(), AdvanceLoadingPageActivity.class);
        // The start uses the module Context, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GAME_ID, serviceGameInfo.packageID);
        // The whole bean is passed as JSON so that loadGameInfo can rebuild it without another
        // lookup.
        intent.putExtra(GAME_INFO, GsonUtils.toJson(serviceGameInfo));
        intent.putExtra(IS_NEED_DOWNLOAD_PACKAGE, needDownloadPackage);
        BBModuleManager.getContext().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the page; the guide flag is cleared and the exit is
        // reported afterwards.
        super.onBackPressed();

        InsideGameGuideManager.INSTANCE.setNeedShowGuide(false);
        reportLoadingOperate("功能退出");
    }

    private void exitLoadingPage() {
        InsideGameGuideManager.INSTANCE.setNeedShowGuide(false);
        // An empty id is passed when no game info was loaded, so the engine call never receives
        // null.
        BBGameEngine.getInstance().clickBtnBack(this, serviceGameInfo == null ? "" : serviceGameInfo.packageID);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The API-26-only workaround must run before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            applyAndroidOWorkaround();
        }
        super.onCreate(savedInstanceState);

        // Set before any report, so every later playtime is measured from the page's creation.
        startTime = System.currentTimeMillis();

        // 初始化页面视图
        setContentView(getLayoutId());

        //是否需要下载游戏包，true：需要，false：不需要
        needDownloadPackage = getIntent().getBooleanExtra(IS_NEED_DOWNLOAD_PACKAGE, true);

        // 解析 game info
        loadGameInfo(savedInstanceState);
        // Views, the preload service and the download or timer path only start when the game info
        // resolved; otherwise loadGameInfo has already called finish().
        if (serviceGameInfo != null) {
            initView();
            startPreloadService();

            startDownloadOrTip();
        }
        // Registration happens even when finishing early, so onDestroy can always unregister.
        registerEventBus();

        reportLoadingOperate("页面进入");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Drops any pending progressRunnable, so it cannot open the game after the page is gone.
        handler.removeCallbacksAndMessages(null);
        // A destroy caused by recreation leaves the showing flag set, because the page will be
        // rebuilt.
        if (isFinishing()) {
            GameLooperDownloadHolder.INSTANCE.setLoadingPageShowing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameDownloadEvent event) {

        // Events for other games are ignored.
        if(!event.getDownloadInfo().getGameId().equals(serviceGameInfo.packageID)){
            return;
        }

        // Events that arrive while the page is not resumed are dropped; onResume catches up by
        // checking GameDownloadManager directly.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        if (event instanceof GameDownloadEvent.GameDownloadStateEvent) {
            int downloadState = event.getDownloadInfo().getDownloadState();
            // States 1 and 2 keep the loading view, state 5 opens the game, and every other state
            // shows the failure view.
            if (downloadState == 2 || downloadState == 1) {
                showLoadingState();
            } else if (downloadState == 5) {
                reportLoadingOperate("loading完成");
                enterGame(serviceGameInfo.packageID);
            } else {
                reportLoadingOperate("loading失败");
                showDownloadFailedView();
            }
        } else if (event instanceof GameDownloadEvent.GameDownloadProgressEvent) {
            showLoadingState();
            updateProgress(event.getDownloadInfo().getProgress());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the window neither takes focus nor accepts touches; onResume clears both
        // flags.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Coming back after the game was opened closes the page instead of loading again.
        if (gameOpened) {
            finish();
            return;
        }

        // A package that became ready while the page was not resumed is opened here, because those
        // events were dropped.
        if (GameDownloadManager.INSTANCE.isGameReady(serviceGameInfo.packageID)) {
            reportLoadingOperate("loading完成");
            enterGame(serviceGameInfo.packageID);
        } else {
            checkDownloadState();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pages with game info save state; the JSON is what getSavedGameInfo reads after
        // recreation.
        if (outState != null && serviceGameInfo != null) {
            //结束时确保fragment清除
            outState.remove(ANDROID_SUPPORT_FOR_MENT_KEY);
            String saveStateJson = GsonUtils.toJson(serviceGameInfo);
            outState.putString(ACTIVITY_SAVE_STATE_KEY, saveStateJson);
            L.log(TAG, "保存状态: " + saveStateJson);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceGameInfo != null && isFinishing()) {

        }

        // When finishing, pending ticks are dropped at stop time instead of waiting for onDestroy.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }

        // Any tip sound still playing is stopped whenever the page leaves the screen.
        TipMp3Player.stop();

        // Once the game is in front, the page finishes instead of waiting in the back stack.
        if (gameOpened) {
            finish();
        }
    }

    /**
     * 判断当前网络是否已连接
     */
    @SuppressLint("MissingPermission")
    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(BBModuleManager.getContext());
    }


    /**
     * 请求重试回调
     */
    private void onNetErrorRetryClick(View view) {
        retryDownload();
    }

    /**
     * 下载失败返回回调
     */
    private void onErrorBackClick(View view) {
        reportLoadingOperate("下载失败按钮返回");
        // The engine's open listener is told of the failure before the page leaves.
        notifyOpenFailure("下载失败，主动退出下载");

        exitLoadingPage();
    }

    /**
     * 启动游戏
     */
    private void enterGame(String gameID) {
        openGame2(gameID);
    }

    private void openGame2(String packageId) {
        BBGameEngine.getInstance().openGame(packageId);
        // The flag is set after openGame is called; onResume and onStop use it to finish the page.
        gameOpened = true;
    }


    private void notifyOpenFailure(String failInfo) {
        // Takes the listener registered for this package, if any; when none is present, nothing is
        // reported.
        IOpenListener openListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(serviceGameInfo.packageID, true);
        if (openListener != null) {
            openListener.onResult(false, failInfo == null ? "下载失败，未知错误" : failInfo);
        }
    }

    /**
     * 启动预加载服务
     */
    private void startPreloadService() {
        AppProcessInfo packageProcessInfo = GameEngineProcessInfoManager.getInstance().getProcessInfo(serviceGameInfo.packageID);
        if (packageProcessInfo != null) {
            Class service = null;
            // Process ids 0, 1 and 2 each map to a service class; any other id starts no service.
            switch (packageProcessInfo.getProcessId()) {
                case 0:
                    service = GameZeroService.class;
                    break;
                case 1:
                    service = GameOneService.class;
                    break;
                case 2:
                    service = GameTwoService.class;
                    break;
            }
            if (service != null) {
                // Any exception from starting the service is logged, so the loading page continues
                // without the preload.
                try {
                    L.log(TAG, "应用启动预加载子包游戏进程: " + service);
                    Intent intent = new Intent(BBModuleManager.getContext(), service);
                    BBModuleManager.getContext().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 获取保存的游戏信息
     */
    private String getSavedGameInfo(Bundle savedState) {
        // Saved state is only used when the intent carries no GAME_INFO text.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(GAME_INFO))) {
            if (savedState != null) {
                //结束时确保fragment清除
                savedState.remove(ANDROID_SUPPORT_FOR_MENT_KEY);

                //重新初始化 ，读取上次保存的状态
                String saveInfoStr = savedState.getString(ACTIVITY_SAVE_STATE_KEY);
                L.log(TAG, "初始化activity  读取上次保存的状态: " + saveInfoStr);
                if (!TextUtils.isEmpty(saveInfoStr)) {
                    return saveInfoStr;
                }
            }
        }
        // Returned when the intent has the info, when there is no saved bundle, or when the saved
        // string is empty.
        return "";
    }


    /**
     * 检查下载状态
     */
    private void checkDownloadState() {
        PackageDownloadBean downloadBean = GameDownloadManager.INSTANCE.getDownloadBean(serviceGameInfo.packageID);
        // With no download record, the current views are left unchanged.
        if (downloadBean == null) {
            return;
        }

        int downloadState = downloadBean.getDownloadState();
        // States 1 and 2 keep the loading view; any other recorded state, including the one
        // handled as ready in onEvent, shows the failure view here.
        if (downloadState == 2 || downloadState == 1) {
            showLoadingState();
        } else {
            reportLoadingOperate("loading失败");
            showDownloadFailedView();
        }
    }


    /**
     * 注册 Event Bus
     */
    private void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so it is checked first.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }

        EventBus.getDefault().register(this);
    }

    /**
     * 取消注册 Event Bus
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void retryDownload() {
        // Offline retries only show a toast and play a tip; the failure view stays.
        if (!isNetworkConnected()) {
            ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_package_net_error_toast));
            playNetErrorTip();
            return;
        }

        // 显示正在下载界面
        showLoadingState();
    }

    /**
     * 播放网络未连接提示音
     */
    private void playNetErrorTip() {
        TipMp3Player.play(this, R.raw.engine_download_net_error_tip);
    }


    /**
     * 显示下载失败界面
     */
    private void showDownloadFailedView() {
        // The visibility check keeps repeated failure events from replaying the sound and
        // repeating the offline notice.
        if (downloadErrorLayout.getVisibility() != View.VISIBLE) {

            OfflineTipManager.INSTANCE.onDownloadFailed(this);

            loadingViewManager.hideLoadingView();
            downloadErrorLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            TipMp3Player.play(this, R.raw.engine_download_failed_tip);
        }
    }

    private void showLoadingState() {
        // 显示正在下载界面
        loadingViewManager.showLoadingView();
        downloadErrorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 推送再次调整进度相对应的 Runnable
     */
    private void postProgressUpdate() {
        if (isFinishing()) {
            return;
        }

        // Each tick is scheduled 100 ms after the previous one, and progressRunnable reposts
        // itself until the tick reaches 90.
        handler.postDelayed(progressRunnable, 100);
    }


    /**
     * 播放提示音或者开始更新进度
     */
    private void startDownloadOrTip() {
        // Only the no-download path starts the timer; the download path waits for events and only
        // plays a tip.
        if (needDownloadPackage) {
            //播放提示音
            if (BBPackManager.getInstance().isGameInstalled(serviceGameInfo.packageID)) {
                // An installed game is being updated, so the update tip plays instead of the
                // download tip.
                TipMp3Player.play(
                   BBModuleManager.getContext(),
                        R.raw.tip_engine_updating_please
                );
            } else {
                TipMp3Player.play(
                   BBModuleManager.getContext(),
                        R.raw.tip_engine_downloading_please
                );
            }
        } else {
            // The timed progress runs in place of real download progress and finally opens the
            // game.
            postProgressUpdate();
        }
    }

    private int getLayoutId() {
        // Tablets get the larger layout; both layouts must contain the same view ids that initView
        // looks up.
        return PhoneOrPadCheckUtils.isPad() ? R.layout.activity_download_hd : R.layout.activity_download_m;
    }
}
