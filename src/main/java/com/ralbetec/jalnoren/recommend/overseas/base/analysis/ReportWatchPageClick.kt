package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * @param module        模块
 * @param position      位置
 * @param operation     操作
 * @param name          名称
 * @param videoAlbumId  视频专辑id
 * @param videoAlbumName 视频专辑名称
 * @param videoId       视频ｉｄ
 * @param videoName     视频名称
 * @param packageGameId 游戏ID
 */
fun watchPageClick(
    module: String,
    position: Int,
    operation: String,
    name: String,
    videoAlbumId: Int,
    videoAlbumName: String,
    videoId: Int,
    videoName: String,
    packageGameId: String,
    from: String
) {
    val map = EventsReporter.baseMap
    // Only Operation is always sent. Empty strings and zero numbers leave their key out, so a
    // Position or id of 0 looks the same as no value at all.
    if (module.isNotEmpty()) {
        map["Module"] = module
    }
    if (position != 0) {
        map["Position"] = position.toString()
    }
    map["Operation"] = operation
    if (name.isNotEmpty()) {
        map["Name"] = name
    }
    if (videoAlbumId != 0) {
        map["AlbumID"] = videoAlbumId.toString()
    }
    if (videoAlbumName.isNotEmpty()) {
        map["AlbumName"] = videoAlbumName
    }
    if (videoId != 0) {
        map["MediaID"] = videoId.toString()
    }
    if (videoName.isNotEmpty()) {
        map["MediaName"] = videoName
    }
    if (packageGameId.isNotEmpty()) {
        map["AppID"] = packageGameId
    }
    if (from.isNotEmpty()) {
        map["From"] = from
    }
    EventsReporterManager.reportSingleEvent("好看页点击", map)
}
