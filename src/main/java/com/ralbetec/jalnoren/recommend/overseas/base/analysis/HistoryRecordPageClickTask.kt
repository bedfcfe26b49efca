/*
 * Reports a history-page click: run() fills EventsReporter's base map with the click fields,
 * skipping empty strings and zero IDs, adds the age group and sends it via reportSingleEvent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper

/**
 * 历史记录浏览点击
 */
internal class HistoryRecordPageClickTask(
        private val operation: String,
        private val packageGameName: String,
        private val packageGameId: String,
        private val videoAlbumId: Int,
        private val videoId: Int,
        private val resource: String) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        // Operation is written even when empty, unlike the optional fields below.
        map["Operation"] = operation
        if (packageGameName.isNotEmpty()) map["AppName"] = packageGameName
        if (packageGameId.isNotEmpty()) map["AppID"] = packageGameId
        // An ID of 0 means no album, so AlbumID is left out rather than sent as "0".
        if (videoAlbumId != 0) map["AlbumID"] = videoAlbumId.toString()
        if (videoId != 0) map["MediaID"] = videoId.toString()
        if (resource.isNotEmpty()) map["Resource"] = resource
        // 年龄分层
        map["AgeGroup"] = AgePageHelper.currentAgeGroup()
        EventsReporterManager.reportSingleEvent("历史记录页点击", map)
    }
}
