/*
 * Reports a 设置页点击 event. Operation is always set; From, Name and ErrorInfo are added only when
 * non-empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.text.TextUtils

/**
 * <pre>
 * desc   : 设置页面点击
 * </pre>
 */

fun settingPageClick(
    operation: String,
    from: String,
    name: String?,
    errorInfo: String?,
) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()

    eventMap["Operation"] = operation
    // From is not nullable, but an empty value is still dropped.
    if (!TextUtils.isEmpty(from)) eventMap["From"] = from
    if (!name.isNullOrEmpty()) eventMap["Name"] = name
    if (!errorInfo.isNullOrEmpty()) eventMap["ErrorInfo"] = errorInfo
    EventsReporterManager.reportSingleEvent("设置页点击", eventMap)
}
