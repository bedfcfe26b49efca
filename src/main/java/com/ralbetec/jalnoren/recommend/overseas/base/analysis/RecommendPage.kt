/*
 * Reports a 推荐页 event. It works like the personal-page reporter, with more optional fields: Name,
 * TABbar, LangAndAge and TabPageName. Operation is always set, and every other key is added only
 * when its argument is non-empty or non-zero.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * <pre>
 * desc   : 推荐页
 * </pre>
 */

fun recommendPage(
    operation: String,
    packageGameId: String="",
    videoAlbumID: Int = 0,
    videoID: Int = 0,
    ageGroup: String="",
    module: String="",
    position: Int = 0,
    name: String="",
    tABbar: String="",
    audioID: Int = 0,
    audioAlbumID: Int = 0,
    langAndAge: String="",
    from: String="",
    tabPageName: String="",
) {
    val eventMap: MutableMap<String, Any> = EventsReporter.baseMap()
    eventMap["Operation"] = operation
    if (packageGameId.isNotEmpty()) eventMap["AppID"] = packageGameId
    // A zero ID cannot be reported, because 0 is the "not given" default. For example, videoID = 0
    // leaves MediaID out, while 7 sends "7".
    if (videoAlbumID!=0) eventMap["AlbumID"] = videoAlbumID.toString()
    if (videoID!=0) eventMap["MediaID"] = videoID.toString()
    if (ageGroup.isNotEmpty()) eventMap["AgeGroup"] = ageGroup
    if (module.isNotEmpty()) eventMap["Module"] = module
    if (position!=0) eventMap["Position"] =position.toString()
    if (name.isNotEmpty()) eventMap["Name"] = name
    // The key is spelled TABbar, matching the parameter. Empty strings are skipped, the same as
    // for the other text fields.
    if (tABbar.isNotEmpty()) eventMap["TABbar"] = tABbar
    if (audioID!=0) eventMap["AudioID"] = audioID.toString()
    if (audioAlbumID!=0) eventMap["AudioAlbumID"] = audioAlbumID.toString()
    if (langAndAge.isNotEmpty()) eventMap["LangAndAge"] = langAndAge
    if (from.isNotEmpty()) eventMap["From"] = from
    if (tabPageName.isNotEmpty()) eventMap["TabPageName"] = tabPageName
    EventsReporterManager.reportSingleEvent("推荐页", eventMap)
}
