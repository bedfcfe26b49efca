package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;

import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.manager.ShowingAdInfoManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import android.view.ViewGroup;

import java.lang.ref.SoftReference;

/**
 * The base of the API's ad objects: one placement (set by id, read from the current placement
 * config), the app's parameters, and the load manager of the placement that loads and shows. A
 * placement missing from the config (none fetched yet, or withheld from a VIP member) fails every
 * load with "401".
 */
public abstract class BBaseAd<M extends BaseAdManager<P>, P extends AdParam.Base> implements IBaseAd {
    protected String mPlacementId;
    protected AdPlacement mAdPlacement;
    protected P mParam;
    protected M mAdLoadManager;
    protected SoftReference<Context> mContextSoftReference;
    protected volatile boolean mShowing;
    /**
     * Whether the show of the current load has been reported; reset by each load.
     */
    protected boolean mShowHasCallback;

    protected abstract M getAdLoadManager(Context context, String GDTAppId, String placementId);

    /**
     * Loads through the load manager; preLoad marks a load made ahead of the next show.
     */
    public abstract void realLoad(boolean preLoad);

    /**
     * The parameters of this format (callers may hold them as AdParam.Base).
     */
    @SuppressWarnings("unchecked")
    public void setParam(AdParam.Base param) {
        mParam = (P) param;
    }

    public AdParam.Base getmParam() {
        return mParam;
    }

    public void setAdPlacementId(int placementId) {
        mPlacementId = String.valueOf(placementId);
    }

    public void setContext(Context context) {
        mContextSoftReference = context == null ? null : new SoftReference<>(context);
    }

    /**
     * Reads the placement from the current config and loads.
     */
    public void load(Context context) {
        setContext(context);
        mAdPlacement = mPlacementId == null || context == null ? null
                : AdPlacementRequestManager.getInstance(context).getAdPlacementInCache(mPlacementId);
        if (mAdLoadManager == null && mPlacementId != null && context != null) {
            mAdLoadManager = getAdLoadManager(context, "", mPlacementId);
        }
        LogUtil.iP(mPlacementId, "SDK", () -> "load " + this + ", placement:" + (mAdPlacement != null));
        realLoad(false);
    }

    protected void setShowHasCallback(boolean showHasCallback) {
        mShowHasCallback = showHasCallback;
    }

    /**
     * Runs the work on the main thread and waits for its answer.
     */
    protected boolean swichToMainThread(java.util.concurrent.Callable<Boolean> work) {
        try {
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                return work.call();
            }
            java.util.concurrent.FutureTask<Boolean> task = new java.util.concurrent.FutureTask<>(work);
            ThreadHelper.postUiThread(task);
            return task.get();
        } catch (Exception e) {
            LogUtil.e(() -> "swichToMainThread", e);
            return false;
        }
    }

    /**
     * The error a show refusal reports: it is a render error, not a load failure.
     */
    protected AdError renderError(String code) {
        AdError adError = com.ralbetec.jalnoren.ad.strategy.common.ErrorCode.getErrorCode(code);
        adError.setRenderError(true);
        return adError;
    }

    @Override
    public boolean isLoaded() {
        return mAdLoadManager != null && mAdLoadManager.isLoaded(false);
    }

    @Override
    public boolean isLoading() {
        return mAdLoadManager != null && mAdLoadManager.isLoading();
    }

    /**
     * False while the system reports low memory.
     */
    @Override
    public boolean isPreShowCheck(Context context) {
        ActivityManager activityManager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return !memoryInfo.lowMemory;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public BAdInfo getAvailableBAdInfo() {
        return mAdLoadManager == null ? null : mAdLoadManager.getAvailableBAdInfo();
    }

    @Override
    public void pause(Activity activity) {
        if (mAdLoadManager != null) {
            mAdLoadManager.pause(activity);
        }
    }

    @Override
    public void resume(Activity activity) {
        if (mAdLoadManager != null) {
            mAdLoadManager.resume(activity);
        }
    }

    public void close(Context context) {
        mShowing = false;
    }

    @Override
    public void destroy(Context context) {
        mShowing = false;
        if (mShowingAdInfo != null) {
            ShowingAdInfoManager.getInstance().removeShowingAdInfo(mShowingAdInfo);
            mShowingAdInfo = null;
        }
        if (mAdLoadManager != null) {
            mAdLoadManager.destroy(context);
            mAdLoadManager = null;
        }
    }

    /**
     * Why the last load failed, for the app's statistics; cleared by each load.
     */
    protected AdError mAppStatFailReason;
    /**
     * What the current show occupies (placement, scene, source), until it closes.
     */
    private ShowingAdInfoManager.ShowingAdInfo mShowingAdInfo;

    protected void cleanAppStatFailReason() {
        mAppStatFailReason = null;
    }

    protected void failToAppStatReason(AdError adError) {
        mAppStatFailReason = adError;
    }

    /**
     * Whether the placement's sources include GroMore (AdPlacement.isExistGroMoreAd).
     */
    protected boolean isGroMoreAdRequest() {
        return mAdPlacement != null && mAdPlacement.isExistGroMoreAd();
    }

    /**
     * Whether a show may start: a live activity, a container and a loaded ad. A refusal is told to
     * the listener as a render error ("316" nothing loaded, "313" otherwise).
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup parent, BBannerListener listener) {
        AdError adError = showLimitError(activity, parent, true);
        if (adError != null && listener != null) {
            listener.onFail(adError);
        }
        return adError == null;
    }

    /**
     * As for banners; the bean to show must be given unless the source renders itself
     * (checkNativeBean false).
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup parent, AdNativeBean adNativeBean,
                                         BNativeListener listener, boolean checkNativeBean) {
        AdError adError = showLimitError(activity, parent, !checkNativeBean || adNativeBean != null);
        if (adError != null && listener != null) {
            listener.onFail(adError);
        }
        return adError == null;
    }

    private AdError showLimitError(Activity activity, ViewGroup parent, boolean hasBean) {
        if (activity == null || activity.isFinishing() || parent == null || mParam == null || !hasBean) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show refused, activity:" + activity + ",parent:" + parent + ",param:" + mParam);
            return renderError("313");
        }
        if (!isLoaded()) {
            return renderError("316");
        }
        return null;
    }

    /**
     * The tracking info of the ad the info shows (request, placement, source).
     */
    protected AdTrackInfo getAdTrackInfo(BAdInfo adInfo) {
        AdPlacement.AdUnit adUnit = adInfo == null ? null : adInfo.getAdUnit();
        if (adUnit == null) {
            return null;
        }
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(adUnit.getRequestId(), mPlacementId, mAdPlacement,
                adUnit.getAdProviderType(), "", 0, adInfo.isPreLoad(), adUnit.getHybridType(), adUnit);
        adTrackInfo.setPrice(adUnit.getPrice());
        return adTrackInfo;
    }

    /**
     * Counts the show where the waterfall reads it: the placement's and source's hour/day counts
     * (AdLimitManager), the show time for the show interval (AdShowIntervalManager) and the ad now
     * on screen (ShowingAdInfoManager, until handleAfterClose).
     */
    protected void handleAfterShow(AdTrackInfo adTrackInfo, AdPlacement.AdUnit adUnit, BAdInfo adInfo, MaterialInfoBean materialInfo) {
        Context context = mContextSoftReference == null ? null : mContextSoftReference.get();
        if (context == null || mPlacementId == null) {
            return;
        }
        String unitId = adUnit == null ? null : adUnit.getUnitId();
        AdLimitManager.getInstance(context).addShowCount(mPlacementId, unitId);
        AdShowIntervalManager.getInstance().recordShow(context, mPlacementId, adUnit);
        if (mShowingAdInfo != null) {
            ShowingAdInfoManager.getInstance().removeShowingAdInfo(mShowingAdInfo);
        }
        mShowingAdInfo = new ShowingAdInfoManager.ShowingAdInfo(mPlacementId, mParam == null ? null : mParam.getScene(),
                unitId, adUnit == null ? 0 : adUnit.getHybridType());
        ShowingAdInfoManager.getInstance().addShowingAdInfo(mShowingAdInfo);
        LogUtil.iP(mPlacementId, "SDK", () -> "show counted " + unitId + (materialInfo != null ? ", material " + materialInfo : ""));
    }

    /**
     * The ad is off screen.
     */
    protected void handleAfterClose(AdTrackInfo adTrackInfo, BAdInfo adInfo) {
        if (mShowingAdInfo != null) {
            ShowingAdInfoManager.getInstance().removeShowingAdInfo(mShowingAdInfo);
            mShowingAdInfo = null;
        }
    }

    /**
     * A show that failed to render: nothing is on screen and nothing is counted.
     */
    protected void handleAfterShowFail(AdTrackInfo adTrackInfo, BAdInfo adInfo) {
        handleAfterClose(adTrackInfo, adInfo);
        LogUtil.eP(mPlacementId, "SDK", () -> "show failed " + (adTrackInfo != null ? adTrackInfo.getAdError() : null));
    }
}
