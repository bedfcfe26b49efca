/*
 * Reports a tap on the download-success tip with app name, ID and resource when non-empty. It adds
 * fields derived at call time: the device type from the pad check, the pay type from isVip, the
 * current age group and the version code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper

internal fun EventsReporter.reportDownloadSuccessTipTask(
    operation: String,
    packageGameName: String,
    packageGameId: String,
    resource: String,
    isVip: Boolean,
    gameVerID: Int
) {
    val map = instance.baseMap()
    map["Operation"] = operation
    packageGameName.takeIf {
        it.isNotEmpty()
    }?.let {
        map["AppName"] = it
    }
    packageGameId.takeIf {
        it.isNotEmpty()
    }?.let {
        map["AppID"] = it
    }
    resource.takeIf {
        it.isNotEmpty()
    }?.let {
        map["Resource"] = it
    }

    val deviceType = if (PhoneOrPadCheckUtils.isPad()) "平板" else "手机"
    map["DeviceType"] = deviceType

    val appPayType = if (isVip) "VIP" else "免费"
    map["APPPayType"] = appPayType

    val ageGroup = AgePageHelper.currentAgeGroup()
    map["AgeGroup"] = ageGroup

    // Versioncode is always added, so a gameVerID of 0 is sent as "0".
    map["Versioncode"] = gameVerID.toString()

    EventsReporterManager.reportSingleEvent("下载成功按钮", map)
}
