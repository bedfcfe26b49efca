/*
 * Builds the login event's fields on top of the shared base map and reports them as one event:
 * Operation is always set, while ErrorInfo, Resource and LoginType are added only when non-null
 * and non-empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

internal fun EventsReporter.reportAccountLoginTask(
    operation: String,
    errorInfo: String?,
    resource: String?,
    loginType: String?
) {
    val map = instance.baseMap()
    map["Operation"] = operation
    if (!errorInfo.isNullOrEmpty()) {
        map["ErrorInfo"] = errorInfo
    }

    if (!resource.isNullOrEmpty()) {
        map["Resource"] = resource
    }
    if (!loginType.isNullOrEmpty()) {
        map["LoginType"] = loginType
    }

    EventsReporterManager.reportSingleEvent("用户登录功能", map)
}
