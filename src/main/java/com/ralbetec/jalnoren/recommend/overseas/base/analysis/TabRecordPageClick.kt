/*
 * Reports a 导航栏点击 event through reportSingleEventImmediate. It carries the operation and the
 * current age group.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper

/**
 * <pre>
 * desc   : Tab页面事件上报
 * </pre>
 */

fun tabRecordPageClick(operation: String) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    eventMap["Operation"] = operation
    // The age group comes from AgePageHelper at send time, not from the caller, and it is set with
    // no empty check.
    eventMap["AgeGroup"] = AgePageHelper.getAgeGroup()
    EventsReporterManager.reportSingleEventImmediate("导航栏点击", eventMap)
}
