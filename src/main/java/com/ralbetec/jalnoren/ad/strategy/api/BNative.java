/*
 * Wraps native ads: it loads them through a NativeAdLoadLoadManager, shows them in a
 * caller-supplied ViewGroup, and reports results to a BNativeListener on the UI thread. realLoad
 * needs a listener, context, placement and params, and rejects any call while an ad is showing.
 * Its results reach the listener as a BAdInfo that holds a copy of the loaded beans. A bean from
 * that result is then passed to show, which switches to the main thread and lets the manager
 * render it. A NativeAdEventListener relays show, click, close and render-failure events back to
 * the listener and to tracking. Two pieces of state are shared across calls: mShowing gates
 * loading, and mAdTrackingInfo is reused for click and close tracking.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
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
import com.ralbetec.jalnoren.ad.strategy.type.native_.NativeAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.native_.NativeAdLoadLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class BNative extends BBaseAd<NativeAdLoadLoadManager, AdParam.Native> {

    /**
     * Every callback checks this for null, so a null listener only drops events, but realLoad
     * refuses to load while it is null.
     */
    private BNativeListener mListener;
    /**
     * Stays null until the first onShow or onRenderFail builds it, so close or click tracking that
     * runs before any show passes null.
     */
    private AdTrackInfo mAdTrackingInfo = null;

    @Override
    protected NativeAdLoadLoadManager getAdLoadManager(
            Context context, String purpose, String channelKey) {
        return NativeAdLoadLoadManager.getInstance(context, purpose, channelKey);
    }

    /**
     * With isManualClose true, records track events 14 and 106 before the normal close; onClose
     * records the same pair when the closed ad reports a manual close.
     */
    public void close(Context context, boolean isManualClose) {
        LogUtil.iP(mPlacementId, "SDK", () -> "close " + BNative.this
                + ",isManualClose:" + isManualClose);
        if (isManualClose) {
            AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext())
                    .addAdTrackInfo(14, mAdTrackingInfo);
            AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext())
                    .addAdTrackInfo(106, mAdTrackingInfo);
        }
        // Delegating here makes the base-class close and the manager close run in both the manual
        // and the automatic case.
        close(context);
    }

    @Override
    public void close(Context context) {
        LogUtil.iP(mPlacementId, "SDK", () -> "close " + BNative.this);
        // The base close runs before the null check, so base cleanup still happens when no manager
        // exists.
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "close mAdLoadManager is null");
            return;
        }
        mAdLoadManager.close(context);
    }

    /**
     * Passes one bean to the manager instead of closing through the manager's no-bean close.
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        LogUtil.iP(mPlacementId, "SDK", () -> "close adNativeBean " + BNative.this);
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "close adNativeBean mAdLoadManager is null");
            return;
        }
        mAdLoadManager.close(context, adNativeBean);
    }

    @Override
    public void realLoad(final boolean isPreload) {
        // Clears the previous failure reason so a stat from an earlier attempt does not carry into
        // this one.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "request", "start", isPreload, this);
        // The context check covers both a null reference and a soft reference the GC has cleared.
        // Because mShowing is true from a successful show until onClose or onRenderFail, a load
        // while an ad is on screen fails here with code 401.
        if (mContextSoftReference == null || mContextSoftReference.get() == null
                || mAdPlacement == null || mParam == null || mListener == null
                || mShowing) {
            LogUtil.e(() -> "context:" + mContextSoftReference
                    + ",adPlacement:" + mAdPlacement
                    + ",param:" + mParam
                    + ",mListener:" + mListener
                    + ", mShowing:" + mShowing
                    + ", " + BNative.this);
            // Posting the failure keeps it on the UI thread, like the success path.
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
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onFail(AdError adError) {
                // The manager records the failure before the listener hears of it.
                if (mAdLoadManager != null) {
                    mAdLoadManager.setLoadFail(adError);
                }
                failToAppStatReason(adError);
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFail(adError);
                        }
                    }
                });
            }

            @Override
            public void onLoad(AdParam.Base adParam, final AdPlacement.AdUnit adUnit, final List<AdNativeBean> adList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // A fresh list gives BAdInfo its own copy, and a null adList becomes
                            // an empty one, so the listener gets a BAdInfo with zero beans rather
                            // than null.
                            List<AdNativeBean> nativeAdList = new ArrayList<>();
                            if (adList != null) {
                                nativeAdList.addAll(adList);
                            }
                            final BAdInfo adInfo = new BAdInfo(adUnit, nativeAdList);
                            // Carries the preload flag through so the listener can tell a preload
                            // result from a normal one.
                            adInfo.setPreLoad(isPreload);
                            mListener.onLoad(adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAutoRefreshLoad() {

            }
        };
        // With no manager the request only logs, and the listener gets neither onLoad nor onFail
        // for this call.
        if (mAdLoadManager != null) {
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam,
                    loadListener, isPreload, isGroMoreAdRequest());
        } else {
            LogUtil.e(() -> "BNative loadAd mAdLoadManager:" + mAdLoadManager
                    + ",mContextSoftReference:" + mContextSoftReference);
        }
    }

    public BNativeListener getListener() {
        return mListener;
    }

    public void setListener(BNativeListener listener) {
        LogUtil.iP(mPlacementId, "SDK", () -> "setListener " + (listener != null ? listener.toString() : "") + "," + BNative.this);
        mListener = listener;
    }

    public AdParam.Native getParam() {
        return mParam;
    }

    public boolean show(final Activity activity, final ViewGroup parent,
                        final AdNativeBean adNativeBean) {
        // swichToMainThread runs showInMainThread on the main thread and returns its boolean.
        return swichToMainThread(() -> showInMainThread(activity, parent, adNativeBean));
    }


    private boolean showInMainThread(final Activity activity, final ViewGroup parent,
                                     final AdNativeBean adNativeBean) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "impression", "start", this);
        // When the show limit is not met, this returns false before the manager is asked to render
        // anything.
        final boolean meetShowLimit = checkMeetShowLimit(activity, parent,
                adNativeBean, mListener, true);
        if (!meetShowLimit) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
            return false;
        }

        NativeAdEventListener showAdListener = new NativeAdEventListener() {
            @Override
            public void onShow(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onShow(bAdInfo);
                }
                AdPlacement.AdUnit adUnit = bAdInfo != null ? bAdInfo.getAdUnit() : null;
                // Tracking info is rebuilt when missing or when the provider name changes. For
                // example, a first show from provider A builds it, and a later show from provider
                // B replaces it; a repeat from A after that builds it again.
                if (mAdTrackingInfo == null
                        || (adUnit != null && adUnit.getAdProviderType() != null
                        && !adUnit.getAdProviderType().getName().equals(mAdTrackingInfo.getAdProviderType()))) {
                    mAdTrackingInfo = getAdTrackInfo(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression",
                        "success", "");
                // Material info for the shown ad is derived from the same BAdInfo and passed along
                // with the tracking info.
                handleAfterShow(mAdTrackingInfo, adUnit, bAdInfo,
                        MaterialHelper.getMaterialInfoBean(bAdInfo));
            }

            @Override
            public void onClickAnalysis(BAdInfo bAdInfo) {
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click_analysis",
                        "success", "");
                // Click details are written into the shared tracking info before event 6 is
                // recorded, so the event carries them.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, bAdInfo);
                AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext())
                        .addAdTrackInfo(6, mAdTrackingInfo);
            }

            @Override
            public void onClick(BAdInfo adInfo) {
                // The valid-click record for the placement is made before the listener sees the
                // click.
                BusinessValidViewClickUtil.INSTANCE.validViewClick(mPlacementId);
                if (mListener != null) {
                    mListener.onClick(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click",
                        "success", "");
            }

            @Override
            public void onClose(BAdInfo bAdInfo) {
                // Cleared first so a reload started from the listener, or the delayed preload
                // below, passes the mShowing guard in realLoad.
                mShowing = false;
                handleAfterClose(mAdTrackingInfo, bAdInfo);
                if (mListener != null) {
                    mListener.onClose(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close",
                        "success", "");
                // bAdInfo must be non-null here, because isManualClose is called on it without a
                // check.
                if (bAdInfo.isManualClose()) {
                    AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext())
                            .addAdTrackInfo(14, mAdTrackingInfo);
                    AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext())
                            .addAdTrackInfo(106, mAdTrackingInfo);
                }
                // With preLoadNext set, a preload starts 500 ms after close through
                // realLoad(true), and its result reaches the listener with the preload flag set.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            realLoad(true);
                        }
                    }, 500L);
                }
            }

            @Override
            public void onRenderFail(BAdInfo bAdInfo, AdError adError) {
                // A render failure also ends the showing state, and the error is marked as a
                // render error before the listener receives it.
                mShowing = false;
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                AdPlacement.AdUnit adUnit = bAdInfo != null ? bAdInfo.getAdUnit() : null;
                if (mAdTrackingInfo == null
                        || (adUnit != null && adUnit.getAdProviderType() != null
                        && !adUnit.getAdProviderType().getName().equals(mAdTrackingInfo.getAdProviderType()))) {
                    mAdTrackingInfo = getAdTrackInfo(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression",
                        "fail", adError != null ? adError.toString() : "");
                // The error is attached and the show-failure handling runs only when tracking info
                // could be built.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, bAdInfo);
                }
            }
        };
        // showResult stays false unless the manager reports success. Code 313 means the manager
        // declined the show, and 316 means there is no manager; both are marked as render errors.
        boolean showResult = false;
        if (mAdLoadManager != null) {
            showResult = mAdLoadManager.show(activity, showAdListener, parent, adNativeBean);
            if (!showResult) {
                if (mListener != null) {
                    AdError adError = ErrorCode
                            .getErrorCode("313");
                    if (adError != null) {
                        adError.setRenderError(true);
                    }
                    mListener.onFail(adError);
                }
            } else {
                // Set only on success, which blocks realLoad until onClose or onRenderFail clears
                // it.
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                AdError adError = ErrorCode
                        .getErrorCode("316");
                if (adError != null) {
                    adError.setRenderError(true);
                }
                mListener.onFail(adError);
            }
        }

        // One failure log covers the manager-declined case and the no-manager case.
        if (!showResult) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
        }
        return showResult;
    }

}
