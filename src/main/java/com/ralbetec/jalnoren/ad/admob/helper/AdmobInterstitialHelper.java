/*
 * Loads one AdMob interstitial and shows it full screen. load reports the request and then calls
 * InterstitialAd.load. On success it keeps the ad, attaches a FullScreenContentCallback built in
 * the same call, adds a paid-event listener, and reports the load. show plays the kept ad. Every
 * path through show clears isLoaded, and dismissal drops the ad, so a new load is needed before
 * the next show; destroyAd only clears these two fields.
 */
package com.ralbetec.jalnoren.ad.admob.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * 插屏 Helper，直接承载 Admob 插屏加载与展示（与 AdmobRewardVideoHelper 同样的流程）
 */
public class AdmobInterstitialHelper extends BaseInterstitialHelper {

    /**
     * The loaded ad; it is null until a load succeeds, and null again after a failure, a dismissal
     * or destroyAd.
     */
    private InterstitialAd interstitialAd;
    private boolean isLoaded;

    public AdmobInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        // Only the references are cleared; no method is called on the ad itself.
        isLoaded = false;
        interstitialAd = null;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded && interstitialAd != null;
    }

    @Override
    public void load(Context context, final AdParam.Interstitial param, final IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        // A null or empty unit id reports adIdIsNull and returns before the earlier ad is dropped.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // The earlier ad is forgotten before the request, so isLoaded() stays false while the
        // request runs.
        isLoaded = false;
        interstitialAd = null;

        callbackRequest(param, listener);

        // One callback is built per load and attached in onAdLoaded. Clicks and show failures
        // report to this load's param and listener; show and close report to the base class's
        // mParam and mListener.
        final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                callbackInterstitialClick(param, listener);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the ad on dismissal makes a later show fail with adObjectIsNull until
                // the next load.
                interstitialAd = null;
                callbackInterstitialClose(mParam, mListener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // With no error object this reports renderViewIsNull; otherwise the code is passed
                // on with its meaning in front of the message, so code 1 becomes "invalid request:
                // " followed by the SDK text.
                if (adError == null) {
                    callbackRenderFail(param, listener, CoreErrorCode.renderViewIsNull);
                } else {
                    callbackRenderFail(param, listener, adError.getCode(), AdmobUtil.handleErrorMessage(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                callbackInterstitialShow(mParam, mListener);
            }
        };

        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                isLoaded = true;
                interstitialAd = ad;
                // isLoaded is set even when ad is null, but isLoaded() also checks the reference,
                // so it would still report false.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    interstitialAd.setOnPaidEventListener(value -> {
                        if (value != null) {
                            AdmobUtil.setShowRevenue(getAdUnit(), value.getValueMicros(), value.getCurrencyCode());
                        }
                    });
                }
                callbackInterstitialLoad(param, listener);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                isLoaded = false;
                interstitialAd = null;
                // With no error object this reports nativeNotFill; otherwise it passes the code
                // and a message such as "network error: " followed by the SDK text for code 2.
                if (adError == null) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    callbackRequestFail(param, listener, adError.getCode(),
                            AdmobUtil.handleErrorMessage(adError.getCode(), adError.getMessage()));
                }
            }
        });
    }

    @Override
    public boolean show(Activity context, AdNativeBean adNativeBean) {
        // When the show limits refuse, the ad is still kept but is marked as not loaded.
        if (checkShowLimit(context, mParam, mListener, null)) {
            isLoaded = false;
            return false;
        }
        if (interstitialAd == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }
        // isLoaded is cleared right after show, so isLoaded() reports false while the ad is on
        // screen, even though the reference is held until dismissal.
        interstitialAd.show(context);
        isLoaded = false;
        return true;
    }
}
