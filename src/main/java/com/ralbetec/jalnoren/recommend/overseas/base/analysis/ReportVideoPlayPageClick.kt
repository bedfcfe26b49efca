/*
 * Reports a video play page click: operation is always sent, album and media ids only when
 * nonzero, and pay type only when nonempty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.text.TextUtils

/**
 * 视频播放页点击
 * @param operation 操作
 * @param videoAlbumId 专辑ｉｄ
 * @param videoId 视频ｉｄ
 * @param appPayType 付费类型
 * @param resource 来源
 */
fun videoPlayPageClick(
    operation: String,
    videoAlbumId: Int,
    videoId: Int,
    appPayType: String,
    resource: String
) {
    val map = EventsReporter.baseMap
    map["Operation"] = operation
    if (videoAlbumId != 0) {
        map["AlbumID"] = videoAlbumId.toString()
    }
    if (videoId != 0) {
        map["MediaID"] = videoId.toString()
    }
    if (appPayType.isNotEmpty()) {
        map["APPPayType"] = appPayType
    }
    // The contains check guarantees at least two parts, so split[1] is in range; "Home|@|Banner"
    // yields PageResource Home and ModuleResource Banner, and any third part is dropped.
    if (resource.isNotEmpty() && resource.contains("|@|")) {
        val split = resource.split("|@|")
        if (!TextUtils.isEmpty(split[0])) {
            map["PageResource"] = split[0]
        }
        if (!TextUtils.isEmpty(split[1])) {
            map["ModuleResource"] = split[1]
        }
    }
    EventsReporterManager.reportSingleEvent("视频播放页点击", map)
}
