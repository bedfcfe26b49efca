/*
 * Reports a member center page event, adding the resource bean's fields and the error values only
 * when nonempty, and always tagging login state from UserCenterHelper.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper

/**
 * 会员中心页
 *
 * @param operation 操作
 */
fun vipPage(
    operation: String,
    argBean: VipReportResourceBean?,
    error: String?,
    errorCode: String?
) {
    val map = EventsReporter.baseMap
    map["Operation"] = operation

    // A null argBean adds none of its four fields, but the event is still sent.
    argBean?.let {
        if (!it.resource.isNullOrEmpty()) {
            map["Resource"] = it.resource!!
        }
        if (!it.videoId.isNullOrEmpty()) {
            map["MediaID"] = it.videoId!!
        }
        if (!it.videoAlbumId.isNullOrEmpty()) {
            map["AlbumID"] = it.videoAlbumId!!
        }
        if (!it.packageGameId.isNullOrEmpty()) {
            map["AppID"] = it.packageGameId!!
        }
    }
    if (!error.isNullOrEmpty()) {
        map["ErrorInfo"] = error
    }
    if (!errorCode.isNullOrEmpty()) {
        map["ErrorCode"] = errorCode
    }

    // LoginState is always set, to one of two fixed labels.
    if (UserCenterHelper.getInstance().isLoggedIn) {
        map["LoginState"] = "已登录"
    } else {
        map["LoginState"] = "未登录"
    }

    EventsReporterManager.reportSingleEvent("会员中心页", map)
}
