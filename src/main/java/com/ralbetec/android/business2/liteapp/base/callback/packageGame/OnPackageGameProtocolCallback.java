/*
 * Answers the game frame's queries to the host about protocol and privacy consent, age and
 * real-name checks, login and token, purchases and game state, ads, business lists, pack time and
 * storage. Members take or return plain values or JSON strings, and the list results come back as
 * raw List types. An instance is registered through IPackageApp.setProtocolCallback.
 */
package com.ralbetec.android.business2.liteapp.base.callback.packageGame;

import java.util.List;

/**
 * <p>游戏框架窗口层，可直接跟用户打交道后，所需要使用到的外部接口集合。</p>
 *
 * <br>
 */

public interface OnPackageGameProtocolCallback {

    boolean isProtocolAgreed();

    /**
     * Consent for one game, whereas isProtocolAgreed takes no game id.
     */
    boolean getProtocolAgreed(String gameId);

    boolean isProtocolShown();

    boolean isPrivacyAccepted();

    boolean isAgeVerified();

    String getToken();

    String getProductId();

    boolean isRealNameVerified();

    void reportPurchase(String orderId, String productId, String payType, String extraJSON);

    boolean isLogin();

    void refreshLogin();

    /**
     * Both inputs are JSON strings; the records come back as a raw List, so the caller must know
     * the element type.
     */
    List getPurchaseRecords(String gameJson,String orderJSON);

    void clearGameCache(String gameJSON);

    long getLastSyncTime();

    void clearSession();

    void updateGameState(String gameJSON,String orderJSON);

    void saveUserSetting(String gameJSON, String orderJSON);

    boolean checkGameLimit(String userId, String gameJSON, String orderJSON);

    /**
     * The members below answer the game protocol's ad, business, pack and storage queries
     * (IGameProtocolInterface); PackageApp forwards them unchanged.
     */
    boolean isInterstitialReady();

    void preloadAd();

    void showBanner();

    void showInterstitial(String gamePkg, String topActivityClassName);

    void removeBannerAd();

    List queryBusinessList(String serviceType, String paramType);

    boolean isBusinessReady();

    boolean isBusinessEnabled();

    void refreshBusiness(String processName, String activityName, String gameIdent, String gameId);

    long getPackTime();

    boolean isStorageAvailable();

    boolean getCapacityStatus();

    /**
     * Uses up the reward-ad rights granted for the game (overseas: ProductRewardController.clearPackage).
     */
    void costRewardRights(String gameIdent);

}
