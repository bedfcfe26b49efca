/*
 * Turns the shared report map into a VIP page event. report reads the resource, media, album and
 * app IDs and sends them with the operation, error and error code through EventsReporter.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.repository

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.VipReportResourceBean
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

/**
 * 补单流程的埋点
 */
class RecoverAccountMapReporter : AbsMapReporter() {
    override fun report(operation: String, error: String?, errorCode: String?) {
        // A missing key becomes an empty string.
        val resource = getReportMap()["Resource"] ?: ""
        // MediaID, AlbumID and AppID are renamed to videoId, videoAlbumId and packageGameId in the
        // event bean.
        val mediaId = getReportMap()["MediaID"] ?: ""
        val albumId = getReportMap()["AlbumID"] ?: ""
        val appId = getReportMap()["AppID"] ?: ""
        EventsReporter.instance.vipPage(
            operation, VipReportResourceBean(
                videoId = mediaId,
                videoAlbumId = albumId,
                packageGameId = appId,
                resource = resource
            ), error, errorCode
        )
    }
}
