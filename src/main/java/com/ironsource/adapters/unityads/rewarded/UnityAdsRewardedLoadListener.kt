/*
 * Passes a Unity Ads rewarded load result on to the mediation listener. When an ad arrives, it is
 * given to the adapter before success is reported. When the ad is null, the load is reported as
 * failed, using the code and message from the error or fallbacks if the error is missing.
 */
package com.ironsource.adapters.unityads.rewarded

import com.ironsource.adapters.unityads.UnityAdsAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.logger.IronLog
import com.unity3d.ads.LoadListener
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.UnityAdsError
import java.lang.ref.WeakReference

internal class UnityAdsRewardedLoadListener(
    private val listener: RewardedVideoAdListener,
    private val adapter: WeakReference<UnityAdsRewardedAdapter>,
) : LoadListener<RewardedAd> {

    override fun onAdLoaded(unityAd: RewardedAd?, error: UnityAdsError?) {
        if (unityAd != null) {
            IronLog.ADAPTER_CALLBACK.verbose()
            // The adapter is held through a WeakReference, so if it has been collected the ad is
            // dropped, but success is still reported to the listener.
            adapter.get()?.setRewardedAd(unityAd)
            listener.onAdLoadSuccess()
        } else {
            // With no error object, the code falls back to 1000 and the message to an empty
            // string.
            val errorCode = error?.code ?: 1000
            val errorMessage = error?.message ?: ""

            IronLog.ADAPTER_CALLBACK.error("Failed to load, errorCode = " + errorCode + ", errorMessage = " + errorMessage)

            // The possibly null error is passed as-is, so the error type is decided by
            // UnityAdsAdapter even when the code and message were replaced by fallbacks.
            val errorType = UnityAdsAdapter.getLoadErrorType(error)

            listener.onAdLoadFailed(errorType, errorCode, errorMessage)
        }
    }
}
