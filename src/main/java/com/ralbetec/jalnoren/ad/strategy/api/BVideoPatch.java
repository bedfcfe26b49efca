/*
 * Wraps one video-patch placement. realLoad clears the stored stat failure reason, checks
 * preconditions, loads through the manager picked by app id and placement id, and relays the
 * outcome to BVideoPatchListener on the UI thread. show hands the player's container to both the
 * parameters and the manager. Its event listener forwards events and feeds show, close and
 * render-failure tracking through mAdTrackingInfo, which the first onShow of a load creates. A
 * close may start a preload 500 ms later.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.type.videopatch.VideoPatchAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.videopatch.VideoPatchAdLoadLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频贴片广告单次返回对象: load, then show in the player's container; the listener hears the
 * outcome on the main thread.
 */
public class BVideoPatch extends BBaseAd<VideoPatchAdLoadLoadManager, AdParam.VideoPatch> {
    private BVideoPatchListener mListener;
    /**
     * Tracking record of the current show. It is set on the first onShow of a load and read by
     * onClose and onRenderFail.
     */
    private AdTrackInfo mAdTrackingInfo;

    @Override
    protected VideoPatchAdLoadLoadManager getAdLoadManager(Context context, String GDTAppId, String placementId) {
        // Looked up by GDTAppId and placement id. Unlike the other ad types, no scene is passed.
        return VideoPatchAdLoadLoadManager.getInstance(context, GDTAppId, placementId);
    }

    public void setListener(BVideoPatchListener listener) {
        mListener = listener;
    }

    @Override
    public void realLoad(final boolean preLoad) {
        // Runs before the precondition check, so even a refused load starts with no earlier
        // failure reason kept.
        cleanAppStatFailReason();
        // Every missing precondition (no placement in the config, no parameters, no listener) ends
        // the load with "401" on the main thread.
        if (mContextSoftReference == null || mContextSoftReference.get() == null || mAdPlacement == null
                || mParam == null || mListener == null || mAdLoadManager == null) {
            LogUtil.e(() -> "BVideoPatch load refused, placement:" + mAdPlacement + ",param:" + mParam + ",listener:" + mListener);
            // Posted, with mListener read again inside the task, so the 401 reaches the listener
            // set when the task runs.
            ThreadHelper.postUiThread(() -> {
                if (mListener != null) {
                    mListener.onFail(ErrorCode.getErrorCode("401"));
                }
            });
            return;
        }
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
                // No setLoaded call here: success is only relayed to the app, with a copied list
                // that is empty when the source gave null.
                ThreadHelper.postUiThread(() -> {
                    if (mListener != null) {
                        List<AdNativeBean> list = new ArrayList<>();
                        if (adList != null) {
                            list.addAll(adList);
                        }
                        BAdInfo adInfo = new BAdInfo(adUnit, list);
                        adInfo.setPreLoad(preLoad);
                        mListener.onLoad(adInfo);
                    }
                });
            }

            @Override
            public void onFail(AdError adError) {
                // On failure the manager records the error and it is stored as the stat failure
                // reason before the app is told.
                if (mAdLoadManager != null) {
                    mAdLoadManager.setLoadFail(adError);
                }
                failToAppStatReason(adError);
                ThreadHelper.postUiThread(() -> {
                    if (mListener != null) {
                        mListener.onFail(adError);
                    }
                });
            }
        };
        // Reset before each request so the tracking and onShow for the next ad run once more.
        setShowHasCallback(false);
        // This manager's load also takes isGroMoreAdRequest() as an extra argument.
        mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, preLoad, isGroMoreAdRequest());
    }

    /**
     * Shows the loaded patch in the container; a refusal is reported through onFail as a render
     * error ("316" nothing loaded, "313" the source refused).
     */
    public boolean show(final Activity activity, final ViewGroup parent) {
        // The boolean from showInMainThread is returned through swichToMainThread. Its refusals
        // call onFail directly.
        return swichToMainThread(() -> showInMainThread(activity, parent));
    }

    private boolean showInMainThread(Activity activity, ViewGroup parent) {
        // With nothing loaded the show is refused with 316 before the container is touched.
        if (mAdLoadManager == null || !isLoaded()) {
            if (mListener != null) {
                mListener.onFail(renderError("316"));
            }
            return false;
        }
        // The container goes onto the parameters and is also passed directly into the manager's
        // show call below.
        mParam.setContainer(parent);
        VideoPatchAdEventListener adEventListener = new VideoPatchAdEventListener() {
            @Override
            public void onShow(BAdInfo adInfo) {
                mShowing = true;
                // Later onShow calls for the same load only set mShowing, so the app's onShow, the
                // tracking record and handleAfterShow each happen once per load.
                if (mShowHasCallback) {
                    return;
                }
                mShowHasCallback = true;
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }
                // The tracking record is built from the shown ad and kept for the close and
                // failure handlers. When adInfo is null, no ad unit is passed on.
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                handleAfterShow(mAdTrackingInfo, adInfo == null ? null : adInfo.getAdUnit(), adInfo, MaterialHelper.getMaterialInfoBean(adInfo));
            }

            @Override
            public void onSkip(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onSkip(adInfo);
                }
            }

            @Override
            public void onClick(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onClick(adInfo);
                }
            }

            @Override
            public void onClickAnalysis(BAdInfo adInfo) {
            }

            @Override
            public void onClose(BAdInfo adInfo) {
                mShowing = false;
                // Close tracking runs before the app's onClose and uses the record saved in
                // onShow.
                handleAfterClose(mAdTrackingInfo, adInfo);
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                // The next ad is requested 500 ms after the close when the parameters ask for it.
                if (mParam != null && mParam.isPreLoadNext()) {
                    // The delayed realLoad(true) again clears the stat reason and checks
                    // preconditions before loading.
                    ThreadHelper.postUiThread(() -> realLoad(true), 500);
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                mShowing = false;
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                // Failure tracking needs a record, which exists only after an onShow has set one.
                // The error is attached to it before handleAfterShowFail runs.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, adInfo);
                }
            }
        };
        boolean shown = mAdLoadManager.show(activity, parent, adEventListener);
        if (!shown && mListener != null) {
            // A show declined by the manager is reported as a 313 render error, and false is
            // returned.
            mListener.onFail(renderError("313"));
        }
        return shown;
    }

    @Override
    public void close(Context context) {
        // Base cleanup first, then the manager is closed with the same context.
        super.close(context);
        if (mAdLoadManager != null) {
            mAdLoadManager.close(context);
        }
    }
}
