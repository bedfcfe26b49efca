// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no registry here serves. Nothing
// is loaded: initialisation and loads end in an error through the callbacks.
package com.unity3d.ads

/** A loaded rewarded ad; this stand-in never loads one. */
class RewardedAd private constructor()

class UnityAdsError(val code: Int, val message: String?)

enum class ShowFinishState { COMPLETED, SKIPPED }

interface LoadListener<T> {
    fun onAdLoaded(unityAd: T?, error: UnityAdsError?)
}

interface RewardedShowListener {
    fun onRewarded(rewardedAd: RewardedAd)
    fun onClicked(unityAd: RewardedAd)
    fun onCompleted(unityAd: RewardedAd, state: ShowFinishState)
    fun onFailed(unityAd: RewardedAd, error: UnityAdsError)
    fun onStarted(unityAd: RewardedAd)
}
