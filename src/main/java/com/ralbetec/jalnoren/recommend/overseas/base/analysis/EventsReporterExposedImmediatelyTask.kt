/*
 * Merges the caller's map into the base map, then reports the caller's map under eventCode through
 * the immediate path.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

internal fun EventsReporter.reportExposedImmediatelyTask(
    map: Map<String, String>,
    eventCode: String
) {
    instance.baseMap().putAll(map)
    EventsReporterManager.reportSingleEventImmediate(eventCode, map)
}
