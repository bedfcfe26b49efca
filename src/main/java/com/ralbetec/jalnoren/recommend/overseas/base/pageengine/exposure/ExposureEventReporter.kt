/*
 * Builds analytics payloads for sub-package and video album exposure and click events and sends
 * them through EventsReporter. Each public function fills a map with its own keys. sendEvent then
 * adds page and module resource codes, resolved from the page code and area config, plus the age
 * group. It logs the map and reports it immediately. Exposure functions skip empty id lists and
 * join ids and positions into comma-separated strings, while click functions send a single id and
 * position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.resolvePageTab

/**
 * 根据页面映射关系，统一上报资源场景码
 * */
private fun resolveModuleCodes(
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
): Pair<String?, String?> {
    // resolvePageTab turns the page code, module code and area name into a pair. sendEvent reads
    // the first value as the page resource and the second as the module resource.
    return resolvePageTab(
        pageCode,
        config.moduleCode,
        config.areaName
    )
}

/**
 * 上报子包的所有曝光事件
 * */
fun reportSubPackageExposure(
    ids: List<Long?>,
    positions: List<Int>,
    navCode: String,
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
) {
    // An empty id list sends nothing. Positions are not checked, so non-empty ids with empty
    // positions still report an empty PositionS.
    if (ids.isEmpty()) {
        return
    }
    val data = mutableMapOf<String, Any>().apply {
        // A null id is appended as the text null, so [12, null, 7] becomes "12,null,7".
        put("SubAppIDS", ids.joinIds())
        put("PositionS", positions.joinIds())
    }
    sendEvent(
        "子包曝光",
        navCode,
        pageCode,
        config,
        dataClazz,
        data
    )
}

/**
 * 上报子包的所有点击事件
 * */
fun reportSubPackageClick(
    packageId: String,
    position: Int,
    navCode: String,
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
    operation: String,
) {
    val data = mutableMapOf<String, Any>().apply {
        put("SubAppID", packageId)
        put("Position", position.toString())
        put("Operation", operation)
    }
    sendEvent("子包点击", navCode, pageCode, config, dataClazz, data)
}

/**
 * 上报视频专辑的所有曝光事件
 * */
fun reportAlbumExposure(
    albumIds: List<Long?>,
    positions: List<Int>,
    navCode: String,
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
) {
    if (albumIds.isEmpty()) {
        return
    }
    val data = mutableMapOf<String, Any>().apply {
        put("AlbumIDS", albumIds.joinIds())
        put("PositionS", positions.joinIds())
    }
    sendEvent("视频专辑曝光", navCode, pageCode, config, dataClazz, data)
}

/**
 * 上报视频专辑的所有点击事件
 * */
fun reportAlbumClick(
    albumID: String,
    position: Int,
    navCode: String,
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
) {
    val data = mutableMapOf<String, Any>().apply {
        put("AlbumID", albumID)
        put("Position", position.toString())
    }
    sendEvent("视频专辑点击", navCode, pageCode, config, dataClazz, data)
}

private fun sendEvent(
    eventCode: String,
    navCode: String,
    pageCode: String,
    config: AreaConfig,
    dataClazz: Class<out BusinessBean>,
    map: MutableMap<String, Any>,
) {
    val pair = resolveModuleCodes(pageCode, config, dataClazz)
    // Null codes become empty strings, so the map values are never null.
    map["PageResource"] = pair.first.orEmpty()
    map["ModuleResource"] = pair.second.orEmpty()
    map["AgeGroup"] = AgePageHelper.getAgeGroup()
    L.infoFormat(
        "ExposureEventReporter",
        """
                report: 
                eventCode = $eventCode, 
                navCode = $navCode,
                pageCode = $pageCode,
                areaCode = ${pair.second},
                data = $map
            """.trimIndent()
    )
    // The same map, with the added keys, is both logged and reported.
    EventsReporter.exposedImmediately(eventCode, map)
}

private fun List<*>.joinIds(): String {
    if (isEmpty()) {
        return ""
    }
    val builder = StringBuilder()
    forEachIndexed { index, any ->
        builder.append(any)
        // Commas go only between elements, so [3, 5, 9] gives "3,5,9" with no trailing comma.
        if (index < size - 1) {
            builder.append(",")
        }
    }
    return builder.toString()
}
