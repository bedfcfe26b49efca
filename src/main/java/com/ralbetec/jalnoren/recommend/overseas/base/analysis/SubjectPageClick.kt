/*
 * Reports a 专题详情页点击 event. Operation is always present. App, album, media, audio and position
 * fields are added only when non-empty or non-zero.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * <pre>
 * desc   : 专题详情页点击事件
 * </pre>
 */

fun subjectPageClick(
    operation: String,
    packageGameId: String="",
    albumId: Int = 0,
    mediaID: Int = 0,
    position: Int = 0,
    from: String?="",
    audioID: Int = 0,
    audioAlbumID: Int = 0,
){
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    eventMap["Operation"] = operation
    if (packageGameId.isNotEmpty()) eventMap["AppID"] = packageGameId
    if (albumId!=0) eventMap["AlbumID"] = albumId.toString()
    if (mediaID!=0) eventMap["MediaID"] = mediaID.toString()
    if (position!=0) eventMap["Position"] = position.toString()
    // The from argument is stored under the key Resource, not From. A null or empty value is
    // skipped.
    if (null!=from && from.isNotEmpty()) eventMap["Resource"] = from
    if (audioID!=0) eventMap["AudioID"] = audioID.toString()
    if (audioAlbumID!=0) eventMap["AudioAlbumID"] = audioAlbumID.toString()
    EventsReporterManager.reportSingleEvent("专题详情页点击", eventMap)
}
