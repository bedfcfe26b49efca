/*
 * Forwards player events to the TraceAnalyticsStats of the playable being tracked. startTracking
 * hands the previous stats to onStatsReady before switching to the new playable. onError and
 * release also hand the stats over and then drop them, so later events do nothing until the next
 * startTracking.
 */
package com.ralbetec.android.mediaplayer.base

class DefaultTraceAnalyticsEventListener: OnPlayerTraceAnalyticsEventListener {
    private var stats: TraceAnalyticsStats? = null
    private var onStatsReady: (TraceAnalyticsStats) -> Unit = {}

    /**
     * Gives the current stats object to a playable that implements ITraceAnalyticsStats; does
     * nothing when nothing is being tracked.
     */
    override fun bindStats(playable: AbsPlayable?) {
        stats?.let {
            (playable as? ITraceAnalyticsStats)?.attachStats(it)
        }

    }

    override fun startTracking(playable: AbsPlayable?) {
        stats?.let(onStatsReady)
        // A playable that doesn't implement ITraceAnalyticsStats leaves stats null.
        stats = (playable as? ITraceAnalyticsStats)?.getStats()
    }

    override fun onPrepared() {
        stats?.onPrepared()
    }

    override fun onPlaying() {
        stats?.onPlaying()
    }

    override fun onError() {
        stats?.onError()
        stats?.let(onStatsReady)
        stats = null
    }

    override fun release() {
        stats?.let(onStatsReady)
        stats = null
    }
}
