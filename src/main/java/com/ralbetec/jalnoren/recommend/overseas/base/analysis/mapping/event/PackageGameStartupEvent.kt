/*
 * Maps the startup event to a fixed name and seven parameters on label_2 to label_8.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 子包启动
 */
class PackageGameStartupEvent : IEventTranslate {

    override val eventName: String = "启动子包"
    /**
     * playtime lands on label_8 here but on label_5 in the play-time mapping.
     */
    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Versioncode" to "label_4",
        "StartupStep" to "label_5",
        "DeviceType" to "label_6",
        "ErrorInfo" to "label_7",
        "playtime" to "label_8"
    )


}
