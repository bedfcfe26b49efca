/*
 * Full-screen loading page shown while a graft game package downloads or updates, which opens the
 * game once it is ready. startActivity serialises the game info to JSON in the intent, and
 * onCreate reads it back (falling back to saved state), saves its display fields to the local game
 * record, builds the loading UI and subscribes to EventBus. Download state and progress events for
 * this game, handled only while the page is resumed, switch between the loading and error views,
 * and a finished download calls launchGame. onResume also checks the download directly, and once
 * gameLaunched is set the next onResume or onStop finishes the page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppReport;
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager;
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;
import com.ralbetec.android.bussiness2.liteapp.agg.ext.GraftExtKt;
import com.ralbetec.android.gameengine.library.activity.BaseActivity;
import com.ralbetec.android.gameengine.library.ui.LoadingViewManager;
import com.ralbetec.android.gameengine.library.ui.TitleViewManager;
import com.ralbetec.android.gameengine.library.utils.TipMp3Player;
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

public class GraftLoadingPageActivity extends BaseActivity {
    public static final String GAME_ID = "game_id";
    public static final String GAME_INFO = "game_ifo";

    private GraftGameInfoBean gameInfo;

    /**
     * Set in onCreate, and reportEvent adds the whole seconds elapsed since then as playtime,
     * leaving it out while this is still 0.
     */
    private long startTime = 0;

    private ConstraintLayout downloadNetErrorLayout;
    private ConstraintLayout downloadErrorLayout;
    private ViewGroup titleContainer;
    private TitleViewManager titleViewManager;
    private LoadingViewManager loadingViewManager;

    private Handler handler = new Handler();
    /**
     * Highest scaled progress shown so far, which updateProgress uses to drop lower values so the
     * bar never moves backwards.
     */
    private long lastProgress;
    /**
     * Set by launchGame, after which the next onResume or onStop finishes this page instead of
     * showing loading again.
     */
    private boolean gameLaunched;

    private void setRootBackground()
    {
        View root = findViewById(R.id.root);
        if (root == null)
        {
            return;
        }

        // API 26 and later get the drawable background, and older versions get a plain colour.
        if (Build.VERSION.SDK_INT >= 26)
        {
            root.setBackgroundResource(R.drawable.loading_ad_bg_vertical);
        }
        else
        {
            root.setBackgroundColor(ContextCompat.getColor(this,R.color.loading_bg_color_default));
        }
    }

    private void initTitleBar() {
        titleContainer = findViewById(R.id.title_container);
        titleViewManager = new TitleViewManager(this, titleContainer);
        titleViewManager.initTitleView();
        titleViewManager.setClickListener(new TitleViewManager.IOnClickListener() {
            @Override
            public void onBackClick() {
                reportEvent("按钮返回");
                closePage();
            }

            @Override
            public void onAntiAddictionSettingClick() {

            }
            @Override
            public void onFeedBackClick() {

            }
            @Override
            public void onForbiddenClick() {

            }

            @Override
            public void onCollectClick() {

            }
        });
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(BBModuleManager.getContext());
    }

    private void onNetErrorRetryClick(View view) {
        retryDownloadIfNetworkAvailable();
    }

    private void onDownloadErrorBackClick(View view) {
        reportEvent("下载失败按钮返回");
        closePage();
    }

    private void onDownloadFinished(String gameId) {
        launchGame();
    }

    private void launchGame() {
        // Opens the game through BbLiteApp using the graft type converted from packageIdent, then
        // sets gameLaunched so this page closes when it next resumes or stops.
        BbLiteApp.Assists.getAggApp().openGraft(this, GraftExtKt.toGraftType(gameInfo.packageIdent));
        gameLaunched = true;
    }

    private void playNetErrorTip() {
        TipMp3Player.playRawResource(this, R.raw.engine_download_net_error_tip);
    }

    private String restoreGameInfoString(Bundle savedInstanceState) {
        String gameInfoStr = "";
        // Falls back to saved state only when the intent carries no game info JSON.
        if ((getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(GAME_INFO))) && savedInstanceState != null) {
            // This runs before super.onCreate, so removing the key keeps the framework from
            // restoring saved fragments from this bundle.
            savedInstanceState.remove("android:support:fragments");
            String saveInstanceState = savedInstanceState.getString("saveInstanceState");
            LogUtil2.infoFormat("子包游戏--LoadingPageActivity", "初始化activity  读取上次保存的状态: " + saveInstanceState);
            if (!TextUtils.isEmpty(saveInstanceState)) {
                gameInfoStr = saveInstanceState;
            }
        }
        // Returns an empty string when neither source holds saved JSON.
        return gameInfoStr;
    }

    private void checkDownloadState() {
        PackageDownloadBean downloadBean = GameDownloadManager.INSTANCE.getDownloadBean(gameInfo.packageID);
        // A missing download record leaves the current view unchanged.
        if (downloadBean == null) {
            return;
        }
        int downloadState = downloadBean.getDownloadState();
        // States 1 and 2 keep the loading view and any other state shows the error view, and
        // onResume only calls this after isDownloadedAndInstalled returned false.
        if (downloadState == 2 || downloadState == 1) {
            showLoading();
        } else {
            reportEvent("loading失败");
            showDownloadError();
        }
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // this page is already registered.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    private void retryDownloadIfNetworkAvailable() {
        // When offline it only shows a toast and plays a sound, and when online it switches back
        // to the loading view without touching the download itself.
        if (!isNetworkConnected()) {
            ToastUtil.showToast(BBModuleManager.getContext(), getString(R.string.engine_package_net_error_toast));
            playNetErrorTip();
            return;
        }
        showLoading();
    }

    private void updateOrientation() {
        // Only the GRAFT_PRINCESS type gets portrait, and every other type, as well as a null
        // gameInfo, gets sensor landscape.
        setRequestedOrientation(gameInfo != null && "GRAFT_PRINCESS".equals(GraftExtKt.toGraftType(gameInfo.packageIdent)) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void showDownloadError() {
        // The visibility guard means repeated failure events stop the loading animation and play
        // the failure tip only once while the error view stays up.
        if (downloadErrorLayout.getVisibility() != View.VISIBLE) {
            OfflineTipManager.INSTANCE.removeLoadingTip(this);
            loadingViewManager.onLoadingComplete();
            downloadErrorLayout.setVisibility(View.VISIBLE);
            downloadNetErrorLayout.setVisibility(View.GONE);
            TipMp3Player.playRawResource(this, R.raw.engine_download_failed_tip);
        }
    }

    private void showLoading() {
        loadingViewManager.showLoadingView();
        downloadErrorLayout.setVisibility(View.GONE);
        downloadNetErrorLayout.setVisibility(View.GONE);
    }

    private void tipDownloadingOrUpdating() {
        // A game that is already installed means this download is an update, so the updating tip
        // plays instead of the downloading one.
        if (GraftGameInfoManager.isInstallGraftGame(GraftExtKt.toGraftType(gameInfo.packageIdent))) {
            TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.tip_engine_updating_please);
        } else {
            TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.tip_engine_downloading_please);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void saveGameInfo() {
        // Copies only the display and flag fields from the incoming info onto the locally stored
        // bean and saves it back, and nothing is saved if no local bean exists.
        GraftGameInfoBean localGameInfo = GraftGameInfoManager.getGraftGameInfoBean(GraftExtKt.toGraftType(gameInfo.packageIdent));
        if (localGameInfo != null) {
            localGameInfo.packageTitle = gameInfo.packageTitle;
            localGameInfo.packageDesc = gameInfo.packageDesc;
            localGameInfo.loadingSlogan = gameInfo.loadingSlogan;
            localGameInfo.horizontalDefaultUrl = gameInfo.horizontalDefaultUrl;
            localGameInfo.verticalDefaultUrl = gameInfo.verticalDefaultUrl;
            localGameInfo.isVip = gameInfo.isVip;
            localGameInfo.isFreeLimit = gameInfo.isFreeLimit;
            localGameInfo.clientTag = gameInfo.clientTag;
            GraftGameInfoManager.saveGraftGameInfoBean(GraftExtKt.toGraftType(gameInfo.packageIdent), localGameInfo);
        }
    }

    private void updateProgress(long progress) {
        // Caps the value at 100 and scales it by 0.9, so the bar reaches at most 90: 50 gives 45,
        // and 150 is capped to 100 and gives 90.
        if (progress > 100) {
            progress = 100;
        }
        int realProgress = (int) (progress * 0.9f);
        if (realProgress < lastProgress) {
            return;
        }
        // Copied into a local so the Runnable captures a fixed value, and runOnUiThread lets this
        // method be called from any thread.
        long shownProgress = lastProgress = realProgress;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewManager.onProgressChanged((int)shownProgress);
            }
        });
    }


    private int getLayoutId() {
        if (PhoneOrPadCheckUtils.isPad()) {
            return R.layout.activity_download_hd;
        }
        return R.layout.activity_download_m;
    }

    private void initData() {
        if (gameInfo != null) {
            LogUtil2.debugFormat("子包游戏--LoadingPageActivity", GsonUtils.toJson(gameInfo));
            saveGameInfo();
        } else {
            // Without game info the page finishes, and onCreate then skips view setup and the tip
            // sound.
            finish();
        }
    }

    private void initView() {
        if (gameInfo == null) {
            return;
        }
        hideSystemUi();
        downloadNetErrorLayout = findViewById(R.id.download_net_error_layout);
        downloadErrorLayout = findViewById(R.id.download_error_layout);
        initTitleBar();

        loadingViewManager = new LoadingViewManager(this, true,
                (ViewGroup) findViewById(R.id.loading_view_container));
        loadingViewManager.showLoadingView();

        if (!TextUtils.isEmpty(gameInfo.loadingSlogan)){
            loadingViewManager.setLoadingText(gameInfo.loadingSlogan);
        }

        findViewById(R.id.download_net_error_retry_btn).setOnClickListener(view -> onNetErrorRetryClick(view));
        findViewById(R.id.download_error_back_btn).setOnClickListener(view -> onDownloadErrorBackClick(view));

        showLoading();

        setRootBackground();

        // Hides the system bars again each time they reappear, which keeps the page full screen.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });
        //显示断网提示
        OfflineTipManager.INSTANCE.showOnLoading(this);
    }

    public static void startActivity(GraftGameInfoBean gameInfo) {
        GameLooperDownloadHolder.Companion.setActive(true);
        Intent intent = new Intent();
        intent.setClass(BBModuleManager.getContext(), GraftLoadingPageActivity.class);
        // The activity is started from the module context rather than from an activity, and
        // Android requires NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GAME_ID, gameInfo.packageID);
        intent.putExtra(GAME_INFO, GsonUtils.toJson(gameInfo));
        BBModuleManager.getContext().startActivity(intent);
    }

    private void closePage() {
        // Records a return with false and then finishes, and onBackPressed does the same after the
        // system back handling.
        InsideGameGuideManager.INSTANCE.updateReturnCount(false);
        finish();
    }

    private void reportEvent(String eventName) {
        if (gameInfo == null) {
            return;
        }
        HashMap<String,String> extra = new HashMap<>();
        if (startTime != 0) {
            // Example: a page entered 12,500 ms ago reports playtime "12", because integer
            // division drops the remainder.
            extra.put("playtime", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        }
        AggAppReport.INSTANCE.reportLoading(gameInfo,eventName,extra);
    }

    private void loadGameInfo(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The intent JSON takes priority, and saved state is only tried when this leaves
            // gameInfo null.
            gameInfo = GsonUtils.fromJson(intent.getStringExtra(GAME_INFO), GraftGameInfoBean.class);
        }
        if (gameInfo == null) {
            gameInfo = GsonUtils.fromJson(restoreGameInfoString(savedInstanceState), GraftGameInfoBean.class);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InsideGameGuideManager.INSTANCE.updateReturnCount(false);
        reportEvent("功能退出");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // unlockOrientation is called only on API 26 and before super.onCreate, and
        // updateOrientation sets the requested orientation afterwards.
        if (Build.VERSION.SDK_INT == 26){
            unlockOrientation();
        }

        // Must run before super.onCreate so restoreGameInfoString can strip the fragment state
        // from the bundle first, and before updateOrientation, which reads gameInfo.
        loadGameInfo(savedInstanceState);
        super.onCreate(savedInstanceState);
        updateOrientation();
        startTime = System.currentTimeMillis();
        setContentView(getLayoutId());
        initData();
        if (gameInfo != null) {
            initView();
            tipDownloadingOrUpdating();
        }
        // Registration and the entry report run even when gameInfo is null, and in that case
        // reportEvent returns without reporting.
        registerEventBus();
        reportEvent("页面进入");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameDownloadEvent event) {
        // Events for other games, or any that arrive while the page is not resumed, are ignored,
        // and onResume catches up by checking the download directly.
        if (!event.getDownloadBean().getGameId().equals(gameInfo.packageID) ||
                getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        if (event instanceof GameDownloadEvent.GameDownloadStateEvent) {
            int downloadState = event.getDownloadBean().getDownloadState();
            // States 1 and 2 keep loading, 5 counts as finished and opens the game, and any other
            // state is reported as a failure and shows the error view.
            if (downloadState == 2 || downloadState == 1) {
                showLoading();
            } else if (downloadState == 5) {
                reportEvent("loading完成");
                onDownloadFinished(gameInfo.packageID);
            } else {
                reportEvent("loading失败");

                showDownloadError();
            }
        } else if (event instanceof GameDownloadEvent.GameDownloadProgressEvent) {
            // Each progress event also hides both error views before the bar is updated.
            showLoading();
            updateProgress(event.getDownloadBean().getProgress());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the window accepts no focus or touches, and onResume clears both flags
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Coming back after the game was opened closes this page instead of showing loading again.
        if (gameLaunched) {
            finish();
            return;
        }
        // An already installed package opens at once, and otherwise the stored download state
        // decides between the loading and error views.
        if (GameDownloadManager.INSTANCE.isDownloadedAndInstalled(gameInfo.packageID, gameInfo.packageIdent)) {
            reportEvent("loading完成");
            onDownloadFinished(gameInfo.packageID);
        } else {
            checkDownloadState();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the game info as JSON under the key that restoreGameInfoString reads, and drops
        // saved fragment state for the same reason as on restore.
        if (outState != null && gameInfo != null) {
            outState.remove("android:support:fragments");
            String gameInfoStr = GsonUtils.toJson(gameInfo);
            outState.putString("saveInstanceState", gameInfoStr);
            LogUtil2.infoFormat("子包游戏--LoadingPageActivity", "保存状态: " + gameInfoStr);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            // Queued handler work is dropped only when the page is actually finishing.
            handler.removeCallbacksAndMessages(null);
        }
        TipMp3Player.stop();
        // Once the game is in front, this page finishes rather than staying in the back stack.
        if (gameLaunched) {
            finish();
        }
    }
}
