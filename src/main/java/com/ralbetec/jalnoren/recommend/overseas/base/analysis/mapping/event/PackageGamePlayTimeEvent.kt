/*
 * Maps the play-time event to a fixed name and five parameter names, each paired with a label key
 * label_2 to label_6.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 循环插码-子包使用时长
 */
class PackageGamePlayTimeEvent : IEventTranslate {
    override val eventName: String = "子包使用时长"
    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Versioncode" to "label_4",
        "playtime" to "label_5",
        "DeviceType" to "label_6"
    )
}
