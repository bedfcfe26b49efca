package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One waterfall run of a placement (one request id): asks its ad sources one after another, in
 * the order given (bidding winners first), until one loads; then holds that ad for showing.
 * Subclasses load, show and close one source of their format through BBAdPlatform.
 */
public abstract class BaseMediationManager<T extends AdParam.Base> {
    protected static final String TAG = "SDK";

    protected final Class<T> mParamClass;
    protected final Context mApplicationContext;
    protected String mPlacementId;
    protected String mRequestId;
    protected String mScene;
    protected AdPlacement mAdPlacement;
    protected boolean mIsPreload;

    private LoadParams mLoadParams;
    /**
     * The sources still to ask, in order.
     */
    private final CopyOnWriteArrayList<AdPlacement.AdUnit> mWaterfall = new CopyOnWriteArrayList<>();
    private volatile boolean mRequesting;
    private volatile boolean mWaitingC2sBidding;
    private volatile boolean mFinishLoad;
    /**
     * Set when a newer request of the same placement starts: this run's results reach no one.
     */
    private volatile boolean mCancelReturnResult;
    private AdError mLastError;

    private T mLoadedParam;
    private AdPlacement.AdUnit mLoadedAdUnit;
    private List<AdNativeBean> mLoadedAdList;
    private T mShowParam;

    /**
     * What one source load tells this manager.
     */
    public interface LoadListener {
        void onLoad(AdParam.Base param, List<AdNativeBean> adNativeBeanList);

        void onFail(AdError adError);

        /**
         * The loaded ad was shown, so it can not be shown again.
         */
        void onAdShowConsumed(BaseAdEventListener adEventListener);
    }

    public BaseMediationManager(Class<T> paramClass, Context applicationContext) {
        mParamClass = paramClass;
        mApplicationContext = applicationContext;
    }

    /**
     * The load this run serves: its parameters and the listener that hears the result.
     */
    public void setLoadParams(LoadParams loadParams) {
        mLoadParams = loadParams;
    }

    public void init(String placementId, String requestId, AdPlacement adPlacement, boolean isPreload, String scene) {
        mPlacementId = placementId;
        mRequestId = requestId;
        mAdPlacement = adPlacement;
        mIsPreload = isPreload;
        mScene = scene;
    }

    /**
     * Starts the normal waterfall.
     */
    public void startToRequestAd(String placementId, AdPlacement adPlacement, List<AdPlacement.AdUnit> adUnitList) {
        if (adUnitList != null) {
            mWaterfall.addAll(adUnitList);
        }
        requestNext();
    }

    /**
     * Bidding sources without a price request of their own are asked before the normal ones.
     */
    public void startToRequestHBAd(AdPlacement adPlacement, List<AdPlacement.AdUnit> biddingAdUnitList, List<AdPlacement.AdUnit> normalAdUnitList) {
        if (biddingAdUnitList != null) {
            mWaterfall.addAll(0, biddingAdUnitList);
        }
        if (normalAdUnitList == null || normalAdUnitList.isEmpty()) {
            requestNext();
        }
    }

    /**
     * Client-to-server bids are under way: an exhausted waterfall waits for their winners.
     */
    public void startC2sBidding() {
        mWaitingC2sBidding = true;
    }

    /**
     * Bid winners are asked next, before the rest of the waterfall.
     */
    public void addC2sBiddingToWallterFall(List<AdPlacement.AdUnit> successHeadBiddingList) {
        if (successHeadBiddingList == null || successHeadBiddingList.isEmpty()) {
            return;
        }
        mWaterfall.addAll(0, successHeadBiddingList);
        if (!mRequesting && mLoadedParam == null) {
            requestNext();
        }
    }

    public void finishC2sBidding(List<AdPlacement.AdUnit> successList, List<AdPlacement.AdUnit> failedList) {
        mWaitingC2sBidding = false;
        if (!mRequesting && mLoadedParam == null && !mFinishLoad) {
            requestNext();
        }
    }

    private synchronized void requestNext() {
        if (mCancelReturnResult || mFinishLoad || mLoadParams == null || mRequesting) {
            return;
        }
        if (mWaterfall.isEmpty()) {
            mRequesting = false;
            if (!mWaitingC2sBidding) {
                finishFail(mLastError != null ? mLastError : ErrorCode.getErrorCode("505"));
            }
            return;
        }
        AdPlacement.AdUnit adUnit = mWaterfall.remove(0);
        T param;
        try {
            param = createUnitParam(adUnit);
        } catch (Exception e) {
            LogUtil.e(() -> "BaseMediationManager param", e);
            mLastError = ErrorCode.getErrorCode("100", e.toString());
            requestNext();
            return;
        }
        mRequesting = true;
        LogUtil.iP(mPlacementId, TAG, () -> "request " + adUnit + ", requestId:" + mRequestId);
        loadAd(mApplicationContext, param, new LoadListener() {
            @Override
            public void onLoad(AdParam.Base loadedParam, List<AdNativeBean> adNativeBeanList) {
                onUnitLoad(adUnit, param, adNativeBeanList);
            }

            @Override
            public void onFail(AdError adError) {
                LogUtil.iP(mPlacementId, TAG, () -> "fail " + adUnit + ", " + adError);
                mLastError = adError;
                mRequesting = false;
                requestNext();
            }

            @Override
            public void onAdShowConsumed(BaseAdEventListener adEventListener) {
                mLoadedParam = null;
                mLoadedAdList = null;
            }
        });
    }

    /**
     * A copy of the load's parameters for one source, filled from its unit (ids, keys, templates,
     * price and, for house ads, the unit's ads as ownData) and linked under the load's parameters.
     */
    @SuppressWarnings("unchecked")
    private T createUnitParam(AdPlacement.AdUnit adUnit) throws CloneNotSupportedException {
        AdParam.Base parent = mLoadParams.getParam();
        T param = (T) AdBusinessUtils.getParamFromAdUnit(mPlacementId, parent, adUnit);
        if (param == null) {
            throw new CloneNotSupportedException("no parameters for " + adUnit);
        }
        param.setAdUnit(adUnit);
        return param;
    }

    private void onUnitLoad(AdPlacement.AdUnit adUnit, T param, List<AdNativeBean> adNativeBeanList) {
        mRequesting = false;
        if (mCancelReturnResult) {
            LogUtil.iP(mPlacementId, TAG, () -> "loaded after cancel, dropped: " + adUnit);
            destroy(mApplicationContext, param);
            return;
        }
        mLoadedParam = param;
        mLoadedAdUnit = adUnit;
        mLoadedAdList = adNativeBeanList;
        mFinishLoad = true;
        mWaterfall.clear();
        final com.ralbetec.jalnoren.ad.strategy.common.LoadListener listener = mLoadParams.getListener();
        if (listener != null) {
            ThreadHelper.postUiThread(() -> listener.onLoad(param, adUnit, adNativeBeanList));
        }
    }

    private void finishFail(AdError adError) {
        mFinishLoad = true;
        final com.ralbetec.jalnoren.ad.strategy.common.LoadListener listener = mLoadParams.getListener();
        if (listener != null) {
            ThreadHelper.postUiThread(() -> listener.onFail(adError));
        }
    }

    /**
     * Loads one source; subclasses call this first, then ask BBAdPlatform.
     */
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        LogUtil.iP(mPlacementId, TAG, () -> "loadAd " + param.getAdProviderType() + " " + param.getAdUnitId());
    }

    public boolean hasFinishLoad() {
        return mFinishLoad;
    }

    public void notifyCancelReturnResult() {
        mCancelReturnResult = true;
    }

    public boolean isLoaded(boolean isReturnBiddingResult) {
        T param = mLoadedParam;
        return param != null && isLoaded(param);
    }

    public BAdInfo getAvailableBAdInfo() {
        if (mLoadedAdUnit == null || mLoadedParam == null) {
            return null;
        }
        return new BAdInfo(mLoadedAdUnit, mLoadedAdList == null ? new ArrayList<>() : new ArrayList<>(mLoadedAdList));
    }

    /**
     * Shows the loaded ad.
     */
    public boolean show(Activity activity, BaseAdEventListener adEventListener) {
        T param = mLoadedParam;
        if (param == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "show: nothing loaded");
            return false;
        }
        mShowParam = param;
        AdNativeBean adNativeBean = mLoadedAdList == null || mLoadedAdList.isEmpty() ? null : mLoadedAdList.get(0);
        return show(activity, param, adEventListener, adNativeBean);
    }

    /**
     * Shows the given one of the loaded ads (the first when null).
     */
    public boolean show(Activity activity, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        T param = mLoadedParam;
        if (param == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "show: nothing loaded");
            return false;
        }
        if (adNativeBean == null) {
            return show(activity, adEventListener);
        }
        mShowParam = param;
        return show(activity, param, adEventListener, adNativeBean);
    }

    public void close(Context context) {
        if (mShowParam != null) {
            close(context, mShowParam);
        }
    }

    public void close(Context context, AdNativeBean bean) {
        close(context);
    }

    public void destroy(Context context) {
        mCancelReturnResult = true;
        mWaterfall.clear();
        if (mLoadedParam != null) {
            destroy(context, mLoadedParam);
        }
        mLoadedParam = null;
        mLoadedAdList = null;
    }

    /**
     * Full-screen formats have nothing to pause; formats shown in a page override these.
     */
    public void pause(Activity activity) {
    }

    public void resume(Activity activity) {
    }

    protected void clearShowParam() {
        mShowParam = null;
    }

    protected abstract void close(Context context, T param);

    public abstract void destroy(Context context, T param);

    protected abstract boolean isLoaded(T param);

    protected abstract boolean show(Activity activity, T param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean);
}
