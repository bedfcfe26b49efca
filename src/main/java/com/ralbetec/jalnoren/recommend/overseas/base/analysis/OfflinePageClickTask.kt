/*
 * Reports an offline-mode page click: run() puts the album, media, position, resource and amount
 * details into EventsReporter's base map, skipping empty strings and zeros, adds the age group and
 * sends it via reportSingleEvent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper

/**
 * 离线页点击。
 */
internal class OfflinePageClickTask(
        // 操作
        private val operation: String,
        // 应用名称
        private val packageGameName: String,
        // 应用ID
        private val packageGameId: String,
        // 专辑ID
        private val videoAlbumId: Int,
        // 专辑名称
        private val videoAlbumName: String,
        // 视频ID
        private val videoId: Int,
        // 视频名称
        private val videoName: String,
        // 位置
        private val position: Int,
        // 资源
        private val resource: String,
        // 内容数量
        private val amount: Int) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        map["Operation"] = operation
        if (packageGameName.isNotEmpty()) map["AppName"] =
                packageGameName
        if (packageGameId.isNotEmpty()) map["AppID"] = packageGameId
        // Zero IDs mean no album or media, so AlbumID and MediaID are sent only for non-zero
        // values.
        if (videoAlbumId != 0) map["AlbumID"] = videoAlbumId.toString()
        if (videoAlbumName.isNotEmpty()) map["AlbumName"] =
                videoAlbumName
        if (videoId != 0) map["MediaID"] = videoId.toString()
        if (videoName.isNotEmpty()) map["MediaName"] = videoName
        if (position != 0) map["Position"] = position.toString()
        if (resource.isNotEmpty()) map["Resource"] = resource
        // An amount of 0 is omitted; for example, 0 sends no Amount key while 3 sends "3".
        if (amount != 0) map["Amount"] = amount.toString()
        // 年龄分层
        map["AgeGroup"] = AgePageHelper.currentAgeGroup()
        EventsReporterManager.reportSingleEvent("离线模式页点击", map)
    }
}
