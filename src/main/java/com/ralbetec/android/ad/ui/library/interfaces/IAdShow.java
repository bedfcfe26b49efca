/*
 * Contract for the full ad interface: it extends IBaseAd for configuration, then adds Activity
 * lifecycle and foreground/background hooks, per-placement request and show methods, sleep-ad
 * media controls and click/show analytics. Most placements pair a request method, usually given a
 * size and a status callback, with a show method that puts the ad into a ViewGroup or returns
 * whether it showed. Every request method returns void, so load results come back only through the
 * callback interfaces in this package.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

public interface IAdShow extends IBaseAd {

    void onResume(Activity activity, int placeType);

    void onPause(Activity activity, int placeType);

    void onDestroy(Activity activity, int placeType);

    /**
     * App-wide hooks that take no Activity or placement, unlike the per-placement lifecycle calls
     * above.
     */
    void onBackground();

    void onForeground();

    void pauseSleepAdMedia(Activity activity);

    void startSleepAdMedia(Activity activity);

    void playNextSleepAdMedia(Activity activity);

    /**
     * Takes a placeId, not the placeType the other placement methods use.
     */
    boolean showADStatusForPlaceId(int placeId);

    void setEnableMultiProcess(boolean enableMultiProcess);

    void setDeviceMode(boolean deviceMode);

    void resetScreenOrientation(Context context);

    void setLastSleepAdId(int lastSleepAdId);

    int getLastSleepAdId();

    int getHotLoadSplashIntervalTime();

    int getHotLoadSplashLoadTimeOut();

    boolean isADCanLoad(int placeType);

    boolean isCanShowAd(Activity activity, int placeType);

    void requestSplashAd(Activity context, int width, int height, IAdLoadStatus adStatus);

    /**
     * Uses IAdEasyLoadStatus, whose success call also delivers the link URL and link target
     * alongside the ad.
     */
    void requestSubPackageSubjectAd(Activity context, int width, int height, IAdEasyLoadStatus adStatus);

    void showSplashAd(Activity context, ViewGroup adContainer);

    void requestRewardVideoAd(Activity context, IRewardVideoStatusCallback adStatus);

    boolean showRewardVideoAd(Activity activity, IRewardVideoStatusCallback adStatus);

    void requestInsertScreenAd(Activity context);

    /**
     * This overload has no callback; the one taking IInsertScreenStatusCallback is the one that
     * reports close, show and audio on/off.
     */
    boolean showInsertScreenAd(Activity context);

    boolean showInsertScreenAd(Activity context, IInsertScreenStatusCallback adStatus);

    boolean canShowSuspensionEntrance(Activity context);

    void requestSuspensionEntranceAd(Activity context, int width, int height, IAdLoadStatus adStatus);

    int getVideoTimeForVideoPatch(Activity context, BAdInfo adEntity);

    /**
     * Request options go through the processor, which is handed an AdParam.Native builder; this
     * request takes no status callback, so results arrive through the callback given to
     * showExitScreenAd.
     */
    void requestExitScreenAd(Activity context, IExitScreenAdParamProcessor param);

    boolean showExitScreenAd(Activity context, ViewGroup adContainer, IExitScreenStatusCallback adStatus);

    void showSuspensionEntranceAd(Activity context, ViewGroup adContainer, IAdLoadStatus adStatus);

    /**
     * vipShowEntrance receives show and hide calls for the VIP entrance, each keyed by placement
     * type.
     */
    void showBanner(Activity context, ViewGroup container, int adPlaceType, int dynamicHeight, IVipShowEntrance vipShowEntrance);

    void requestVideoPatchAd(Activity context, int width, int height, IAdLoadStatus adStatus, ViewGroup showContainer);

    void requestVideoPatchAd(Activity context, int width, int height, IAdLoadStatus adLoadStatus);

    void showVideoPatchAd(Activity context, ViewGroup adContainer, int sceneTag, IAdLoadStatus adLoadStatus, IVipShowEntrance vipShowEntrance);

    /**
     * Deprecated: takes no width or height; prefer an overload that does.
     */
    @Deprecated
    void requestVideoPatchAd(Activity context, IAdLoadStatus adStatus);

    boolean canShowVideoPathAdForScene(Activity context, int sceneTag);

    void ownClickAnalysis(String activityName, BAdInfo adInfo, int adPlaceType);

    void ownShowAnalysis(String activityName, BAdInfo adInfo, int adPlaceType);

    void weMediaClickAnalysis(String action);

    void weMediaShowAnalysis(String action);

    void requestSleepAd(Activity context, int width, int height, IAdLoadStatus adStatus);

    void requestFloatBannerAd(Activity context);

    boolean showFloatBannerAd(Activity activity);

    boolean showFloatBannerAd(Activity activity, IFloatBannerStatusCallback iFloatBannerStatusCallback);

    /**
     * ISleepMediaPlayCallback lets the host follow play state and show, update or hide its play
     * control for the sleep ad.
     */
    void showSleepAd(Activity activity, ViewGroup adContainer, IAdLoadStatus adStatus, ISleepMediaPlayCallback callback);

    /**
     * Timer results come back through ITimerCallbackInterface, one method per timer kind, each
     * given the placeType.
     */
    void checkAdTimeRules(Activity activity, int placeType, ITimerCallbackInterface timerCallbackinterface);

    void requestAppletsSplashAd(Activity activity,int width,int height,IAdLoadStatus adLoadStatus);


    /**
     * The applet splash show methods take no callback, so the load outcome is known only from the
     * IAdLoadStatus passed to the matching request.
     */
    void showAppletsSplashAd(Activity activity,ViewGroup adContainer);
    void requestAppletsSplashAdPortrait(Activity activity, int width,int height,IAdLoadStatus loadStatus);

    void showAppletsSplashAdPortrait(Activity activity,ViewGroup adContainer);
}
