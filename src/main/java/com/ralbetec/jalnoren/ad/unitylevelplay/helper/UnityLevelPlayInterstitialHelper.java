/*
 * Loads and shows a full-screen LevelPlay interstitial for one ad unit. load checks the ad unit id
 * and requires an Activity context, creates the SDK ad object and maps its listener onto
 * base-class callbacks. On load it records the price, registers a revenue callback under the ad id
 * in the provider map and sets isLoaded. show checks the show limit, then that the object exists,
 * then the SDK's readiness, before calling showAd; each show attempt clears isLoaded.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;
import com.ralbetec.jalnoren.ad.unitylevelplay.ifs.IShowRevenue;
import com.ralbetec.jalnoren.ad.unitylevelplay.util.UnityLevelPlayUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

public class UnityLevelPlayInterstitialHelper extends BaseInterstitialHelper {
    public UnityLevelPlayInterstitialHelper(Context context) {
        super(context);
    }

    /**
     * Replaced by each load. destroyAd does not release it.
     */
    private LevelPlayInterstitialAd mInterstitialAd;

    private String adId;
    private IShowRevenue mShowRevenue;
    private boolean isLoaded;

    /**
     * Before the first load, adId and mShowRevenue are null, so the removal is a no-op and only
     * the flag changes.
     */
    @Override
    protected void destroyAd() {
        isLoaded = false;
        UnityLevelPlayProvider.removeShowRevenueCallback(adId, mShowRevenue);
    }

    @Override
    public void destroyAdBeforeLoad() {
        destroyAd();
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNative) {
        if (checkShowLimit(activity, mParam, mListener, null)) {
            isLoaded = false;
            return false;
        }

        if (mInterstitialAd == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }

        // Even when the object exists, the SDK must report the ad ready; otherwise the render
        // failure is reported as notAvailable.
        if (mInterstitialAd != null && !mInterstitialAd.isAdReady()) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.notAvailable, "", null);
            return false;
        }

        mInterstitialAd.showAd(activity);
        // One successful load serves one show: isLoaded stays false until the next onAdLoaded.
        isLoaded = false;
        return true;
    }

    @Override
    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        adId = param.getAdUnitId();
        if (TextUtils.isEmpty(adId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }

        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, CoreErrorCode.contextIsNotActivity);
            return;
        }

        isLoaded = false;
        callbackRequest(param, listener);
        // Built now but registered in the provider map only in onAdLoaded.
        mShowRevenue = revenue -> {
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) revenue);
            }
        };
        mInterstitialAd = new LevelPlayInterstitialAd(adId);
        mInterstitialAd.setListener(new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackInterstitialClose(mParam, mListener);
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // A null error falls back to the renderViewIsNull code.
                if (levelPlayAdError == null) {
                    callbackRenderFail(mParam, mListener, CoreErrorCode.renderViewIsNull);
                } else {
                    callbackRenderFail(mParam, mListener, levelPlayAdError.getErrorCode(), UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError));
                }
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackInterstitialShow(mParam, mListener);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                isLoaded = false;
                // Without an error object, the code becomes Integer.MIN_VALUE and the message is
                // empty.
                callbackRequestFail(mParam, mListener, levelPlayAdError != null ? levelPlayAdError.getErrorCode() : Integer.MIN_VALUE, levelPlayAdError != null ? UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError) : "");
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                UnityLevelPlayUtil.setPrice(getAdUnit(), levelPlayAdInfo);
                UnityLevelPlayProvider.addShowRevenueCallback(adId, mShowRevenue);
                // Set before the load callback, so listeners that check isLoaded from it see true.
                isLoaded = true;
                callbackInterstitialLoad(mParam, mListener);
            }
        });
        mInterstitialAd.loadAd();
    }
}
