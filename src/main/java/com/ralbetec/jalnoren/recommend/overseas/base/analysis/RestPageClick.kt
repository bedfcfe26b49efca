/*
 * Reports a 休息页面点击 event carrying an operation and a resource.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * <pre>
 * desc   : 休息页面点击
 * </pre>
 */

fun restPageClick(operation: String, resource: String) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    eventMap["Operation"] = operation
    eventMap["Resource"] = resource
    // Both keys are always set, even when empty, and the event is sent through
    // reportSingleEventIPC.
    EventsReporterManager.reportSingleEventIPC("休息页面点击", eventMap)
}
