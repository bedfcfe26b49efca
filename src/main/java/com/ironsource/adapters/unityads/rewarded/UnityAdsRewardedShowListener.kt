/*
 * Translates each Unity Ads rewarded show callback into the matching mediation listener call and
 * logs it first. Start becomes opened, reward and click pass straight through, completion becomes
 * closed, and failure is reported with the SDK's own code and message.
 */
package com.ironsource.adapters.unityads.rewarded

import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.logger.IronLog
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.RewardedShowListener
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAdsError

internal class UnityAdsRewardedShowListener(private val listener: RewardedVideoAdListener) :
    RewardedShowListener {

    override fun onRewarded(rewardedAd: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdRewarded()
    }

    override fun onClicked(unityAd: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * Closed is reported for every finish state, because the state argument is never read.
     */
    override fun onCompleted(unityAd: RewardedAd, state: ShowFinishState) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onFailed(unityAd: RewardedAd, error: UnityAdsError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to show, errorCode = " + error.code + ", errorMessage = " + (error.message ?: ""))
        // A null message becomes an empty string, the same value written to the log just above.
        listener.onAdShowFailed(error.code, error.message ?: "")
    }

    override fun onStarted(unityAd: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }
}
