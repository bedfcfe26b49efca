/*
 * Declares what the engine's own code reads back and calls. It covers folder paths for installed,
 * temporary, downloaded and offline packages, local list and package-info upkeep, and clearing of
 * games. It also has getters for every registered listener and service and for flags such as
 * sound, oversea and web debug. GameActivity and GameDeleteTask show the use: the screen takes the
 * game path, web view factory, service callback, open listener and anti-addiction listener, and
 * the delete task calls clearGame per id.
 */
package com.ralbetec.android.game;

import android.app.Activity;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IDownloadPermissionListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.manager.report.ReportManager;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.strategy.GameStrategy;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import java.util.Hashtable;

/**
 * The engine members its own parts (strategies, tasks, game screens, services) read: paths, the
 * registered listeners and the engine's state.
 */
public interface InnerGame {

    void collect(SimpleGameBean gameBean);

    void antiAddiction(SimpleGameBean gameBean, String className);

    void feedback(SimpleGameBean gameBean, String userName, boolean isFromPlug);

    void forbidden(SimpleGameBean gameBean);

    void downloadOffline(SimpleGameBean gameBean, Activity activity, IDownloadPermissionListener downloadPermissionListener);

    String getOfflineGamePath(@Nullable String gameId);

    String getOfflineGameRoot();

    void sendMsgToServer(Message msg, IServiceConnectListener listener);

    void unzipGame(SimpleGameBean gameBean, String resPath, IUnZipListener listener);

    void unzipGameRes(SimpleGameBean gameBean, String resPath, IUnZipListener listener);

    String getGameRoot();

    /**
     * GameActivity passes the result both to the runtime as the folder to load the scene from and
     * to ServiceManager as the mini-program's folder.
     */
    String getGamePath(@Nullable String gameId);

    /**
     * GameActivity calls createWebView on the returned factory without a null check, so a factory
     * has to be set before any game screen loads.
     */
    IWebViewFactory getWebViewFactory();

    String getGameTmpPath(@Nullable String gameId);

    void reloadLocalGameList();

    void updateLocalGameList(SimpleGameBean gameBean);

    void saveGameInfo(@NonNull SimpleGameBean gameBean);

    boolean checkVersion(SimpleGameBean newBean);

    void clearGameTmp(String gameId, IClearTmpListener listener);

    /**
     * GameDeleteTask calls this once per id from its worker thread; true becomes a deleted-game
     * callback and false a failed one.
     */
    boolean clearGame(@NonNull String gameId);

    boolean clearAll();

    boolean clearGameUser(String gameId);

    String getGameDownloadPath(String name);

    String getGameDownloadPath(SimpleGameBean gameBean);

    String getGameOfflineDownloadPath(String name);

    String getGameOfflineDownloadPath(@Nullable SimpleGameBean gameBean);

    void updateGameInfo(SimpleGameBean serverGameBean);

    String getAgeGroup();

    GameOfflineManager getGameOfflineManager();

    void updatePackageInfo(String gameId, PackageBean packageBean);

    /**
     * GameActivity casts this unchecked to a listener of SimpleGameBean and ends the mini-program
     * when the parent check it starts fails; a null listener skips the check.
     */
    IAntiAddictionListener getAntiAddictionListener();

    IAntiAddictionSettingListener getAntiAddictionSettingListener();

    IBackBtnClickListener getBackBtnClickListener();

    BaseBusinessService getBusiness();

    IBusinessAccountService getBusinessAccountService();

    ICollectionListener getCollectionListener();

    ICommonParentCheckListener getCommonParentCheckListener();

    ICustomReportListener getCustomReportListener();

    IDownloadHandleListener getDownloadHandleListener();

    Hashtable<String, MethodCallHandler> getExtralServices();

    IFeedbackListener getFeedbackListener();

    IForbiddenListener getForbiddenListener();

    IGameLifeCycleListener getGameLifeCycleListener();

    long getGameLoadTimeOut();

    String getGameOrientation(String gameId);

    IGameRewardAdService getGameRewardAdService();

    IGameStateListener getGameStateListener();

    /**
     * Can be null. GameActivity reports result(true, "") after loading, or result(false, message)
     * just before closing on a failed open.
     */
    IOpenListener getIOpenGameListener();

    INotifyHandleListener getNotifyHandleListener();

    ReportManager getReportManager();

    /**
     * Can be null: GameActivity checks it before taking the logger it hands to the runtime.
     */
    ServiceCallback getServiceCallback();

    GameStrategy getStrategy();

    ITryPlayService getTryPlayService();

    UiOptions getUiOptions();

    int getVideoPolicyMaxRetryCount();

    boolean isAppSupportUpdate();

    boolean isFilterCloseAudioService();

    boolean isGameSoundOpened();

    boolean isOverseaApp();

    boolean isWebDebug();

    void setGameOrientation(String gameId, String orientation);

    void setIOpenGameListener(IOpenListener listener);
}
