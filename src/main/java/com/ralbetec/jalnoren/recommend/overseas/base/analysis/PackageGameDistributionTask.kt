/*
 * Reports a mini-program distribution event: run() adds operation, resource, app name and app ID
 * to EventsReporter's base map when they are non-empty and sends it via reportSingleEvent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 小程序分发
 */
internal class PackageGameDistributionTask(
        private val operation: String,
        private val resource: String,
        private val packageGameName: String,
        private val packageGameId: String) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        // Operation is optional here; an empty value leaves the key out entirely.
        if (operation.isNotEmpty()) map["Operation"] = operation
        if (resource.isNotEmpty()) map["Resource"] = resource
        if (packageGameName.isNotEmpty()) {
            map["AppName"] = packageGameName
        }
        if (packageGameId.isNotEmpty()) {
            map["AppID"] = packageGameId
        }
        EventsReporterManager.reportSingleEvent("小程序分发", map)
    }

}
