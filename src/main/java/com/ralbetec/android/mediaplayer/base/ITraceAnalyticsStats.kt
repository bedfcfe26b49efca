/*
 * getStats may return null; attachStats hands an existing stats object to the playable.
 */
package com.ralbetec.android.mediaplayer.base

/**
 * 此接口主要用于判断[AbsPlayable]子类是否可提供[TraceAnalyticsStats]内容
 */
interface ITraceAnalyticsStats {
    fun getStats(): TraceAnalyticsStats?

    fun attachStats(traceStats: TraceAnalyticsStats)
}
