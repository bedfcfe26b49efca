package com.ralbetec.jalnoren.recommend.overseas.account.vip.repository

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.VipReportResourceBean
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

/**
 * 补单流程的埋点
 */
class RecoverAccountMapReporter : AbsMapReporter() {
    override fun report(operation: String, error: String?, errorCode: String?) {
        // A missing key becomes an empty string. A value of a non-String type makes the cast throw
        // ClassCastException.
        val resource = getReportMap()["Resource"] as String? ?: ""
        val mediaId = getReportMap()["MediaID"] as String? ?: ""
        val albumId = getReportMap()["AlbumID"] as String? ?: ""
        val appId = getReportMap()["AppID"] as String? ?: ""
        // Every field is non-null here, even when reportMap was never filled.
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
