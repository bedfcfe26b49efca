/*
 * Exposes the ad-display API as one process-wide module that registers itself with BBModuleManager
 * under the name "adShow" and forwards each IAdShow call to a single static BbAdShowManagerImpl.
 * That implementation does not exist until initAD runs, so initAD must come first. Until then each
 * forwarding method does nothing, and methods with a result return a fixed default: false, null,
 * 0, 1, 20000 or this manager. Once created, mImpl is shared by all callers through the static
 * field and is never reset to null in this class. The remaining methods answer the module
 * framework's questions about name, version, dependencies and release.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.ad.ui.library.bean.AdUIConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IAdEasyLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdShow;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseAd;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.List;
import java.util.Map;

/**
 * Extends BaseModule so the module manager can hold it, and implements IAdShow so it can stand in
 * for the implementation. Each IAdShow method here has the same signature as the call it makes on
 * BbAdShowManagerImpl.
 */
public class BbAdShowManager extends BaseModule<IAdShow> implements IAdShow {
    /**
     * The field is static and volatile, so an implementation created by initAD is visible to
     * threads that read it later. It stays null, and every forwarding call is a no-op, until
     * initAD has run.
     */
    private static volatile BbAdShowManagerImpl mImpl;

    /**
     * Returns the one instance held by SingletonHolder. The first access to that holder class
     * constructs it, which also runs the registration in the constructor.
     */
    public static BbAdShowManager getInstance() {
        return SingletonHolder.INSTANT;
    }

    /**
     * Registration is skipped if a module named "adShow" already exists, so an existing entry is
     * not replaced. If register still throws ModuleExistException, the stack trace is printed and
     * construction continues.
     */
    private BbAdShowManager() {
        super(BBModuleManager.getContext());
        if (BBModuleManager.getModule(getModuleName()) == null) {
            try {
                BBModuleManager.register(getModuleName(), this);
            } catch (ModuleExistException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the existing implementation when one is set. Otherwise it creates one only when
     * moduleName is empty or matches "adShow" ignoring case. Any other name leaves mImpl null and
     * returns null. For example, initImpl("ADSHOW") creates it, and initImpl("other") does not.
     */
    private BbAdShowManagerImpl initImpl(String moduleName) {
        if (mImpl != null) return mImpl;
        if (TextUtils.isEmpty(moduleName) || moduleName.equalsIgnoreCase(getModuleName())) {
            mImpl = new BbAdShowManagerImpl();
        }
        return mImpl;
    }

    /**
     * The first call creates the implementation and passes it the config. Later calls reuse that
     * implementation and pass each new config to it. Because getModuleName() is passed to
     * initImpl, the name always matches, so mImpl is non-null after this runs.
     */
    @Override
    public void initAD(AdUIConfig adUIConfig) {
        if (mImpl == null) {
            mImpl = initImpl(getModuleName());
        }
        if (mImpl != null) {
            mImpl.initAD(adUIConfig);
        }
    }

    /**
     * Like every forwarding method below, this drops the call when initAD has not run. In that
     * case adLoadStatus is never invoked, so a caller waiting on it would wait forever.
     */
    @Override
    public void requestSplashAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSplashAd(activity, width, height, adLoadStatus);
        }
    }


    @Override
    public void showSplashAd(Activity activity, ViewGroup container) {
        if (mImpl != null) {
            mImpl.showSplashAd(activity, container);
        }
    }

    /**
     * This overload passes the container through. The overload below passes no container, and the
     * choice between them is left to the implementation.
     */
    @Override
    public void requestVideoPatchAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus, ViewGroup container) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, width, height, adLoadStatus, container);
        }
    }

    @Override
    public void requestVideoPatchAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, width, height, adLoadStatus);
        }
    }

    @Override
    public void showVideoPatchAd(Activity activity, ViewGroup container, int sceneTag, IAdLoadStatus adLoadStatus, IVipShowEntrance vipServicesEntrance) {
        if (mImpl != null) {
            mImpl.showVideoPatchAd(activity, container, sceneTag, adLoadStatus, vipServicesEntrance);
        }
    }

    /**
     * Older overload without width or height, still forwarded for existing callers.
     */
    @Override
    @Deprecated
    public void requestVideoPatchAd(Activity activity, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, adLoadStatus);
        }
    }

    /**
     * This is the only request method here that takes an IAdEasyLoadStatus instead of an
     * IAdLoadStatus. It is dropped before initAD in the same way as the others.
     */
    @Override
    public void requestSubPackageSubjectAd(Activity activity, int width, int height, IAdEasyLoadStatus adAutoLayoutLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSubPackageSubjectAd(activity, width, height, adAutoLayoutLoadStatus);
        }
    }

    @Override
    public void showBanner(Activity activity, ViewGroup container, int adPlaceType, int dynamicHeight, IVipShowEntrance vipServicesEntrance) {
        if (mImpl != null) {
            mImpl.showBanner(activity, container, adPlaceType, dynamicHeight, vipServicesEntrance);
        }
    }

    /**
     * Reports false before initAD, so an uninitialised module looks unable to show any placement.
     */
    @Override
    public boolean isCanShowAd(Activity activity, int placeId) {
        if (mImpl != null) {
            return mImpl.isCanShowAd(activity, placeId);
        }
        return false;
    }

    /**
     * False before initAD, even if some configuration exists elsewhere, because only the
     * implementation is asked.
     */
    @Override
    public boolean adConfigExist() {
        if (mImpl != null) {
            return mImpl.adConfigExist();
        }
        return false;
    }

    @Override
    public void requestExitScreenAd(Activity activity, IExitScreenAdParamProcessor paramProcessor) {
        if (mImpl != null) {
            mImpl.requestExitScreenAd(activity, paramProcessor);
        }
    }

    /**
     * Returns false without calling the callback when there is no implementation. A caller that
     * waits on the callback should check this return value first.
     */
    @Override
    public boolean showExitScreenAd(Activity activity, ViewGroup container, IExitScreenStatusCallback callback) {
        if (mImpl != null) {
            return mImpl.showExitScreenAd(activity, container, callback);
        }
        return false;
    }

    @Override
    public void requestInsertScreenAd(Activity activity) {
        if (mImpl != null) {
            mImpl.requestInsertScreenAd(activity);
        }
    }

    /**
     * The overload without a callback. Both overloads return false before initAD.
     */
    @Override
    public boolean showInsertScreenAd(Activity activity) {
        if (mImpl != null) {
            return mImpl.showInsertScreenAd(activity);
        }
        return false;
    }

    @Override
    public boolean showInsertScreenAd(Activity activity, IInsertScreenStatusCallback callback) {
        if (mImpl != null) {
            return mImpl.showInsertScreenAd(activity, callback);
        }
        return false;
    }

    @Override
    public void requestFloatBannerAd(Activity activity) {
        if (mImpl != null) {
            mImpl.requestFloatBannerAd(activity);
        }
    }

    /**
     * Request and show for the floating banner are forwarded separately. Calling showFloatBannerAd
     * before requestFloatBannerAd is not prevented here.
     */
    @Override
    public boolean showFloatBannerAd(Activity activity) {
        if (mImpl != null) {
            return mImpl.showFloatBannerAd(activity);
        }
        return false;
    }

    @Override
    public boolean showFloatBannerAd(Activity activity, IFloatBannerStatusCallback callback) {
        if (mImpl != null) {
            return mImpl.showFloatBannerAd(activity, callback);
        }
        return false;
    }

    @Override
    public void requestAppletsSplashAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestAppletsSplashAd(activity, width, height, adLoadStatus);
        }
    }

    @Override
    public void requestAppletsSplashAdPortrait(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestAppletsSplashAdPortrait(activity, width, height, adLoadStatus);
        }
    }

    @Override
    public void showAppletsSplashAd(Activity activity, ViewGroup container) {
        if (mImpl != null) {
            mImpl.showAppletsSplashAd(activity, container);
        }
    }

    @Override
    public void showAppletsSplashAdPortrait(Activity activity, ViewGroup container) {
        if (mImpl != null) {
            mImpl.showAppletsSplashAdPortrait(activity, container);
        }
    }

    /**
     * The track string is passed through unchanged. No empty check is made here, unlike
     * isVideoPlayPage and isAddBlackList below.
     */
    @Override
    public void weMediaShowAnalysis(String weMediaShowTrackString) {
        if (mImpl != null) {
            mImpl.weMediaShowAnalysis(weMediaShowTrackString);
        }
    }

    @Override
    public void weMediaClickAnalysis(String weMediaClickTrackString) {
        if (mImpl != null) {
            mImpl.weMediaClickAnalysis(weMediaClickTrackString);
        }
    }

    @Override
    public void setOPPOBottomAreaView(View bottomAreaView) {
        if (mImpl != null) {
            mImpl.setOPPOBottomAreaView(bottomAreaView);
        }
    }

    /**
     * The key parameter keeps its name advertiseDataKe. It is forwarded as the same value that
     * ownClickAnalysis receives as advertiseDataKey.
     */
    @Override
    public void ownShowAnalysis(String advertiseDataKe, BAdInfo bAdInfo, int adPlaceType) {
        if (mImpl != null) {
            mImpl.ownShowAnalysis(advertiseDataKe, bAdInfo, adPlaceType);
        }
    }

    @Override
    public void ownClickAnalysis(String advertiseDataKey, BAdInfo bAdInfo, int adPlaceType) {
        if (mImpl != null) {
            mImpl.ownClickAnalysis(advertiseDataKey, bAdInfo, adPlaceType);
        }
    }

    @Override
    public void resetScreenOrientation(Context context) {
        if (mImpl != null) {
            mImpl.resetScreenOrientation(context);
        }
    }

    /**
     * Request, show, pause, next and start for the sleep ad all reach the same implementation
     * object. Any ordering they need is enforced there, not in this class.
     */
    @Override
    public void requestSleepAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSleepAd(activity, width, height, adLoadStatus);
        }
    }

    @Override
    public void showSleepAd(Activity activity, ViewGroup container, IAdLoadStatus adLoadStatus, ISleepMediaPlayCallback sleepMediaPlayCallback) {
        if (mImpl != null) {
            mImpl.showSleepAd(activity, container, adLoadStatus, sleepMediaPlayCallback);
        }
    }

    @Override
    public void pauseSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.pauseSleepAdMedia(activity);
        }
    }

    @Override
    public void playNextSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.playNextSleepAdMedia(activity);
        }
    }

    @Override
    public void startSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.startSleepAdMedia(activity);
        }
    }

    /**
     * Per-placement lifecycle calls are forwarded with placeId unchanged and are dropped before
     * initAD.
     */
    @Override
    public void onPause(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onPause(activity, placeId);
        }
    }

    @Override
    public void onResume(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onResume(activity, placeId);
        }
    }

    @Override
    public void closeAdForPlace(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.closeAdForPlace(activity, placeId);
        }
    }

    /**
     * Forwards teardown but leaves mImpl set, so later calls still reach the same implementation
     * object.
     */
    @Override
    public void exitAppAndDestroyAD(Context context) {
        if (mImpl != null) {
            mImpl.exitAppAndDestroyAD(context);
        }
    }

    @Override
    public boolean showADStatusForPlaceId(int placeId) {
        if (mImpl != null) {
            return mImpl.showADStatusForPlaceId(placeId);
        }
        return false;
    }

    /**
     * Returns null before initAD, so callers must handle a missing placement config even for a
     * valid id.
     */
    @Override
    public BPlacementConfig getCurrentPlacementConfig(int placeId) {
        if (mImpl != null) {
            return mImpl.getCurrentPlacementConfig(placeId);
        }
        return null;
    }

    /**
     * Returns null, not an empty map, when there is no implementation.
     */
    @Override
    public Map<Integer, BPlacementConfig> getCurrentPlacementMap() {
        if (mImpl != null) {
            return mImpl.getCurrentPlacementMap();
        }
        return null;
    }

    @Override
    public void onDestroy(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onDestroy(activity, placeId);
        }
    }

    @Override
    public boolean canShowVideoPathAdForScene(Activity activity, int localScene) {
        if (mImpl != null) {
            return mImpl.canShowVideoPathAdForScene(activity, localScene);
        }
        return false;
    }

    /**
     * When there is no implementation, timerCallbackInterface is never called.
     */
    @Override
    public void checkAdTimeRules(Activity activity, int adPlaceType, ITimerCallbackInterface timerCallbackInterface) {
        if (mImpl != null) {
            mImpl.checkAdTimeRules(activity, adPlaceType, timerCallbackInterface);
        }
    }

    @Override
    public void requestSuspensionEntranceAd(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSuspensionEntranceAd(activity, width, height, adLoadStatus);
        }
    }

    @Override
    public void showSuspensionEntranceAd(Activity activity, ViewGroup container, IAdLoadStatus adLoadStatus) {
        if (mImpl != null) {
            mImpl.showSuspensionEntranceAd(activity, container, adLoadStatus);
        }
    }

    @Override
    public boolean canShowSuspensionEntrance(Activity activity) {
        if (mImpl != null) {
            return mImpl.canShowSuspensionEntrance(activity);
        }
        return false;
    }

    /**
     * App-level foreground and background signals, dropped before initAD.
     */
    @Override
    public void onForeground() {
        if (mImpl != null) {
            mImpl.onForeground();
        }
    }

    @Override
    public void onBackground() {
        if (mImpl != null) {
            mImpl.onBackground();
        }
    }

    /**
     * The IFetchAdConfig callback is not called when no implementation exists, so fetching
     * configuration depends on initAD having run first.
     */
    @Override
    public void fetchADConfig(Context context, IFetchAdConfig iFetchAdConfig) {
        if (mImpl != null) {
            mImpl.fetchADConfig(context, iFetchAdConfig);
        }
    }

    /**
     * Returns false before initAD, which means the link is not intercepted.
     */
    @Override
    public boolean parseLinkInfoToIntercept(String advertiseLinkInfo) {
        if (mImpl != null) {
            return mImpl.parseLinkInfoToIntercept(advertiseLinkInfo);
        }
        return false;
    }

    /**
     * Falls back to the fixed value 20000 instead of 0 when there is no implementation. A caller
     * using the result as a duration still gets a nonzero value.
     */
    @Override
    public int getVideoTimeForVideoPatch(Activity activity, BAdInfo bAdInfo) {
        if (mImpl != null) {
            return mImpl.getVideoTimeForVideoPatch(activity, bAdInfo);
        }
        return 20000;
    }

    /**
     * These settings are only forwarded and are not kept here. Calling setLog,
     * setClosePersonalizedRecommend, setEnableMultiProcess or setDeviceMode before initAD has no
     * effect, so they must be called again after it.
     */
    @Override
    public void setLog(boolean isShow) {
        if (mImpl != null) {
            mImpl.setLog(isShow);
        }
    }

    @Override
    public void setClosePersonalizedRecommend(boolean closePersonalizedRecommend) {
        if (mImpl != null) {
            mImpl.setClosePersonalizedRecommend(closePersonalizedRecommend);
        }
    }

    @Override
    public void setEnableMultiProcess(boolean enableMultiProcess) {
        if (mImpl != null) {
            mImpl.setEnableMultiProcess(enableMultiProcess);
        }
    }

    /**
     * Returns the implementation's result when one exists. Otherwise it returns this manager, so
     * chained calls still run even though nothing is recorded.
     */
    @Override
    public IBaseAd setVideoPlayPageName(Class<? extends Activity> videoPlayPage) {
        if (mImpl != null) {
            return mImpl.setVideoPlayPageName(videoPlayPage);
        }
        return this;
    }

    @Override
    public IBaseAd setAdBlacklist(List<Class<? extends Activity>> adBlacklist) {
        if (mImpl != null) {
            return mImpl.setAdBlacklist(adBlacklist);
        }
        return this;
    }

    /**
     * Both hot-load values fall back to 0 before initAD.
     */
    @Override
    public int getHotLoadSplashLoadTimeOut() {
        if (mImpl != null) {
            return mImpl.getHotLoadSplashLoadTimeOut();
        }
        return 0;
    }

    @Override
    public int getHotLoadSplashIntervalTime() {
        if (mImpl != null) {
            return mImpl.getHotLoadSplashIntervalTime();
        }
        return 0;
    }

    @Override
    public void setDeviceMode(boolean isPad) {
        if (mImpl != null) {
            mImpl.setDeviceMode(isPad);
        }
    }

    @Override
    public void requestRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (mImpl != null) {
            mImpl.requestRewardVideoAd(activity, iRewardVideoStatusCallback);
        }
    }

    @Override
    public boolean showRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (mImpl != null) {
            return mImpl.showRewardVideoAd(activity, iRewardVideoStatusCallback);
        }
        return false;
    }

    /**
     * Returns 0 as the last sleep ad id before initAD. The setter below is dropped in that state,
     * so a value set early is lost.
     */
    @Override
    public int getLastSleepAdId() {
        if (mImpl != null) {
            return mImpl.getLastSleepAdId();
        }
        return 0;
    }

    @Override
    public void setLastSleepAdId(int lastSleepAdId) {
        if (mImpl != null) {
            mImpl.setLastSleepAdId(lastSleepAdId);
        }
    }

    /**
     * Public helper outside IAdShow. It reports false before initAD even if setLog(true) was
     * called earlier.
     */
    public boolean isShowLog() {
        if (mImpl != null) {
            return mImpl.isShowLog();
        }
        return false;
    }

    /**
     * Returns null before initAD, so code reading the config must handle its absence.
     */
    @Override
    public AdConfig getAdConfig() {
        if (mImpl != null) {
            return mImpl.getAdConfig();
        }
        return null;
    }

    /**
     * Library-internal accessor that returns null before initAD.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public View getBottomAreaView() {
        if (mImpl != null) {
            return mImpl.getBottomAreaView();
        }
        return null;
    }

    @Override
    public boolean isADCanLoad(int placeId) {
        if (mImpl != null) {
            return mImpl.isADCanLoad(placeId);
        }
        return false;
    }

    /**
     * Both banner size maps are keyed by a provider type and Integer pair. They return null, not
     * an empty map, before initAD.
     */
    public Map<Pair<AdProviderType, Integer>, Integer> getBannerWidthMap() {
        if (mImpl != null) {
            return mImpl.getBannerWidthMap();
        }
        return null;
    }

    public Map<Pair<AdProviderType, Integer>, Integer> getBannerHeightMap() {
        if (mImpl != null) {
            return mImpl.getBannerHeightMap();
        }
        return null;
    }

    /**
     * An empty or null name returns false before the implementation is consulted, so the
     * implementation never receives an empty page name from this path.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isVideoPlayPage(String videoPlayPage) {
        if (TextUtils.isEmpty(videoPlayPage) || mImpl == null) {
            return false;
        }
        return mImpl.isVideoPlayPage(videoPlayPage);
    }

    /**
     * Uses the same guard as isVideoPlayPage: an empty name or a missing implementation gives
     * false.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isAddBlackList(String name) {
        if (TextUtils.isEmpty(name) || mImpl == null) {
            return false;
        }
        return mImpl.isAddBlackList(name);
    }

    /**
     * Defaults to 1, so sizes multiplied by the result stay unchanged before initAD.
     */
    public float getAutoLayoutScaleValue() {
        if (mImpl != null) {
            return mImpl.getAutoLayoutScaleValue();
        }
        return 1;
    }

    /**
     * Returns false before initAD, even if setDeviceMode(true) was called earlier.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isPad() {
        if (mImpl != null) {
            return mImpl.isPad();
        }
        return false;
    }

    /**
     * This name is used for the lookup and registration in the constructor and for the match in
     * initImpl. Changing it affects all three.
     */
    @Override
    public String getModuleName() {
        return "adShow";
    }

    @Override
    public void updateCurrentPlacementMapForApplet() {
        if (mImpl != null) {
            mImpl.updateCurrentPlacementMapForApplet();
        }
    }

    /**
     * Returns this wrapper, not mImpl. Module lookups therefore always go through the null checks
     * in this class.
     */
    @Override
    public IAdShow getIModuleImpl() {
        return this;
    }

    /**
     * A fixed version number reported to the module framework.
     */
    @Override
    public int getModuleVersion() {
        return 10000;
    }

    /**
     * No description is provided, so callers of desc receive null.
     */
    @Override
    public String desc() {
        return null;
    }

    /**
     * 依赖模块的名称
     */
    @Override
    public String[] listDependencies() {
        // Returns an empty array, not null, so the module manager sees no dependencies.
        return new String[0];
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
    }

    /**
     * Library-group accessor that returns false before initAD.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isSpecifyDevice() {
        if (mImpl != null) {
            return mImpl.isSpecifyDevice();
        }
        return false;
    }

    /**
     * Holder idiom: INSTANT is built when this nested class is first initialised, on the first
     * getInstance call. Class initialisation runs once, so the constructor runs once.
     */
    private static class SingletonHolder {
        public static final BbAdShowManager INSTANT = new BbAdShowManager();
    }
}
