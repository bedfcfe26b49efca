/*
 * Loads and shows one AdMob rewarded video at a time and maps its SDK events onto the shared
 * reward-video callbacks of the base helper. load rejects an empty ad unit id, clears any earlier
 * ad, reports the request and starts an SDK load. A successful load stores the ad, attaches
 * full-screen and paid-event listeners and reports success, while a failed one reports the error
 * code and message. show plays the stored ad and turns each earned reward into a verify and a
 * complete callback. rewardedAd and isLoaded are shared by the SDK callbacks and show, and
 * destroyAd resets both.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * 激励视频 Helper，直接承载 Admob 激励视频加载与展示
 */
public class AdmobRewardVideoHelper extends BaseRewardVideoHelper {

    /**
     * Ad from the latest successful load; set to null on a new load, load failure, dismissal and
     * destroyAd.
     */
    private RewardedAd rewardedAd;
    /**
     * Becomes true only in onAdLoaded; every other path that touches it, including each show call,
     * sets it false.
     */
    private boolean isLoaded;

    public AdmobRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        isLoaded = false;
        rewardedAd = null;
    }

    @Override
    public boolean isLoaded() {
        // show clears the flag but leaves rewardedAd in place until dismissal, so both conditions
        // are checked.
        return isLoaded && rewardedAd != null;
    }

    @Override
    public void load(Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        // Show and close callbacks later use mParam and mListener from the base class rather than
        // these arguments.
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        // A null or empty id ends the call with adIdIsNull, leaving any previous ad and flag
        // untouched.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }

        // Clearing the old ad here keeps isLoaded() false while this request is in flight.
        isLoaded = false;
        rewardedAd = null;

        callbackRequest(param, listener);

        // One callback object per load, attached in onAdLoaded; click and render failure report
        // with the param and listener captured here.
        final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                callbackRewardVideoClick(param, listener);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // After dismissal the ad is gone, so a further show reports adObjectIsNull until
                // the next load.
                rewardedAd = null;
                callbackRewardVideoClose(mParam, mListener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // With no error object the failure code is renderViewIsNull; otherwise the SDK
                // code and its handled message are forwarded.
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
        RewardedAd.load(context, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // State is updated before callbackRewardVideoLoad so code run from that
                        // callback already sees isLoaded() as true.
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
                                    // valueMicros counts millionths of the currency, for example
                                    // 1500000 with EUR means 1.5 euros, recorded through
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
                        // A missing error object is reported as nativeNotFill; otherwise the SDK
                        // code and processed message are passed on.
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
        // If the base show limit applies, show returns false and only the flag is cleared, keeping
        // the ad.
        if (checkShowLimit(context, mParam, mListener, null)) {
            isLoaded = false;
            return false;
        }
        // Covers show after dismissal, load failure or destroyAd: a render failure with
        // adObjectIsNull and an empty message.
        if (rewardedAd == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }
        OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Logs the reward amount and type, then fires verify before complete.
                LogUtil.i(() -> "onUserEarnedReward, getAmount: " + rewardItem.getAmount() + " getType: " + rewardItem.getType());
                callbackRewardVideoVerify(mParam, mListener);
                callbackRewardVideoComplete(mParam, mListener);
            }
        };
        rewardedAd.show(context, rewardListener);
        // Set false as soon as show is requested; a later failure to display arrives through
        // onAdFailedToShowFullScreenContent.
        isLoaded = false;
        return true;
    }
}
