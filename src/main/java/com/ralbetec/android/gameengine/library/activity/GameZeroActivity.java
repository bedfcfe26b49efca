/*
 * Runs one installed game package inside its own process. The launch intent's game id selects the
 * installed game info, and the engine type from that info picks the protocol handler. Once launch
 * and engine checks pass, the activity shows the loading and title views, registers an engine
 * status handler and binds a messenger service in the same app. Engine status callbacks drive
 * loading completion, reporting and finishing, and a one-second timer ends a load that runs too
 * long. Parent-check screens share one dialogOpen guard and are resolved in onActivityResult, and
 * onDestroy ends the whole process.
 */
package com.ralbetec.android.gameengine.library.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import com.jalnoren.bbmodule.system.route.CocosProtocolHandler;
import com.jalnoren.bbmodule.system.route.UnityProtocolHandler;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameengine.base.business.ifs.IForbiddenDialogSuccessListener;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.base.engine.GamePackType;
import com.ralbetec.android.gameengine.base.event.AntiAddictionFailEvent;
import com.ralbetec.android.gameengine.base.event.ExitGameEvent;
import com.ralbetec.android.gameengine.base.event.HideAntiAddictionEvent;
import com.ralbetec.android.gameengine.base.event.ShowAntiAddictionEvent;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.GameExitHelper;
import com.ralbetec.android.gameengine.library.GameRewardAdManager;
import com.ralbetec.android.gameengine.library.PackageCleanHelper;
import com.ralbetec.android.gameengine.library.PackageDeleteTask;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.gameengine.library.TryPlayManager;
import com.ralbetec.android.gameengine.library.ui.AdBannerViewManager;
import com.ralbetec.android.gameengine.library.ui.LoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.TitleViewManager;
import com.ralbetec.android.gameengine.library.utils.GameMemberNotifyUtil;
import com.ralbetec.android.gameengine.library.utils.UIUtil;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.android.gameprotocol.param.BannerAdStateEvent;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.protocolagent.implementation.business.ShowVerifyEvent;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.engine.template.SimpleGameStatusHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Game host activity that acts as the ad banner callback and the title bar click listener. It
 * supplies the launch checks, engine checks and failure hooks that BaseGameActivity overrides, and
 * reaches the service only through sendServiceMessage, so anything sent before the service
 * connects is dropped.
 */
public class GameZeroActivity extends BaseGameActivity implements AdBannerViewManager.OnAdCallBack, TitleViewManager.IOnClickListener {

    /**
     * Shared through the static getLogTag so the exit helper callbacks can tag their output the
     * same way as the activity.
     */
    private static final String logTag2 = "子包游戏--" + GameZeroActivity.class.getSimpleName();
    /**
     * Set to true only by isLaunchValid, after the installed game info is found; onCreate and the
     * failure hooks use it to tell a missing game apart from an engine failure.
     */
    private boolean gameInfoLoaded = false;
    private boolean engineInitialized = false;
    /**
     * Static, so it lives for the process: isEngineEnabled returns true only on its first call.
     * Because onDestroy calls System.exit, each new game process starts with it true again.
     */
    private static boolean firstLaunch = true;
    private ViewGroup titleContainer;
    private ImageView snapshotView;
    private String gameConfigJson;
    private long launchTime;
    /**
     * Reason reported with the load-failure event when isLaunchValid could not load the game; it
     * stays empty on a valid launch.
     */
    private String initErrorMessage = "";

    // ==================== Loading 相关成员 ====================
    private boolean timeoutTriggered = false;
    /**
     * Incremented only by the loading timer and never reset, so after a pause and resume the count
     * carries on from its earlier value.
     */
    private long elapsedSeconds = 0;
    private Disposable timerDisposable;

    // ==================== Activity 生命周期管理 ====================
    private boolean startNotified;
    /**
     * True while a parent-check activity started by startParentCheck is open. It blocks a second
     * one from starting and is cleared in onActivityResult or when anti-addiction is hidden.
     */
    private boolean dialogOpen;
    /**
     * Becomes true on the engine's first gameStart callback. Before that, back presses abandon the
     * load, and onResume restarts the timeout timer instead of starting the play-time clock.
     */
    boolean gameStarted = false;

    // ==================== 防沉迷 ====================
    private boolean antiAddictionPending;
    /**
     * Type of the anti-addiction dialog currently shown; handleLeftTimeAntiAddiction checks it so
     * it only closes a left-time dialog.
     */
    private String antiAddictionType;
    /**
     * Type saved when a show request arrives while the activity is not started. onResume replays
     * it, and a later request overwrites it.
     */
    private String pendingAntiAddictionType;

    // ==================== View 引用 ====================

    ILoadingViewManager loadingViewManager;
    private AdBannerViewManager adBannerManager;
    TitleViewManager titleViewManager;

    // ==================== 游戏数据 ====================
    String gameId = "";
    GameInfoBean gameInfo;

    // ==================== 进程间通信（跨进程 Messenger） ====================
    private Messenger serviceMessenger;
    /**
     * Built from the binder in onServiceConnected; until then sendServiceMessage does nothing.
     */
    private ServiceConnection serviceConnection;
    /**
     * Passed as replyTo in the registration message so the service can send commands back to
     * createMessageHandler's handler.
     */
    private Messenger replyMessenger;
    /**
     * Set when the service reports a LoginCallback of success or cancel; cancelPendingLogin reads
     * it on resume to decide whether a login is still unanswered.
     */
    private boolean loginCallbackReceived = false;

    // ==================== 引擎回调 ====================
    private SimpleGameStatusHandler gameStatusHandler = new SimpleGameStatusHandler() {
        @Override
        protected void exit() {
            BBGameEngine.getInstance().clickBtnBack(GameZeroActivity.this, gameId);
            finishGame();
        }

        @Override
        public void gameStart() {
            // Only the first gameStart does the start work; gameStarted is set after the block, so
            // repeated calls fall straight through.
            if (!gameStarted) {
                // The UI and pack-manager updates run 500 ms later on the UI thread. They hide
                // loading, mark the game as no longer first-run, stamp the open time and flag the
                // open as successful.
                Utils.runOnUiThreadDelayed(() -> {
                    loadingViewManager.onLoadingComplete();
                    titleViewManager.onGameStarted();
                    gameInfo.first = 0;
                    BBPackManager.getInstance().setFirst(gameInfo.ident, false);
                    gameInfo.openTime = System.currentTimeMillis();
                    BBPackManager.getInstance().updateGameInfo(gameInfo);
                    BBGameEngine.getInstance().setOpenGameSuccess(true);
                }, 500);
                // Load duration defaults to 1 when loadStartTime was never set. Otherwise it is
                // measured from the last onResume, for example a resume at 10000 ms and a start at
                // 12500 ms give 2500.
                long duration=1;
                if(loadStartTime>0){
                    duration=System.currentTimeMillis() - loadStartTime;
                }
                reportEventPortStart("加载子包-加载成功", "", duration);
                reportGamePageStart("子包加载-加载成功", "", duration);
                reportEventPortStart("子包启动成功", "", duration);
                // Starts the play-time clock that onPause reports.
                playStartTime = System.currentTimeMillis();
                L.debugFormat(logTag2, "游戏加载成功");
                reportLoadResult(true, "打开游戏成功");
                // Stops the timeout timer so a successful start can no longer trigger the timeout
                // exit.
                disposeLoadingTimer();
                notifyGameStart();

                TryPlayManager tp = TryPlayManager.INSTANCE;
                // An active try-play session gets the trial dialog and timer; otherwise the reward
                // manager may show its dialog and is then released.
                if (tp.isTryPlaying()) {
                    tp.tryShowTrialDialog(GameZeroActivity.this);
                    tp.startTryPlay();
                } else {
                    GameRewardAdManager rm = GameRewardAdManager.INSTANCE;
                    rm.tryShowRewardDialog(GameZeroActivity.this);
                    rm.release();
                }

                // Turns the translucent launch window opaque only once the game has actually
                // started.
                makeWindowOpaque();
            }
            gameStarted = true;
        }

        @Override
        public void packError() {
            // A broken package first shows an error message. After 2300 ms the package is deleted
            // and the activity finishes in onDeleteFinish; per-file success or failure does not
            // affect that.
            Utils.runOnUiThread(() -> {
                if (BBGameEngine.getInstance().getBusinessService() != null) {
                    BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(getString(R.string.engine_toast_pack_error_tip), 1);
                }
            });
            Utils.runOnUiThreadDelayed(() -> {
                ArrayList<GameInfoBean> game = new ArrayList<>();
                game.add(gameInfo);
                PackageCleanHelper.deletePackages(game, new PackageDeleteTask.PackageDeleteCallback() {
                    @Override
                    public void onDeleteSuccess(String filePath) {
                    }

                    @Override
                    public void onDeleteFinish() {
                        finishGame();
                    }

                    @Override
                    public void onDeleteFail(String filePath) {
                    }
                });
            }, 2300);

        }

        @Override
        public void gameCompleted() {
        }

        // Sent once the engine has released its resources after an exit request; the back click is
        // reported and the activity finishes.
        @Override
        public void gameDestroy() {
            L.debugFormat(logTag2, "胶囊按钮退出通知游戏资源释放完毕，退出游戏");
            BBGameEngine.getInstance().clickBtnBack(GameZeroActivity.this, gameId);
            finishGame();
        }

        // The game asked to quit: a snapshot is taken first (engine type 2 only) so the last frame
        // can stay on screen, then the engine is told to exit.
        @Override
        public void gameExit() {
            L.debugFormat(logTag2, "游戏调用--退出游戏");
            captureGameSnapshot();
            EngineCallbackManager.existGame();
        }

        @Override
        public void gameStatus(String status) {
            // Each status also goes to the exit helper, which uses it to resolve an exit check
            // started by onBackClick.
            super.gameStatus(status);
            exitHelper.handleStatusChange(getEngineType(), status);
        }
    };


    // ==================== 游戏退出检测 ====================
    final GameExitHelper exitHelper = new GameExitHelper(new GameExitHelper.ExitCallback() {
        @Override public void onExit() {
            L.verboseFormat(getLogTag(), "Unity 退出确认，游戏返回 gameStatus=14");
            requestExitGame();
        }
        @Override public void onResume() {
            L.verboseFormat(getLogTag(), "Unity 退出确认超时，游戏未返回 gameStatus=14");
        }
    });

    private void requestExitGame() {
        // Guards against exiting twice, for example when a confirmation arrives after finishGame
        // has already run.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Engine type 2 gets a snapshot overlay before the engine exits; other engine types exit
        // straight away.
        if (getEngineType() == 2) {
            captureGameSnapshot();
        }
        EngineCallbackManager.existGame();
        L.debugFormat(logTag2, "点击胶囊按钮退出游戏");
    }

    /**
     * When gameInfo is null, for example after a failed launch, a placeholder bean with "-1" as
     * its second argument is reported, so the failure event is still sent.
     */
    final void reportEventPortStart(String port, String data, long duration){
        GameInfoBean newGameInfo;
        if(gameInfo==null){
            newGameInfo = new GameInfoBean(1, "-1", "", "", "",
                    "", "", "", "", "", "", "", false, false, "", false);
        }else{
            newGameInfo=gameInfo;
        }
        BBGameEngine.getInstance().eventPortStart(newGameInfo, System.currentTimeMillis(), duration, port, data);
    }

    /**
     * Same as reportEventPortStart but for the game-page event. It is skipped entirely while the
     * engine reports that it is downloading the game itself, and its placeholder passes -1 as the
     * first argument.
     */
    final void reportGamePageStart(String port, String data, long duration){
        // 自身下载的子包，不上报事件
        if (BBGameEngine.getInstance().isGameDownloadingBySelf()){
            return;
        }
        if (gameInfo == null) {
            GameInfoBean falgGameInfo = new GameInfoBean(-1, "-1", "", "", "",
                    "", "", "",
                    "", "", "", "", false, false, "", false);
            BBGameEngine.getInstance().eventPortGamePageStart(falgGameInfo, System.currentTimeMillis(), duration, port, data);
        }else {
            BBGameEngine.getInstance().eventPortGamePageStart(gameInfo, System.currentTimeMillis(), duration, port, data);
        }
    }

    /**
     * Fire-and-forget: nothing is sent while serviceMessenger is null, and a RemoteException is
     * only printed. bundle may be null, in which case the message carries no data.
     */
    private void sendServiceMessage(int messageNum, Bundle bundle) {
        try {
            if (serviceMessenger != null) {
                Message msg = Message.obtain(null, messageNum);
                msg.setData(bundle);
                serviceMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the window opaque through a reflective call to Activity.convertFromTranslucent on the
     * UI thread. Any failure there is printed and ignored, and 200 ms later the window background
     * is set to the transparent_window_bg drawable.
     */
    final void makeWindowOpaque() {
        Activity activity = this;
        Utils.runOnUiThread(() -> {
            try {
                Method m = Activity.class.getMethod("convertFromTranslucent");
                m.setAccessible(true);
                m.invoke(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.runOnUiThreadDelayed(() -> {
                if (getWindow() != null) {
                    getWindow().setBackgroundDrawableResource(R.drawable.transparent_window_bg);
                }
            }, 200);
        });
    }

    private void showEnvironmentError() {
        if (BBGameEngine.getInstance().getBusinessService() != null) {
            BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(getString(R.string.engine_environment_exception_tip), 1);
        }
    }

    /**
     * Single entry point for parent-check screens: it returns at once if one is already open. The
     * request code goes into the extras and into startActivityForResult, so the child can read it
     * and onActivityResult can route on it.
     */
    private void startParentCheck(Bundle bundle, int requestCode) {
        if (dialogOpen) {
            return;
        }
        dialogOpen = true;
        Intent intent = new Intent(this, getParentCheckActivityClass());
        // 将 bundle 的内容（防沉迷类型、游戏名等）添加进 intent 中
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("request_code", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A show request that arrives when the lifecycle is neither STARTED nor RESUMED is kept as
     * pending, and onResume replays it.
     */
    private void handleAntiAddictionShow(String type) {
        if (dialogOpen) {
            return;
        }
        if (getLifecycle().getCurrentState() != Lifecycle.State.STARTED
                && getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            antiAddictionPending = true;
            pendingAntiAddictionType = type;
            return;
        }
        // Remembers the shown type so a later left-time hide closes only a matching dialog.
        antiAddictionPending = false;
        antiAddictionType = type;
        Bundle bundle = new Bundle();
        bundle.putString("antiAddictionType", type);
        startParentCheck(bundle, 1000);
    }

    private void openAntiAddictionSetting() {
        // Request code 1003 opens the settings flow; onActivityResult hands a 1001 result to the
        // anti-addiction setting listener.
        startParentCheck(new Bundle(), 1003);
    }

    /**
     * Request code 1002 opens forbidden-play verification with the game title; onActivityResult
     * sends 8001 to the service when the result is 1001.
     */
    private void openForbiddenVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameInfo.packageTitle);
        startParentCheck(bundle, 1002);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiAddictionFail(AntiAddictionFailEvent event) {
        finishGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGameVerify(ShowVerifyEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("antiAddictionType", "ANTI_ADDICTION_OTHER_TYPE");
        if (event.isVerifyRequired()){
            startParentCheck(bundle, 1006);
        }else {
            startParentCheck(bundle, 1001);
        }
    }

    @Override
    protected int getDesignWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getDesignHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected float getScaleFactor() {
        return 2.3f;
    }

    @Override
    protected boolean isHeightScaled() {
        return false;
    }

    @Override
    protected boolean isLaunchValid(Bundle savedInstanceState) {
        gameId = getIntent().getStringExtra("start_game_id");
        L.debugFormat(logTag2, "启动游戏开始 gameId = " + gameId);

        if (BBPackManager.getInstance().getInstallGameInfo(gameId) != null) {
            gameInfo = BBPackManager.getInstance().getInstallGameInfo(gameId);
            gameInfo.packType = GamePackType.Companion.mapEngineTypeToPackType(gameInfo.gameEngineType);

            gameConfigJson = GsonUtils.toJson(gameInfo);
            BBGameEngine.getInstance().setCurrentProcessGameInfo(gameInfo);
            // 设置游戏语言
            if(!TextUtils.isEmpty(gameInfo.language)){
                LanguageUtil.setLanguage(gameInfo.language);
            }
            reportEventPortStart("子包加载-开始加载", "", 0);
            reportGamePageStart("子包加载-开始加载", "", 0);
            SpUtil.getNamed("Cocos2dxPrefsFile_Game").putString("startGameConfig", gameConfigJson);
            L.debugFormat(logTag2, "gameConfig:" + gameConfigJson);
            launchTime = System.currentTimeMillis();
            gameInfoLoaded = true;
        } else {
            L.debugFormat(logTag2, "启动游戏失败 gameId = " + gameId +
                    " getInstallInfo = " + BBPackManager.getInstance().getInstallGameInfo(gameId));
            // The failure message tells an empty id apart from an id with no installed info.
            if (TextUtils.isEmpty(gameId)) {
                initErrorMessage = "gameId为空";
            } else {
                initErrorMessage = "gameId = " + gameId + ",getInstallGameInfo为空";
            }
        }

        return gameInfoLoaded;
    }


    @Override
    protected boolean isEngineInitialized() {
        engineInitialized = BBGameEngine.getInstance().initGameEngine(gameInfo.gameEngineType);
        return engineInitialized;

    }

    protected String getActivityClassName() {
        return getClass().getName();
    }

    /**
     * Parent-check screen class, passed to the try-play and reward managers as well as used by
     * startParentCheck.
     */
    protected Class getParentCheckActivityClass() {
        return ParentCheckZeroActivity.class;
    }

    /**
     * Name this process registers with the service in onServiceConnected. A service message 1000
     * closes the game only when its processName equals this value.
     */
    protected String getProcessName() {
        return "package_game0";
    }

    @Override
    protected void throwSoParentInitFailed() {
        if (!gameInfoLoaded) {
            reportEventPortStart("子包加载-加载失败", initErrorMessage, 0);
        } else {
            reportEventPortStart("子包加载-加载失败", "引擎view二次初始化", 0);
        }
        showEnvironmentError();
        scheduleFinish();
    }

    @Override
    protected void throwEngineViewCreateFailed() {
        if (BBGameEngine.getInstance().getBusinessService() != null) {
            BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(getString(R.string.engine_toast_component_load_error), 1);
        }
        Utils.runOnUiThreadDelayed(this::finishGame, 4000);
    }

    @Override
    protected void throwEngineInitFailed() {
        if (!gameInfoLoaded) {
            reportEventPortStart("子包加载-加载失败", initErrorMessage, 0);
        } else {
            reportEventPortStart("子包加载-加载失败", "引擎view二次初始化", 0);
        }
        L.debugFormat(logTag2, "onGameEngineInitFailed");
        showEnvironmentError();
        scheduleFinish();

    }

    /**
     * Setting finishDelayed first keeps onCreate from finishing at once, so the error message
     * stays visible for 4 s before finishGame runs.
     */
    private void scheduleFinish() {
        finishDelayed = true;
        Utils.runOnUiThreadDelayed(() -> {
            finishDelayed = false;
            finishGame();
        }, 4000);
    }

    @Override
    public void onAntiAddictionSettingClick() {
        openAntiAddictionSetting();
    }

    @Override
    protected boolean isEngineEnabled() {
        // Only the first call in this process returns true; every later call returns false.
        if (firstLaunch) {
            firstLaunch = false;
            return true;
        }
        return false;
    }

    /** 返回 2 时按 Unity 引擎处理，其余按 Cocos 处理 */
    @Override
    protected int getEngineType() {
        // Mapping: null info and engine type 0 give 1; types 1 and 2 give 2; any other value gives
        // 0. For example gameEngineType 1 returns 2, which selects the snapshot and exit-check
        // behaviour.
        if (gameInfo == null) {
            return 1;
        }
        switch (gameInfo.gameEngineType) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onBackClick() {
        // Before the game starts, the back button abandons the load, reporting a failed load to
        // the service.
        if (!gameStarted) {
            reportLoadResult(false, "主动退出加载");
            finishGame();
            return;
        }
        // After the start, the exit helper decides: when it returns true the exit is requested
        // now, otherwise its onExit callback requests it later.
        if (exitHelper.startExitCheck(getEngineType())) {
            requestExitGame();
        }
    }

    @Override
    public boolean isSupported() {
        // Without game info nothing is supported; an empty clientTag is always supported. A tag
        // such as "a,学科,b" is unsupported, because the marker must appear with commas on both
        // sides.
        if (gameInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(gameInfo.clientTag)) {
            return true;
        }

        return !gameInfo.clientTag.contains(",学科,");
    }

    @Override
    public void onCollectClick() {
        // A VIP game with a collection listener that is enabled and no logged-in account first
        // asks for login with request code 112. onActivityResult retries this click when the login
        // succeeded, and every other case sends 8000 with the game JSON.
        if (gameInfo.isVip && BBGameEngine.getInstance().getBusinessAccountService() != null &&
                !BBGameEngine.getInstance().getBusinessAccountService().isLogin() &&
                BBGameEngine.getInstance().getCollectionListener() != null &&
                BBGameEngine.getInstance().getCollectionListener().isCollectionEnabled()) {
            requestAccountLogin();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("gameInfoBean", GsonUtils.toJson(gameInfo));
            sendServiceMessage(8000, bundle);
        }
    }

    @Override
    public void onForbiddenClick() {
        openForbiddenVerify();
    }

    @Override
    public void onFeedBackClick() {
        if (BBGameEngine.getInstance().getFeedbackListener() != null) {
            BBGameEngine.getInstance().getFeedbackListener().onFeedbackSubmit(gameInfo, getActivityClassName());
        }
    }

    final boolean captureGameSnapshot() {
        // Only engine type 2 is captured. A zero-sized container returns false because a bitmap
        // cannot be made from it.
        if (getEngineType() != 2) {
            return false;
        }
        try {
            if (gameContainer != null && engineView != null && engineView.getGameSurfaceView() != null) {
                int width = gameContainer.getWidth();
                int height = gameContainer.getHeight();
                if (width == 0 || height == 0) {
                    return false;
                }
                Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // PixelCopy reads the game surface into the bitmap asynchronously, and the
                // callback runs on the main looper. A full-size ImageView is added over the
                // container once and reused, and a failed copy leaves the view unchanged.
                PixelCopy.request(engineView.getGameSurfaceView(), snapshot, copyResult -> {
                    if (copyResult != PixelCopy.SUCCESS) {
                        return;
                    }
                    if (snapshotView == null) {
                        snapshotView = new ImageView(GameZeroActivity.this);
                        gameContainer.addView(snapshotView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    snapshotView.setImageBitmap(snapshot);
                    snapshotView.setVisibility(View.VISIBLE);
                }, new Handler(Looper.getMainLooper()));
                // true means the copy was requested, not that the overlay is already visible.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(BannerAdStateEvent event) {
        if (adBannerManager != null) {
            if (BannerAdStateEvent.ADD_AD == event) {
                adBannerManager.removeBanner();
            } else if (BannerAdStateEvent.REMOVE_AD == event) {

                adBannerManager.resumeBanner();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitGame(ExitGameEvent event) {
       finishGame();
    }

    public GameInfoBean getCurrentGameInfo() {
        return gameInfo;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed before the game starts and always for engine type 1. On a low-end
        // device it then finishes once more than 15000 ms have passed since launchTime, for
        // example a back press 20 s after launch exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!gameStarted || gameInfo.gameEngineType == 1) {
                if (UIUtil.isLowEndDevice() && System.currentTimeMillis() - launchTime > 15000L) {
                    finishGame();
                }
                return true;
            }
            // A hardware back is reported once, on ACTION_DOWN, and only while resumed; the event
            // then goes to the normal dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                BBGameEngine.getInstance().eventPortOperate(gameInfo, "硬件返回");
            }
        }
        // Exceptions from normal dispatch are printed, and the event counts as consumed.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the anti-addiction dialog: a 1000 result ends the game. Any other result offers
        // the reward dialog if it can be shown, and the trial dialog otherwise.
        if (requestCode == 1000) {
            dialogOpen = false;
            if (resultCode == 1000) {
                finishGame();
            } else {
                GameRewardAdManager rm = GameRewardAdManager.INSTANCE;
                if (rm.canShowRewardDialog()) {
                    rm.tryShowRewardDialog(GameZeroActivity.this);
                } else {
                    TryPlayManager.INSTANCE.tryShowTrialDialog(GameZeroActivity.this);
                }
            }
        } else if (requestCode == 1002) {
            // Forbidden-play verification: only result 1001 counts as passed and sends 8001 with
            // the game JSON; any other result is reported as the dialog being closed.
            dialogOpen = false;
            if (resultCode != 1001) {
                BBGameEngine.getInstance().eventPortOperate(gameInfo, "禁玩验证弹窗-关闭");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("gameInfoBean", GsonUtils.toJson(gameInfo));
            sendServiceMessage(8001, bundle);
            BBGameEngine.getInstance().eventPortOperate(gameInfo, "禁玩验证弹窗-通过");


        } else if (requestCode == 1003) {
            // The settings flow calls the setting listener only on result 1001.
            dialogOpen = false;
            if (resultCode == 1001 && BBGameEngine.getInstance().getAntiAddictionSettingListener() != null) {
                BBGameEngine.getInstance().getAntiAddictionSettingListener().onAntiAddictionSetting(gameInfo, getActivityClassName());
            }
        } else if (requestCode != 1001 && requestCode != 1006) {
            // Codes in this branch (1004, 1005, 1010, 112 and others) do not clear dialogOpen
            // here. 1004 with result 1002 and no real-name verification ends the game, and 1005
            // with result 1003 does the same when no reward ad service is available. 1010 ends on
            // 1002 or 1003, and 112 retries the collect click after a login.
            if (requestCode == 1004) {
                if (resultCode == 1002 && !GameProtocolAgentManager.getInstance().getGameProtocolInterface().isRealNameVerified()) {
                    finishGame();
                }
            } else if (requestCode == 1005) {
                if (resultCode == 1003 && !GameProtocolAgentManager.getInstance().getGameProtocolInterface().isRealNameVerified()) {
                    if (BBGameEngine.getInstance().getGameRewardAdService() == null || !BBGameEngine.getInstance().getGameRewardAdService().isAvailable()) {
                        finishGame();
                    }
                }
            } else if (requestCode == 1010) {
                if (resultCode == 1002) {
                    finishGame();
                } else if (resultCode == 1003) {
                    finishGame();
                }
            } else if (requestCode == 112) {
                if (BBGameEngine.getInstance().getBusinessAccountService() != null && BBGameEngine.getInstance().getBusinessAccountService().isLogin()) {
                    onCollectClick();
                }
            }
        } else {
            // Codes 1001 and 1006 come from showGameVerify and only clear the dialog flag.
            dialogOpen = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //安卓8.0解锁方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        // EventBus registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // gameInfoLoaded and engineInitialized are set only in isLaunchValid and
        // isEngineInitialized. If either is false the activity finishes here, unless
        // scheduleFinish has already queued a delayed finish.
        if (!gameInfoLoaded || !engineInitialized) {
            if (!finishDelayed) {
                finishGame();
            }
        }else {
            // The views come first so the status handler's callbacks find the loading and title
            // managers in place.
            initView();
            hideSystemUi();
            setupProtocolHandler();
            setupMessaging();
            TryPlayManager.INSTANCE.initTryPlay(gameId,getParentCheckActivityClass());
            GameRewardAdManager.INSTANCE.initGameRewardAd(gameInfo,getParentCheckActivityClass());
        }
    }

    private void initView() {
        // Builds the loading and title UI. An engine-supplied loading manager is used when one
        // exists, otherwise the default one, and its progress starts at 90.
        adBannerManager = new AdBannerViewManager(this, this);
        ViewGroup loadingViewContainer = (ViewGroup) findViewById(R.id.loading_view_container);

        if ( BBGameEngine.getInstance().getCustomLoadingViewManager(this, loadingViewContainer) != null) {
            loadingViewManager =  BBGameEngine.getInstance().getCustomLoadingViewManager(this, loadingViewContainer);
        }else {
            loadingViewManager=new LoadingViewManager(this, loadingViewContainer);
        }
        loadingViewManager.onProgressChanged(90);

        loadingViewManager.resetLoadingView();
        loadingViewManager.showLoadingView();
        loadingViewManager.setLoadingText(gameInfo.loadingSlogan);
        titleContainer = findViewById(R.id.title_container);
        titleViewManager=new TitleViewManager(this, titleContainer);
        titleViewManager.setGameInfo(gameInfo);
        titleViewManager.initTitleView();
        if (!BBGameEngine.getInstance().canShowCapMenu()) {
            titleViewManager.hideCapMenu();
        }
        titleViewManager.setClickListener(this);
        titleViewManager.showTitleView();
        // Whenever the system bars change visibility, they are hidden again to keep full-screen
        // mode.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });
    }

    private void setupProtocolHandler() {
        // The engine message protocol follows getEngineType, so gameInfo must already be loaded.
        // The status handler is registered with the config JSON only after the protocol handler is
        // set.
        if (getEngineType() == 2) {
            EngineMessageManager.setProtocolHandler(new UnityProtocolHandler());
        } else {
            EngineMessageManager.setProtocolHandler(new CocosProtocolHandler());
        }
        gameStatusHandler.register(gameConfigJson);
    }

    private void setupMessaging() {
        // The order matters: replyMessenger must exist before the connection is made, because
        // onServiceConnected hands it to the service.
        createMessageHandler();
        createServiceConnection();
        bindMessengerService();
    }

    private void bindMessengerService() {
        // The intent is limited to this app's package, so only a service in this app that declares
        // this action can bind.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.ralbetec.android.package.messenger");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void createMessageHandler() {
        // Handles commands the service sends back through replyMessenger. 1000 closes the game
        // when it targets this process, 2000 forwards a callback to the game, and 1101 to 1104
        // drive anti-addiction. 3000 and 3001 go to the collection and forbidden listeners, and
        // 3002 notifies member changes.
        Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000: {
                        String processName = msg.getData().getString("processName", "");
                        if (processName.equals(getProcessName())) {
                            finishGame();
                        }
                        return;
                    }
                    case 2000: {
                        Bundle bundle = msg.getData();
                        String callbackName = bundle.getString("name");
                        String key = bundle.getString("key");
                        String value = bundle.getString("callback");
                        // The login flag is recorded before the empty-name check, so a
                        // LoginCallback is noted even if it is not forwarded.
                        if ("LoginCallback".equals(callbackName) && ("success".equals(value) || "cancel".equals(value))) {
                            loginCallbackReceived = true;
                        }
                        if (TextUtils.isEmpty(callbackName)) {
                            return;
                        }
                        // Without both key and value only the callback name is forwarded;
                        // otherwise the named callback carries the key and value.
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            OldGameCallbackManager.sendGameCallback(callbackName);
                        } else {
                            OldGameCallbackManager.sendNamedCallback(callbackName, key, value);
                        }
                        return;
                    }
                    case 1101:
                        if (BBGameEngine.getInstance().getAntiAddictionListener() == null) return;
                        Bundle bundle = msg.getData();
                        // A missing bundle or type falls back to ANTI_ADDICTION_OTHER_TYPE; the
                        // same rule applies to the hide messages below.
                        String type = (bundle != null)
                                ? bundle.getString("anti_addiction_type", "ANTI_ADDICTION_OTHER_TYPE")
                                : "ANTI_ADDICTION_OTHER_TYPE";
                        handleAntiAddictionShow(type);
                        EventBus.getDefault().post(new ShowAntiAddictionEvent(type));
                        return;
                    case 1102:
                    case 1103:
                        if (BBGameEngine.getInstance().getAntiAddictionListener() == null) return;
                        Bundle endBundle = msg.getData();
                        String endType = (endBundle != null)
                                ? endBundle.getString("anti_addiction_type", "ANTI_ADDICTION_OTHER_TYPE")
                                : "ANTI_ADDICTION_OTHER_TYPE";
                        handleAntiAddictionHide(endType);
                        EventBus.getDefault().post(new HideAntiAddictionEvent(endType));
                        return;
                    case 1104:
                        if (BBGameEngine.getInstance().getAntiAddictionListener() == null) return;
                        handleLeftTimeAntiAddiction();
                        return;
                    case 3000:
                        if (BBGameEngine.getInstance().getCollectionListener() == null) return;
                        BBGameEngine.getInstance().getCollectionListener().onCollectionShow();
                        return;
                    case 3001:
                        // After the forbidden dialog is shown, control falls through into 3002, so
                        // the member notification runs for 3001 as well.
                        if (BBGameEngine.getInstance().getForbiddenListener() != null) {
                            BBGameEngine.getInstance().getForbiddenListener().showForbiddenDialog(gameInfo.packageTitle, new IForbiddenDialogSuccessListener() {
                                @Override
                                public void onForbiddenDialogSuccess() {
                                    finishGame();
                                }
                            });
                        }
                        // 继续执行会员通知
                    case 3002:
                        GameMemberNotifyUtil.notifyMemberChanged();
                        return;
                }
            }
        };
        replyMessenger = new Messenger(messageHandler);
    }

    private void createServiceConnection() {
        // Disconnects are ignored. On connect the process registers with message 5001, which
        // carries its process name, the game id and replyTo, and the message is recycled if
        // sending fails.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceMessenger = new Messenger(service);
                Message msg = Message.obtain(null, 5001);
                Bundle bundle = new Bundle();
                bundle.putString("processName", getProcessName());
                bundle.putString("gameId", gameId);
                msg.setData(bundle);
                msg.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(msg);
                    L.debugFormat(getLogTag(), "执行添加进程操作");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    msg.recycle();
                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        // Teardown runs in order: the pending exit check is cancelled, the banner is paused, the
        // status handler is unregistered and the timer is stopped, with errors only printed.
        exitHelper.cancelExit();
        if (adBannerManager != null) {
            adBannerManager.pauseBanner();
        }
        try {
            gameStatusHandler.unRegister();
            disposeLoadingTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        L.debugFormat(logTag2, "结束Activity及进程：" + getProcessName());
        // If finishGame never ran, the 6002 exit message is sent here; finishGame clears the flag
        // so the message is not sent twice.
        if (sendExitOnDestroy) {
            Bundle bundle = new Bundle();
            bundle.putString("gameId", gameId);
            sendServiceMessage(6002, bundle);
        }
        // The whole game process ends after destruction, which is also why the static firstLaunch
        // resets for the next game.
        System.exit(0);
    }

    /**
     * Any hide clears the pending request. If a dialog is open, the listener is told, the child
     * started with request code 1000 is closed and the guard is released.
     */
    private void handleAntiAddictionHide(String type) {
        antiAddictionPending = false;
        if (dialogOpen) {
            BBGameEngine.getInstance().getAntiAddictionListener().onEvent(gameInfo, type);
            finishActivity(1000);
            dialogOpen = false;
        }
    }

    private void handleLeftTimeAntiAddiction() {
        // A pending request that has not been shown yet is dropped only if it is the left-time
        // type; otherwise the left-time message is ignored.
        if (antiAddictionPending) {
            if ("ANTI_ADDICTION_LEFT_TIME_TYPE".equals(pendingAntiAddictionType)) {
                antiAddictionPending = false;
            }
            return;
        }
        // Only an open left-time dialog is closed; dialogs of other types stay open.
        if (dialogOpen && "ANTI_ADDICTION_LEFT_TIME_TYPE".equals(antiAddictionType)) {
            handleAntiAddictionHide("ANTI_ADDICTION_LEFT_TIME_TYPE");
        }
    }

    /** 获取日志标签 */
    static String getLogTag() {
        return logTag2;
    }

    @Override
    protected void onPause() {
        // While paused, the service is told with 5101 (only when an anti-addiction listener
        // exists), the timer and try-play stop, play time since playStartTime is reported and the
        // banner is destroyed.
        super.onPause();
        if (BBGameEngine.getInstance().getAntiAddictionListener() != null) {
            sendServiceMessage(5101, null);
        }
        disposeLoadingTimer();
        TryPlayManager.INSTANCE.stopTryPlay();
        if (playStartTime > 0) {
            BBGameEngine.getInstance().eventPortPlayTime(gameInfo, playStartTime, System.currentTimeMillis() - playStartTime);
        }
        if (adBannerManager != null) {
            adBannerManager.destroyBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Answers an unanswered login first, because returning to the foreground means the login
        // screen was left.
        cancelPendingLogin();
        hideSystemUi();
        if (adBannerManager != null) {
            adBannerManager.hideBanner();
        }
        // Before the start, each resume restarts the timeout timer and resets loadStartTime, so
        // the load duration counts from the latest resume. After the start, it restarts the
        // play-time clock instead.
        if (!gameStarted) {
            startLoadingTimer();
            loadStartTime = System.currentTimeMillis();
        } else {
            playStartTime = System.currentTimeMillis();
        }
        // A request deferred while in the background is shown now; otherwise the current state is
        // asked from the service.
        if (antiAddictionPending) {
            handleAntiAddictionShow(pendingAntiAddictionType);
        } else {
            requestAntiAddictionState();
        }
        // A pending reward ad is released; otherwise an active trial resumes its timer, or the
        // reward manager is released, before the game is told about any reward.
        if (gameStarted) {
            GameRewardAdManager rm = GameRewardAdManager.INSTANCE;
            if (rm.isPending()) {
                rm.release();
            } else {
                TryPlayManager tryPlayManager = TryPlayManager.INSTANCE;
                if (tryPlayManager.isTryPlaying()) {
                    tryPlayManager.startTryPlay();
                } else {
                    rm.release();
                }
            }
            GameRewardAdManager.notifyGameReward();
        }
    }

    /** 回到前台时，若仍在等待登录且未收到登录回调，则取消登录并通知游戏 */
    private void cancelPendingLogin() {
        // Runs only when an account route service exists and is bound.
        if (GameProtocolManager.getInstance().getAccountRouteService() != null) {
            if (GameProtocolManager.getInstance().getAccountRouteService().isBound() && !loginCallbackReceived) {
                GameProtocolManager.getInstance().getAccountRouteService().setAutoLogin(false);
                BBGameEngine.getInstance().callGameCallback(getProcessName(), "LoginCallback", "LoginCallback", "cancel");
            }
        }
    }
    // ==================== 加载超时计时器 ====================

    long playStartTime;
    /** 加载开始时间，用于计算加载耗时 */
    long loadStartTime;
    /**
     * True while scheduleFinish's 4 s finish is queued, which tells onCreate not to finish at
     * once.
     */
    private boolean finishDelayed = false;
    /**
     * Cleared by finishGame, which has already sent 6002, so onDestroy does not repeat it.
     */
    private boolean sendExitOnDestroy = true;

    /**
     * Any earlier timer is disposed first so only one runs. The first tick fires at once and then
     * every second on RxJava's default interval scheduler.
     */
    private void startLoadingTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(aLong -> {
            elapsedSeconds++;
            L.infoFormat(logTag2, "打开游戏计时 " + elapsedSeconds);
            // The limit is 60 ticks on low-end devices and 30 otherwise. For example, starting
            // from 0, a normal device times out on the tick 29 s after the timer starts.
            int timeoutLimit = UIUtil.isLowEndDevice() ? 60 : 30;
            if (!timeoutTriggered && elapsedSeconds >= timeoutLimit && !gameStarted) {
                timeoutTriggered = true;
                L.debugFormat(logTag2, "打开游戏超时，退出游戏");
                // The start message is sent even on timeout so the service gets its single 6001;
                // the finish is then posted to the UI thread after 1000 ms.
                notifyGameStart();
                reportEventPortStart("加载子包-加载失败", "1006-加载超时", System.currentTimeMillis() - loadStartTime);
                reportGamePageStart("子包加载-加载失败", "1006-加载超时", System.currentTimeMillis() - loadStartTime);
                Utils.runOnUiThreadDelayed(this::finishGame, 1000);
                reportLoadResult(false, "加载游戏超时");
            }
        });
    }

    /**
     * Safe to call repeatedly: the reference is cleared, so later calls do nothing.
     */
    final void disposeLoadingTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    // ==================== 游戏启动通知 ====================

    /**
     * 仅向服务发送一次 6001 消息。
     */
    final void notifyGameStart() {
        // The start is sent once per activity whether the game started or timed out.
        if (!startNotified) {
            startNotified = true;
            sendServiceMessage(6001, null);
        }
    }

    final void finishGame() {
        // Guards against repeated exits from the many finish paths, such as timeouts, service
        // commands and dialogs.
        if (isDestroyed() || isFinishing()) {
            L.debugFormat(logTag2, "页面已经关闭");
            return;
        }
        // The service gets 5104 and then 6002 with the game id before finish, and onDestroy skips
        // its own 6002.
        sendExitOnDestroy = false;
        sendServiceMessage(5104, null);
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        sendServiceMessage(6002, bundle);

        L.debugFormat(logTag2, getProcessName() + " tryFinishAndRemoveTask 页面开始移除");
        finish();
    }

    /**
     * Sends the load outcome, its description and the game id to the service as message 6000.
     */
    final void reportLoadResult(boolean isSuccess, String reason) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putString("desc", reason);
        bundle.putString("gameId", gameId);
        sendServiceMessage(6000, bundle);
    }

    // ==================== 防沉迷（跨进程通信） ====================

    private void requestAntiAddictionState() {
        // Does nothing without an anti-addiction listener. Until the service connects it retries
        // every 1000 ms on the UI thread, then sends 5100.
        if (BBGameEngine.getInstance().getAntiAddictionListener() == null) return;
        if (serviceMessenger == null) {
            Utils.runOnUiThreadDelayed(this::requestAntiAddictionState, 1000);
            return;
        }
        sendServiceMessage(5100, null);
    }

    private void requestAccountLogin() {
        // The process name is trimmed to start at "package_game", so "app:package_game0" becomes
        // "package_game0". An empty name is passed as an empty string, and the login uses request
        // code 112 with the top activity's class name.
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        if (!TextUtils.isEmpty(currentProcessName)) {
            int index = currentProcessName.indexOf("package_game");
            if (index != -1) {
                currentProcessName = currentProcessName.substring(index);
            }
        } else {
            currentProcessName = "";
        }
        String topActivityClassName = ActivityUtils.getTopActivity().getClass().getName();
        BBGameEngine.getInstance().getBusinessAccountService().login(currentProcessName, "", topActivityClassName, 112);
    }
}
