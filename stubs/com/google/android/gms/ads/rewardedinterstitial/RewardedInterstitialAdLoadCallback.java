// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
