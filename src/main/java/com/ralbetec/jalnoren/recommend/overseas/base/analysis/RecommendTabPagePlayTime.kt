/*
 * Reports how long a recommend tab page was viewed, as a 推荐页时长 event. Optional labels are added
 * only when non-empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * <pre>
 * desc   : 推荐页面停留时长
 * </pre>
 */

fun recommendTabPagePlayTime(
    tabPageName: String,
    ageGroup: String?,
    tabPagePlayTime: Long,
){
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    if (tabPageName.isNotEmpty()) eventMap["TabPageName"] = tabPageName
    if (!ageGroup.isNullOrEmpty()) eventMap["AgeGroup"] = ageGroup
    // The duration has a floor of 1000. For example, 250 is sent as 1000 and 4200 stays 4200.
    EventsReporterManager.reportSingleEventWithReadTime("推荐页时长",
        if (tabPagePlayTime< 1000L) 1000 else tabPagePlayTime.toInt(),eventMap)
}
