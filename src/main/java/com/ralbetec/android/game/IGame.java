/*
 * Declares what the host sees of the engine. Settings and listener registrations return IGame, so
 * they can be chained in one expression before a mini-program is opened. The operations that
 * download, open, start, restart, update, check and delete mini-programs return void and take a
 * listener or callback parameter for their outcome. Only the local game list and the single-game
 * queries answer directly. deleteGameAsync's callback is GameDeleteTask's own type, and
 * setServiceCallbackListener takes the object that ServiceCallback.Builder assembles. Many setters
 * here have a same-named getter in InnerGame.
 */
package com.ralbetec.android.game;

import androidx.annotation.NonNull;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IBasePackageInfoListener;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import java.util.List;

/**
 * The mini-program engine as the host sets it up and drives it (BBGame): settings and listeners
 * (chained), opening, updating and the local game list.
 */
public interface IGame {

    void downloadGame(boolean isOpenGame, SimpleGameBean gameBean, boolean waitWifi, IUpdateListener listener);

    IGame unRegistExtralService(String name);

    List<SimpleGameBean> getLocalGameList();

    SimpleGameBean getLocalGameBeanJust(String gameId);

    SimpleGameBean getLocalGameBean(String gameId);

    IGame filterCloseAudioService(boolean filterCloseAudioService);

    boolean checkMemory(String gameId);

    void checkUpdateRemote(SimpleGameBean gameBean, ICheckUpdateListener listener);

    /**
     * GameDeleteTask drives this callback type with one success or failure call per id in list
     * order, then a single completion call, which also comes for an empty or null list.
     */
    void deleteGameAsync(List<String> gameIds, GameDeleteTask.GameDeleteCallback callback);

    /**
     * Takes the ids as an array and returns the engine for chaining, so any price answer can only
     * arrive through the callback.
     */
    IGame getGameServicePriceInfo(IGameServicePriceInfoCallback callback, String[] gameIds);

    boolean isGameCollected(String gameId);

    boolean isGameForbidden(String gameId);

    /**
     * GameActivity calls this with a null delete listener. In the update listener's result it
     * loads the returned bean, or its own bean when that is null, or it reports the message as an
     * open failure and closes.
     */
    void openGame(String zipPath, SimpleGameBean gameBean, IUpdateListener listener, IDeleteListener deleteListener, boolean isOffline);

    IGame setGameFloder(String gameFloder);

    void setStrategy(int strategyType);

    void startGame(SimpleGameBean gameBean, boolean isOffline, boolean isCheckRemote, String zipPath, String ageGroup, IOpenListener listener);

    void updateGame(SimpleGameBean gameBean, IUpdateListener listener, IDeleteListener deleteListener);

    /**
     * Takes the flag and returns IGame like the other chained setters, despite the query-like
     * name.
     */
    IGame isDebug(boolean isDebug);

    boolean isGameRunning(String gameId);

    IGame registAntiAddictionSettingListener(IAntiAddictionSettingListener antiAddictionSettingListener);

    IGame registBusiness(BaseBusinessService baseBusinessService);

    IGame registDownloadHandleListener(IDownloadHandleListener downloadHandleListener);

    IGame registExtralService(String name, MethodCallHandler handler);

    IGame registFeedbackListener(IFeedbackListener feedbackListener);

    IGame registNotifyHandleListener(INotifyHandleListener notifyHandleListener);

    IGame registReportAnalyticsListener(IReportAnalyticsListener reportAnalyticsListener);

    IGame registerBackBtnListener(IBackBtnClickListener backBtnClickListener);

    IGame registerBusinessAccountService(IBusinessAccountService accountService);

    IGame registerCollectListener(ICollectionListener collectionListener);

    IGame registerForbiddenListener(IForbiddenListener forbiddenListener);

    IGame registerGameRewardAdService(IGameRewardAdService gameRewardAdService);

    IGame registerGameSoundListener(IGameSoundListener gameSoundListener);

    IGame registerPackageInfoListener(IBasePackageInfoListener basePackageInfoListener);

    IGame registerTryPlayService(ITryPlayService tryPlayService);

    /**
     * Takes the same bean, offline, remote-check and package-path arguments as startGame, but no
     * age group or open listener.
     */
    void restart(SimpleGameBean gameBean, boolean isOffline, boolean isCheckRemote, String zipPath);

    IGame setAgeGroup(String ageGroup);

    IGame setAntiAddiction(IAntiAddictionListener antiAddictionListener);

    IGame setCommonParentCheckListener(ICommonParentCheckListener mCommonParentCheckListener);

    IGame setCustomReportListener(ICustomReportListener customReportListener);

    IGame setDefaultOrientation(String defaultOrientation);

    IGame setGameLifeCycleListener(IGameLifeCycleListener lifeCycleListener);

    IGame setGameLoadTimeOut(long gameLoadTimeOut);

    IGame setGameStateListener(IGameStateListener mIGameStateListener);

    IGame setIsAppSupportUpdate(boolean isAppSupportUpdate);

    IGame setIsOverseaApp(boolean isOverseaApp);

    /**
     * Marked NonNull. Services left out of the Builder stay null inside it, and GameActivity still
     * checks the engine's ServiceCallback for null before taking its logger.
     */
    IGame setServiceCallbackListener(@NonNull ServiceCallback serviceCallback);

    IGame setUiOption(UiOptions options);

    IGame setVideoPolicyMaxRetryCount(int mVideoPolicyMaxRetryCount);

    IGame setWebDebug(boolean isWebDebug);

    IGame setWebViewFactory(IWebViewFactory mWebViewFactory);

    IGame setiAdService(IAdService iAdService);
}
