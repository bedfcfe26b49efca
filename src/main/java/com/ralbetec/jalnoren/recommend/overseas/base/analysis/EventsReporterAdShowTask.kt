/*
 * Reports an ad exposure: the four identifiers are copied into the base map unchanged, even when
 * empty, and the current network type name is added before the event is sent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

internal fun EventsReporter.reportAdShowTask(
    adType: String,
    source: String,
    appID: String,
    mediaID: String
) {
    val instance = EventsReporter.instance
    val map = instance.baseMap()
    map["AdType"] = adType
    map["Source"] = source
    map["AppID"] = appID
    map["mediaID"] = mediaID
    map["Network"] = instance.networkTypeName()

    EventsReporterManager.reportSingleEvent("广告曝光", map)
}
