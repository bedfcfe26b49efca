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
        val resource = reportMap["Resource"] as String? ?: ""
        val mediaId = reportMap["MediaID"] as String? ?: ""
        val albumId = reportMap["AlbumID"] as String? ?: ""
        val appId = reportMap["AppID"] as String? ?: ""
        // Every field is non-null here, even when reportMap was never filled.
        EventsReporter.instance.reportVipPage(
            operation, VipReportResourceBean(
                mediaID = mediaId,
                albumId = albumId,
                appId = appId,
                resource = resource
            ), error, errorCode
        )
    }
}
