/*
 * Reports a click on the forbidden-list page: Operation and the current age group are always set,
 * while empty names, IDs and resource and zero album or media IDs are left out of the map.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper

internal fun EventsReporter.reportForbiddenRecordPageClickTask(
    operation: String,
    packageGameName: String,
    packageGameId: String,
    videoAlbumId: Int,
    videoId: Int,
    resource: String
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
    videoAlbumId.takeIf {
        it != 0
    }?.let {
        map["AlbumID"] = it.toString()
    }
    // For example, a videoId of 7 gives MediaID "7", while 0 adds no key, so 0 can never be sent
    // as a real ID.
    videoId.takeIf {
        it != 0
    }?.let {
        map["MediaID"] = it.toString()
    }
    resource.takeIf {
        it.isNotEmpty()
    }?.let {
        map["Resource"] = it
    }

    val ageGroup = AgePageHelper.currentAgeGroup()
    map["AgeGroup"] = ageGroup

    EventsReporterManager.reportSingleEvent("禁用清单页点击", map)
}
