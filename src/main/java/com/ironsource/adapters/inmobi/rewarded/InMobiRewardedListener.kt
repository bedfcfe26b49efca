/*
 * Translates InMobi interstitial events into LevelPlay rewarded video callbacks on the one
 * listener it wraps. An impression becomes opened, a dismissal becomes closed, unlocked rewards
 * become rewarded and a click becomes clicked. The will-display, displayed and user-left events
 * only log. On load, NO_FILL is told apart from other failures, and the creative id is attached as
 * extra data when present.
 */
package com.ironsource.adapters.inmobi.rewarded

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog

internal class InMobiRewardedListener(
    private val listener: RewardedVideoAdListener
) : InterstitialAdEventListener() {
    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The fixed code 1000 matches the adapter's not-ready show failure.
        listener.onAdShowFailed(1000, "Ad display failed")
    }

    override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    /**
     * The rewards map is ignored, and each unlock produces one onAdRewarded.
     */
    override fun onRewardsUnlocked(
        inMobiInterstitial: InMobiInterstitial,
        rewards: Map<Any, Any>?
    ) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdRewarded()
    }

    override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdClicked(
        inMobiInterstitial: InMobiInterstitial,
        params: Map<Any, Any>?
    ) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // Opened is reported here on impression rather than from onAdDisplayed, which only logs.
        listener.onAdOpened()
    }

    override fun onAdLoadFailed(
        inMobiInterstitial: InMobiInterstitial,
        inMobiAdRequestStatus: InMobiAdRequestStatus
    ) {
        // When the message is null, the status code's string form becomes the description.
        val description = inMobiAdRequestStatus.message ?: inMobiAdRequestStatus.statusCode.toString()
        // Only NO_FILL maps to the no-fill type, and every other status counts as internal; code
        // 1000 is reported in both cases.
        val errorType = if (inMobiAdRequestStatus.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
        } else {
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
        }
        IronLog.ADAPTER_CALLBACK.error("Failed to load ad with error code: 1000 and message: $description")
        listener.onAdLoadFailed(errorType, 1000, description)
    }

    override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        val creativeId = adMetaInfo.creativeID
        IronLog.ADAPTER_CALLBACK.verbose("creativeId = ${creativeId.orEmpty()}")

        // A creative id of "abc" sends mapOf("creativeId" to "abc"), while a null or empty id
        // takes the plain success call with no extra data.
        creativeId?.takeIf { it.isNotEmpty() }?.let {
            val extraData = mapOf("creativeId" to it)
            listener.onAdLoadSuccess(extraData)
        } ?: run {
            listener.onAdLoadSuccess()
        }
    }
}
