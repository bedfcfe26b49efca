/*
 * Reports a membership purchase prompt event, adding resource and app id only when non-null and
 * nonempty, and album and media ids only when nonzero.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 引导购买会员弹窗功能
 *
 * @param operation 操作
 * @param resource  资源
 */
fun vipDialog(
    operation: String,
    resource: String?,
    packageGameId: String?,
    videoAlbumID: Int,
    videoID: Int
) {
    val map = EventsReporter.baseMap
    map["Operation"] = operation
    if (resource != null && resource.isNotEmpty()) {
        map["Resource"] = resource
    }
    if (packageGameId != null && packageGameId.isNotEmpty()) {
        map["AppID"] = packageGameId
    }
    if (videoAlbumID != 0) {
        map["AlbumID"] = videoAlbumID.toString()
    }
    if (videoID != 0) {
        map["MediaID"] = videoID.toString()
    }
    // Unlike the other reporters here, this one sends through the IPC variant.
    EventsReporterManager.reportSingleEventIPC("引导购买会员弹窗功能", map)
}
