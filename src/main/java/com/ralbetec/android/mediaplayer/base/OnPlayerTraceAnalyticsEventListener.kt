/*
 * Callbacks for per-playable stats: start or bind tracking, report prepare, play and error, then
 * release.
 */
package com.ralbetec.android.mediaplayer.base

interface OnPlayerTraceAnalyticsEventListener {
    fun startTracking(playable: AbsPlayable?)

    fun onPrepared()

    fun onPlaying()

    fun onError()

    fun bindStats(playable: AbsPlayable?)

    fun release()
}
