/*
 * Serves LevelPlay rewarded video through an InMobi interstitial object. Bidding data is requested
 * from the shared network adapter. loadAd checks the server data and placement id, then builds and
 * loads the InMobi ad on the main thread. showAd plays it on the main thread once it reports
 * ready. The single rewardedAd field is the shared state: loadAd sets it, isAdAvailable and showAd
 * read it, and destroyAd clears it, while load and show events reach the caller through an
 * InMobiRewardedListener that wraps its listener.
 */
package com.ironsource.adapters.inmobi.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.inmobi.ads.InMobiInterstitial
import com.ironsource.adapters.inmobi.InMobiAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo

internal class InMobiRewardedAdapter(
    networkSettings: NetworkSettings,
) : LevelPlayBaseRewardedVideo<InMobiAdapter>(networkSettings) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var rewardedAd: InMobiInterstitial? = null

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback,
    ) {
        // When getNetworkAdapter() returns null, the run block reports the failure, so the
        // callback is still answered.
        getNetworkAdapter()?.collectBiddingData(biddingDataCallback) ?: run {
            val errorMessage = "Network adapter is null"
            IronLog.INTERNAL.error(errorMessage)
            biddingDataCallback.onFailure(errorMessage)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        // This only drops the reference; nothing is called on the InMobi object itself.
        rewardedAd = null
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        // This is false when no ad exists yet, which includes the gap before the posted load block
        // runs, and false when InMobi reports the ad as not ready.
        return rewardedAd?.isReady == true
    }

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: RewardedVideoAdListener,
    ) {
        val placementId = adData.getString("placementId")
        IronLog.ADAPTER_API.verbose("placementId = ${placementId.orEmpty()}")

        // Both null and "" fail here with code 1002, before any InMobi object is created.
        if (adData.serverData.isNullOrEmpty()) {
            val errorMessage = "Missing params - serverData"
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, errorMessage)
            return
        }

        // The placement id must parse as a Long, so "12345" becomes 12345L, while null, "" or
        // "abc" take the failure branch; the return inside run leaves loadAd.
        val validPlacementId =
            placementId?.toLongOrNull() ?: run {
                val errorMessage = "Missing params - placementId"
                IronLog.INTERNAL.error(errorMessage)
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, errorMessage)
                return
            }

        // The ad is created and loaded on the main looper, and each load replaces the previous
        // rewardedAd reference.
        mainHandler.post {
            rewardedAd =
                InMobiInterstitial(context.applicationContext, validPlacementId, InMobiRewardedListener(listener))
            // serverData is known to be non-empty here, and it is handed to load as UTF-8 bytes.
            val adm = adData.serverData.toByteArray()
            rewardedAd?.load(adm)
        }
    }

    override fun showAd(
        adData: AdData,
        activity: Activity,
        listener: RewardedVideoAdListener,
    ) {
        IronLog.ADAPTER_API.verbose()
        // This check reports code 1000 and returns without posting anything.
        if (!isAdAvailable(adData)) {
            val errorMessage = "InMobi rewarded video ad is not ready"
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdShowFailed(1000, errorMessage)
            return
        }

        // The ad is captured before posting, so the queued show still runs on it even if destroyAd
        // clears the field first.
        rewardedAd?.let { ad ->
            mainHandler.post {
                ad.show()
            }
        }
    }
}
