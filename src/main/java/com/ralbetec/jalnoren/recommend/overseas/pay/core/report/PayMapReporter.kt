/*
 * Turns the values stored in the inherited report map into VIP-page analytics events. report reads
 * the resource identifiers, builds an event name with buildEventKey, and hands both to
 * EventsReporter.vipPage, so the map must be filled before report is called.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.report

import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.VipReportResourceBean
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

class PayMapReporter : AbsMapReporter() {

    /**
     * 构建支付结果上报的事件名
     */
    fun buildEventKey(operation: String): String {
        // Only the exact string "2001" selects SVIP; a missing type or any other value falls back
        // to VIP.
        val isSVip = getReportMap()["orderPackageType"] == "2001"
        val groupName = if (isSVip) "SVIP" else "VIP"
        // The renewal check reads a different UserCenterHelper flag for SVIP and for VIP packages.
        val payTimes =
            if (isSVip && UserCenterHelper.getInstance().hasOtherVipGroup
                || !isSVip && UserCenterHelper.getInstance().hasNonSvipGroup
            ) {
                "续费"
            } else {
                "首次购买"
            }
        val packName = getReportMap()["orderPackageName"]
        val packID = getReportMap()["orderPackageId"]
        // A missing name or id prints as "null". For example, type "2001", name Gold, id 12,
        // hasOtherVipGroup true and operation pay give "SVIP-Gold-12-续费-pay".
        return "$groupName-$packName-$packID-$payTimes-$operation"
    }

    override fun report(operation: String, error: String?, errorCode: String?) {
        // Missing values become "", so the resource bean never receives null.
        val resource = getReportMap()["Resource"] ?: ""
        val mediaID = getReportMap()["MediaID"] ?: ""
        val albumID = getReportMap()["AlbumID"] ?: ""
        val appID = getReportMap()["AppID"] ?: ""
        EventsReporter.instance.vipPage(
            buildEventKey(operation),
            VipReportResourceBean(mediaID, albumID, appID, resource),
            error,
            errorCode
        )
    }

    companion object
}
