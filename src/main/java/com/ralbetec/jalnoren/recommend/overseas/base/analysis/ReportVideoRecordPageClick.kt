package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 播放记录页点击
 *
 * @param operation    操作
 * @param videoAlbumId 视频专辑id
 * @param videoId      视频ｉｄ
 */
fun videoRecordPageClick(
    operation: String,
    videoAlbumId: Int,
    videoId: Int
) {
    val map = EventsReporter.baseMap
    map["Operation"] = operation
    // An id of 0 means none, so its key is left out rather than sent as "0".
    if (videoAlbumId != 0) {
        map["AlbumID"] = videoAlbumId.toString()
    }
    if (videoId != 0) {
        map["MediaID"] = videoId.toString()
    }
    EventsReporterManager.reportSingleEvent("播放记录页点击", map)
}
