// Stand-in for the InMobi SDK 10.x listener (com.inmobi.monetization:inmobi-ads): every event is
// optional.
package com.inmobi.ads.listeners

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial

/**
 * Every event has an empty default body, so a subclass overrides only the events it handles; the
 * stub InMobiInterstitial here only ever calls onAdLoadFailed and onAdDisplayFailed.
 */
abstract class InterstitialAdEventListener {
    open fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {}
    open fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {}
    open fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {}
    open fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {}
    open fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, rewards: Map<Any, Any>?) {}
    open fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {}
    open fun onAdClicked(inMobiInterstitial: InMobiInterstitial, params: Map<Any, Any>?) {}
    open fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {}
    open fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {}
    open fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {}
}
