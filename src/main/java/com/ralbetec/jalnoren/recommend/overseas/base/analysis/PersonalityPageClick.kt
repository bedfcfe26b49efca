/*
 * Builds the 个人页 click event and sends it with EventsReporterManager.reportSingleEvent. The map
 * starts from EventsReporter.baseMap() and always has Operation. Each other field is added only
 * when it differs from its default, so arguments left out add no key.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * <pre>
 * desc   : 个人页面点击事件
 * </pre>
 */

fun personalityPageClick(
    operation: String,
    packageGameId: String="",
    videoAlbumID: Int = 0,
    videoID: Int = 0,
    ageGroup: String="",
    module: String="",
    position: Int = 0,
    audioID: Int = 0,
    audioAlbumID: Int = 0,
    from: String="",
) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    eventMap["Operation"] = operation
    if (packageGameId.isNotEmpty()) eventMap["AppID"] = packageGameId
    // Numeric IDs are sent as strings, and 0 means absent. For example, videoAlbumID = 12 gives
    // AlbumID "12", while 0 adds nothing.
    if (videoAlbumID!=0) eventMap["AlbumID"] = videoAlbumID.toString()
    if (videoID!=0) eventMap["MediaID"] = videoID.toString()
    if (ageGroup.isNotEmpty()) eventMap["AgeGroup"] = ageGroup
    if (module.isNotEmpty()) eventMap["Module"] = module
    if (position!=0) eventMap["Position"] =position.toString()
    if (audioID!=0) eventMap["AudioID"] = audioID.toString()
    if (audioAlbumID!=0) eventMap["AudioAlbumID"] = audioAlbumID.toString()
    if (from.isNotEmpty()) eventMap["From"] = from
    EventsReporterManager.reportSingleEvent("个人页", eventMap)
}
