/*
 * Reports a 视频播放 playback-flow event. Every nullable argument that is non-null is copied under its
 * own key, and resource may also add page and module fields.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.text.TextUtils

/**
 * <pre>
 * desc   : 播放流程埋点
 * </pre>
 */

fun reportVideoFlow(
    mediaId: String?,
    albumID: String?,
    bitType: String?,
    policyID: String?,
    triggerTiming: String?,
    errorInfo: String?,
    networkStatus: String?,
    playtime: String?,
    resource: String,
) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()

    // These checks test only for null, so an empty string is still sent as an empty value.
    if (mediaId != null) {
        eventMap["MediaID"] = mediaId
    }
    if (albumID != null) {
        eventMap["AlbumID"] = albumID
    }
    if (bitType != null) {
        eventMap["BitType"] = bitType
    }
    if (policyID != null) {
        eventMap["PolicyID"] = policyID
    }
    if (triggerTiming != null) {
        eventMap["TriggerTiming"] = triggerTiming
    }
    if (errorInfo != null) {
        eventMap["ErrorInfo"] = errorInfo
    }
    if (networkStatus != null) {
        eventMap["NetworkStatus"] = networkStatus
    }
    if (playtime != null) {
        eventMap["PlayTime"] = playtime
    }
    // The resource is split on "|@|". For example, "home|@|banner" gives PageResource "home" and
    // ModuleResource "banner", and "home|@|" gives only PageResource. Parts after the second are
    // ignored.
    if (resource.isNotEmpty() && resource.contains("|@|")) {
        val split: List<String> = resource.split("|@|")
        if (!TextUtils.isEmpty(split[0])) {
            eventMap["PageResource"] = split[0]
        }
        if (!TextUtils.isEmpty(split[1])) {
            eventMap["ModuleResource"] = split[1]
        }
    }


    EventsReporterManager.reportSingleEvent("视频播放", eventMap)
}
