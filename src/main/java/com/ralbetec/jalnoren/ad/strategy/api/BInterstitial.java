/*
 * Wraps an interstitial placement for the app. realLoad checks its preconditions and either hands
 * back an ad that was loaded but not yet shown, or asks the placement's load manager for a new
 * one. show passes the loaded ad to the manager with an event listener, and every outcome reaches
 * the BInterstitialListener. mShowing and mShowHasCallback from the base class track whether the
 * ad is on screen and whether its onShow was passed on; a fresh load resets the second flag. A
 * close can start the next preload by itself.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.type.interstitial.InterstitialAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.interstitial.InterstitialAdLoadLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告单次返回对象: load, then show; the listener hears the outcome on the main thread.
 */
public class BInterstitial extends BBaseAd<InterstitialAdLoadLoadManager, AdParam.Interstitial> {
    private BInterstitialListener mListener;

    @Override
    protected InterstitialAdLoadLoadManager getAdLoadManager(Context context, String GDTAppId, String placementId) {
        // The manager is looked up by context, placement and the parameters' scene, with a null
        // scene while mParam is missing.
        return InterstitialAdLoadLoadManager.getInstance(context, placementId, mParam == null ? null : mParam.getScene());
    }

    public void setListener(BInterstitialListener listener) {
        mListener = listener;
    }

    @Override
    public void realLoad(final boolean preLoad) {
        // Every missing precondition (no placement in the config, no parameters, no listener) ends
        // the load with "401" on the main thread.
        if (mContextSoftReference == null || mContextSoftReference.get() == null || mAdPlacement == null
                || mParam == null || mListener == null || mAdLoadManager == null) {
            LogUtil.e(() -> "BInterstitial load refused, placement:" + mAdPlacement + ",param:" + mParam + ",listener:" + mListener);
            ThreadHelper.postUiThread(() -> {
                if (mListener != null) {
                    mListener.onFail(ErrorCode.getErrorCode("401"));
                }
            });
            return;
        }
        // A loaded ad not yet shown is kept and told loaded again: a new waterfall would drop it
        // (the next one is preloaded once it has shown).
        if (isLoaded() && !mShowing) {
            // The kept ad is read now, on the calling thread, and handed to the app in a post. No
            // LoadListener is made and mShowHasCallback stays as it is.
            BAdInfo kept = getAvailableBAdInfo();
            ThreadHelper.postUiThread(() -> {
                if (mListener != null) {
                    mListener.onLoad(kept);
                }
            });
            return;
        }
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
                if (mAdLoadManager != null) {
                    // The load is recorded in the manager on the calling thread, before the post
                    // that tells the app.
                    mAdLoadManager.setLoaded();
                }
                ThreadHelper.postUiThread(() -> {
                    if (mListener != null) {
                        // The list is copied for the app; a null list from the source becomes an
                        // empty one.
                        List<AdNativeBean> list = new ArrayList<>();
                        if (adList != null) {
                            list.addAll(adList);
                        }
                        BAdInfo adInfo = new BAdInfo(adUnit, list);
                        // Marks whether this load was a preload, such as the one that follows a
                        // close.
                        adInfo.setPreLoad(preLoad);
                        mListener.onLoad(adInfo);
                    }
                });
            }

            @Override
            public void onFail(AdError adError) {
                if (mAdLoadManager != null) {
                    // The manager records the failure before the app's onFail is posted.
                    mAdLoadManager.setLoadFail(adError);
                }
                ThreadHelper.postUiThread(() -> {
                    if (mListener != null) {
                        mListener.onFail(adError);
                    }
                });
            }
        };
        // Cleared before each new request, so the first onShow of the coming ad reaches the app.
        setShowHasCallback(false);
        mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, preLoad);
    }

    /**
     * Shows the loaded ad; a refusal is reported through onFail as a render error ("316" nothing
     * loaded, "313" the source refused).
     */
    public boolean show(final Activity activity) {
        // Returns what showInMainThread gives, run through swichToMainThread.
        return swichToMainThread(() -> showInMainThread(activity));
    }

    private boolean showInMainThread(Activity activity) {
        if (mAdLoadManager == null || !isLoaded()) {
            if (mListener != null) {
                mListener.onFail(renderError("316"));
            }
            return false;
        }
        InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {
            @Override
            public void onShow(BAdInfo adInfo) {
                // mShowing follows every onShow, while the app hears only the first per load; a
                // repeated onShow from the source stops at the guard.
                mShowing = true;
                if (mShowHasCallback) {
                    return;
                }
                mShowHasCallback = true;
                if (mListener != null) {
                    mListener.onShow(adInfo);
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
                // The ad has left the screen, so the kept-ad branch of realLoad no longer counts
                // it as showing.
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                // The next ad is requested 500 ms after the close when the parameters ask for it.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(() -> realLoad(true), 500);
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                // A render failure clears mShowing and is flagged as a render error, so the app
                // can tell it apart from a failed load.
                mShowing = false;
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
            }
        };
        // A false from the manager with no callback becomes a "313" render error, and show returns
        // false.
        boolean shown = mAdLoadManager.show(activity, adEventListener);
        if (!shown && mListener != null) {
            mListener.onFail(renderError("313"));
        }
        return shown;
    }

    @Override
    public void close(Context context) {
        // The base class closes first, then the manager closes its ad.
        super.close(context);
        if (mAdLoadManager != null) {
            mAdLoadManager.close(context);
        }
    }
}
