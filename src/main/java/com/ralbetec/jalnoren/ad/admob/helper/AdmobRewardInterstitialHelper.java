/*
 * Loads and shows one AdMob rewarded interstitial at a time and turns its SDK events into the
 * shared reward-video callbacks of the base helper. load checks the ad unit id, drops any earlier
 * ad, reports the request and asks the SDK for an ad. On success it keeps the ad, attaches
 * full-screen and paid-event listeners and reports the load; on failure it reports the error. show
 * then plays the kept ad and passes each earned reward on as a verify and a complete callback. The
 * fields rewardedAd and isLoaded are shared by the SDK callbacks and show, and destroyAd resets
 * both.
 */
package com.ralbetec.jalnoren.ad.admob.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * 激励插屏 Helper，直接承载 Admob 激励插屏加载与展示
 */
public class AdmobRewardInterstitialHelper extends BaseRewardVideoHelper {

    /**
     * Ad from the latest successful load; cleared by a new load, a load failure, dismissal and
     * destroyAd.
     */
    private RewardedInterstitialAd rewardedAd;
    /**
     * Set only in onAdLoaded; cleared by a new load, a failure, destroyAd and every show attempt.
     */
    private boolean isLoaded;

    public AdmobRewardInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        isLoaded = false;
        rewardedAd = null;
    }

    @Override
    public boolean isLoaded() {
        // Both are needed because show clears the flag while rewardedAd stays set until dismissal,
        // so the reference alone would still look ready.
        return isLoaded && rewardedAd != null;
    }

    @Override
    public void load(Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        // Show and close events later report through mParam and mListener from the base class, not
        // the param and listener passed here.
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        // A null or empty id fails at once with adIdIsNull, before any state is reset or a request
        // is reported.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }

        // Dropping the previous ad makes isLoaded() false until this request finishes, even if an
        // earlier ad was ready.
        isLoaded = false;
        rewardedAd = null;

        callbackRequest(param, listener);

        // Built once per load and attached in onAdLoaded; click and render-failure events use the
        // param and listener captured by this load.
        final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                callbackRewardVideoClick(param, listener);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Releasing the ad on dismissal makes a second show fail with adObjectIsNull until
                // the next load.
                rewardedAd = null;
                callbackRewardVideoClose(mParam, mListener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A null error is still reported as a render failure with renderViewIsNull;
                // otherwise the SDK code goes out with a message from
                // AdmobUtil.handleErrorMessage.
                if (adError == null) {
                    callbackRenderFail(param, listener, CoreErrorCode.renderViewIsNull);
                } else {
                    callbackRenderFail(param, listener, adError.getCode(), AdmobUtil.handleErrorMessage(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                callbackRewardVideoShow(mParam, mListener);
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(context, adUnitId,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // The flag and reference are set before callbackRewardVideoLoad, so a
                        // listener that checks isLoaded() or calls show inside that callback finds
                        // a ready ad.
                        isLoaded = true;
                        rewardedAd = ad;
                        if (rewardedAd != null) {
                            rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                        }
                        callbackRewardVideoLoad(param, listener);
                        if (rewardedAd != null) {
                            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue value) {
                                    if (value == null) {
                                        return;
                                    }
                                    // AdValue gives revenue in micros, millionths of the currency
                                    // unit, so 25000 with code USD is 0.025 dollars; both go to
                                    // AdmobUtil.setShowRevenue for getAdUnit().
                                    long valueMicros = value.getValueMicros();
                                    String currencyCode = value.getCurrencyCode();
                                    AdmobUtil.setShowRevenue(getAdUnit(), valueMicros, currencyCode);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        isLoaded = false;
                        rewardedAd = null;
                        // A null error is reported as nativeNotFill; otherwise the SDK code and
                        // the handled message are passed on.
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
        // When checkShowLimit returns true, the flag is cleared and show returns false while the
        // ad reference is kept.
        if (checkShowLimit(context, mParam, mListener, null)) {
            isLoaded = false;
            return false;
        }
        // Reached after dismissal, a load failure or destroyAd; reports a render failure with
        // adObjectIsNull and an empty message.
        if (rewardedAd == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }
        OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Each reward is logged with its amount and type, then reported as verify followed
                // by complete.
                LogUtil.i(() -> "onUserEarnedReward, getAmount: " + rewardItem.getAmount() + " getType: " + rewardItem.getType());
                callbackRewardVideoVerify(mParam, mListener);
                callbackRewardVideoComplete(mParam, mListener);
            }
        };
        rewardedAd.show(context, rewardListener);
        // Cleared right after the show request, before the SDK reports shown or failed, so
        // isLoaded() is false from here on.
        isLoaded = false;
        return true;
    }
}
