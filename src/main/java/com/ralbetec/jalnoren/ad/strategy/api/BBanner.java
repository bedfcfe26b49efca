/*
 * Drives one banner ad through request, display and close on top of a banner load manager.
 * realLoad checks that the stored context, placement, param and listener are all present, then
 * gives the manager a LoadListener whose load and fail results are reposted to the UI thread and
 * passed to the caller's BBannerListener. show moves to the main thread, checks display limits,
 * sets the parent as the container and hands the manager a BannerAdEventListener that forwards
 * show, click, close and render-failure events while logging them and recording tracking info.
 * mAdTrackingInfo, mShowHasCallback and isLoadForRefresh carry state between these callbacks.
 * setListener must come before realLoad, or the request fails with error 401.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.BusinessValidViewClickUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdLoadLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner广告单次返回对象
 */
public class BBanner extends BBaseAd<BannerAdLoadLoadManager, AdParam.Banner> {
    /**
     * Caller's event sink; while it is null, realLoad fails early and no load, show, click or
     * close result reaches the caller.
     */
    private BBannerListener        mListener;
    /**
     * Set by onAutoRefreshLoad and cleared in onShow, so the first show after an auto-refresh is
     * handled again even though this load already reported one.
     */
    private boolean isLoadForRefresh; // 是否是自动刷新回调
    /**
     * Tracking record for the current impression, built lazily in onShow or onRenderFail and
     * reused by click and close logging; it is still null if those run before any show.
     */
    private AdTrackInfo mAdTrackingInfo = null;

    @Override
    protected BannerAdLoadLoadManager getAdLoadManager(Context context, String GDTAppId, String placementId) {
        // The manager comes from its getInstance factory, keyed by context, app id and placement
        // id.
        return BannerAdLoadLoadManager.getInstance(context, GDTAppId, placementId);
    }

    @Override
    public void close(final Context context) {
        // Base cleanup runs first; the manager close is skipped, with only an error log, when no
        // manager was obtained.
        LogUtil.iP(mPlacementId, "SDK", () -> "close " + BBanner.this);
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "close mAdLoadManager is null");
            return;
        }
        mAdLoadManager.close(context);
    }

    @Override
    public void realLoad(final boolean preLoad) {
        // Clears any earlier failure reason so stats describe only this request.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start", preLoad, this);
        // Any missing prerequisite ends the request with error 401, posted to the UI thread; the
        // listener is checked again inside the runnable, so with no listener nothing is reported.
        if (mContextSoftReference == null || mContextSoftReference.get() == null || mAdPlacement == null
                || mParam == null || mListener == null) {
            LogUtil.e(() -> "context:" + mContextSoftReference + ",adPlacement:" + mAdPlacement
                    + ",param:" + mParam
                    + ",mListener:" + mListener
                    + "," + this);
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFail(ErrorCode.getErrorCode("401"));
                    }
                }
            });
            return;
        }

        // The manager may call back on any thread, so onLoad and onFail repost to the UI thread
        // before touching the caller's listener.
        LoadListener loadAdListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // A new list is built, so a null adList reaches the caller as an empty
                            // list and not as null.
                            List<AdNativeBean> tempList = new ArrayList<>();
                            if (adList != null) {
                                tempList.addAll(adList);
                            }
                            BAdInfo adInfo = new BAdInfo(adUnit, tempList);
                            adInfo.setPreLoad(preLoad);
                            mListener.onLoad(adInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(AdError result) {
                // The failure is stored on the manager and in stats right away, before the posted
                // callback tells the caller.
                if (mAdLoadManager != null) {
                    mAdLoadManager.setLoadFail(result);
                }
                failToAppStatReason(result);
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFail(result);
                        }
                    }
                });
            }

            @Override
            public void onAutoRefreshLoad() {
                // Only sets the flag; no caller callback comes from an auto-refresh until the next
                // onShow.
                isLoadForRefresh = true; //自动刷新回调
                LogUtil.i(() -> "BBanner onAutoRefreshLoad");
            }
        };

        if (mAdLoadManager != null && mContextSoftReference != null) {
            // Reset so the first onShow of this new load runs handleAfterShow.
            setShowHasCallback(false);
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadAdListener, preLoad, isGroMoreAdRequest());
        } else {
            LogUtil.e(() -> "BBanner loadAd mAdLoadManager:" + mAdLoadManager + ",mContextSoftReference:" + mContextSoftReference);
        }
    }

    /**
     * 设置Banner的事件监听，不设置则看不到展示和点击结果。
     */
    public void setListener(BBannerListener mListener) {
        LogUtil.iP(mPlacementId, "SDK", () -> "setListener " + (mListener != null ? mListener.toString() : "") + "," + this);
        this.mListener = mListener;
    }

    /**
     * load加载成功广告返回后，调用此方法展示Banner。
     *
     * @param activity task运行的Activity对象
     * @param parent   广告将要展示在此ViewGroup对象中。
     */
    public boolean show(final Activity activity, final ViewGroup parent) {
        // showInMainThread does the work on the main thread, and its boolean is what show returns.
        return swichToMainThread(() -> showInMainThread(activity, parent));
    }

    /**
     * 主线程show
     */
    private boolean showInMainThread(Activity activity, ViewGroup parent) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start", this);
        // When the show limits are not met, the manager is never asked to show and false is
        // returned.
        boolean isMeetShow = checkMeetShowLimit(activity, parent, mListener);
        if (!isMeetShow) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
            return false;
        }
        // The container must be set on the param before the manager show call below.
        mParam.setContainer(parent);
        boolean result = false;

        BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
            @Override
            public void onShow(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }

                AdPlacement.AdUnit adUnit = null;
                if (adInfo != null) {
                    adUnit = adInfo.getAdUnit();
                }
                // Tracking info is rebuilt when none exists yet, when the unit's provider name
                // differs from the recorded one, or always for an AdMob unit using device-side
                // eCPM; otherwise the first record is kept across refreshes.
                if (mAdTrackingInfo == null || (adUnit != null && adUnit.getAdProviderType() != null
                        && !adUnit.getAdProviderType().getName().equals(mAdTrackingInfo.getAdProviderType()))
                        || (adUnit != null && adUnit.isDeviceAdSourceEcpm() && adUnit.getAdProviderType() == AdProviderType.ADMOB)) {
                    mAdTrackingInfo = getAdTrackInfo(adInfo);
                }

                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success",
                        "");
                LogUtil.i(() -> "BBanner onShow");
                // The caller's onShow and the impression log fire every time, but handleAfterShow
                // is gated: after a load the first onShow passes and sets mShowHasCallback, a
                // second one returns here, and after onAutoRefreshLoad the next one passes again
                // and clears the refresh flag.
                if (mShowHasCallback && !isLoadForRefresh) {
                    return;
                }
                // 记录广告回调
                mShowHasCallback = true;
                isLoadForRefresh = false;

                handleAfterShow(mAdTrackingInfo, adUnit, adInfo, MaterialHelper.getMaterialInfoBean(adInfo));
            }

            @Override
            public void onClick(BAdInfo adInfo) {
                // The valid click is recorded before the caller is told.
                BusinessValidViewClickUtil.INSTANCE.validViewClick(mPlacementId);
                if (mListener != null) {
                    mListener.onClick(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click", "success", "");
            }
            @Override
            public void onClickAnalysis(BAdInfo adInfo) {
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click_analysis", "success", "");
                // Click details from adInfo are copied into the shared tracking record before it
                // is queued.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, adInfo);
                AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(6, mAdTrackingInfo);
            }

            @Override
            public void onClose(BAdInfo adInfo) {
                // Cleared before the caller's onClose, so the ad no longer counts as showing when
                // the caller sees the close.
                mShowing = false;
                handleAfterClose(mAdTrackingInfo, adInfo);
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");
                // Manual closes also queue tracking codes 14 and 106, the same pair that
                // close(context, true) records.
                if (adInfo.isManualClose()) {
                    AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(14, mAdTrackingInfo);
                    AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(106, mAdTrackingInfo);
                }

                // When the param allows it, the next banner is requested as a preload 500 ms after
                // close, so its BAdInfo reports preLoad as true.
                if (mParam != null && mParam.isPreLoadNext()) { // 允许预请求下一次
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            realLoad(true);
                        }
                    }, 500);
                }
            }


            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                mShowing = false;
                // Marked as a render error so the caller can tell a display failure from a load
                // failure on the same onFail.
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                AdPlacement.AdUnit adUnit = null;
                if (adInfo != null) {
                    adUnit = adInfo.getAdUnit();
                }

                // Same rebuild rule as in onShow, so a failure on a new provider is not logged
                // under the old record.
                if (mAdTrackingInfo == null || (adUnit != null && adUnit.getAdProviderType() != null
                        && !adUnit.getAdProviderType().getName().equals(mAdTrackingInfo.getAdProviderType()))
                        || (adUnit != null && adUnit.isDeviceAdSourceEcpm() && adUnit.getAdProviderType() == AdProviderType.ADMOB)) {
                    mAdTrackingInfo = getAdTrackInfo(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "fail", adError != null ? adError.toString() : "");
                // handleAfterShowFail runs only when a tracking record exists to carry the error.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, adInfo);
                }
            }
        };
        // A false result from the manager gives error 313 and a missing manager gives error 316,
        // both marked as render errors; mShowing becomes true only on success.
        if (mAdLoadManager != null) {
            result = mAdLoadManager.show(activity, parent, bannerAdEventListener);
            if (!result) {
                if (mListener != null) {
                    AdError adError = ErrorCode.getErrorCode("313");
                    if (adError != null) {
                        adError.setRenderError(true);
                    }
                    mListener.onFail(adError);
                }
            } else {
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                AdError adError = ErrorCode.getErrorCode("316");
                if (adError != null) {
                    adError.setRenderError(true);
                }
                mListener.onFail(adError);
            }
        }
        // One impression-fail log covers both failure branches above.
        if (!result) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
        }
        return result;
    }

    /**
     * With isManualClose, codes 14 and 106 are queued with the current tracking record before the
     * normal close; otherwise this is the same as close(context).
     */
    public void close(final Context context, boolean isManualClose) {
        LogUtil.iP(mPlacementId, "SDK", () -> "close " + BBanner.this + ",isManualClose:" + isManualClose);
        if (isManualClose) {
            AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(14, mAdTrackingInfo);
            AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(106, mAdTrackingInfo);
        }
        close(context);
    }
}
