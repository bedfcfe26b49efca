// Stand-in for the InMobi SDK 10.x (com.inmobi.monetization:inmobi-ads), of which only the old 7.2.7
// jar is served. Nothing is loaded: every load ends in NO_FILL through the listener.
package com.inmobi.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.inmobi.ads.listeners.InterstitialAdEventListener

class AdMetaInfo(val creativeID: String?)

class InMobiAdRequestStatus(val statusCode: StatusCode, val message: String?) {
    enum class StatusCode { NO_FILL, INTERNAL_ERROR }
}

class InMobiInterstitial(
    context: Context,
    private val placementId: Long,
    private val listener: InterstitialAdEventListener,
) {
    /** Never true: no ad is ever loaded. */
    val isReady: Boolean
        get() = false

    fun load(response: ByteArray) {
        Handler(Looper.getMainLooper()).post {
            listener.onAdLoadFailed(
                this,
                InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill for placement $placementId"),
            )
        }
    }

    /** Nothing is loaded, so showing fails at once. */
    fun show() {
        Handler(Looper.getMainLooper()).post { listener.onAdDisplayFailed(this) }
    }
}
