package com.ralbetec.android.protocolagent.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack;

import java.util.List;

/**
 * Implemented by the host app and passed to GameProtocolAgentManager. The route services forward
 * account and game queries to it.
 */
public interface IGameProtocolInterface {

    boolean isReady();

    boolean isGameAuthorized(String gamePackage);

    boolean isSubscribed();

    boolean isMember();

    boolean isGameRunning();

    String getUserId();

    String getProductId();

    boolean isRealNameVerified();

    void reportUserInfo(String token, String id, String name, String avatar);

    boolean isLogin();

    void logout();

    List queryGameList(String uid, String password);

    void login(String gameId);
    
    long getSessionTime();

    void refresh();

    void onGameEvent(String eventId,String gameId);

    void onPageChanged(String pageName, String gameId);

    boolean tryOpenMemberCenter(String s, String s1, String s2);

    boolean isInterstitialReady();

    void preloadAd();

    void showBanner();

    /**
     * @param gamePkg the game process's name from "package_game" on
     * @param topActivityClassName the screen the interstitial is shown over
     */
    void showInterstitial(String gamePkg, String topActivityClassName);

    void removeBannerAd();

    List queryBusinessList(String serviceType, String paramType);

    boolean isBusinessReady();

    boolean isBusinessEnabled();

    void refreshBusiness(String processName, String activityName, String gameIdent, String gameId);

    long getPackTime();

    boolean isStorageAvailable();

    /**
     * Whether the user may go on once a trial or reward-ad dialog is dismissed; the full-screen video
     * closes when not.
     */
    boolean getCapacityStatus();

    /**
     * Uses up the reward-ad rights the host granted for this game (the game's "consume rights card").
     */
    void costRewardRights(String gameIdent);

    /**
     * Optional for implementers. The default returns null, so callers must cope with having no
     * callback.
     */
    default IGameUpdateCallBack getGameUpdateCallBack() {
        return null;
    }
}
