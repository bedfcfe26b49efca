package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：下载效果
 *
 */
class MiniProgramDownloadEvent : IEventTranslate {

    private val eventName : String = "下载游戏完整包"

    /**
     * Parameter names mapped to label slots label_2 to label_7; "playtime" is lowercase as
     * reported.
     */
    private val eventParams: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Operation" to "label_4",
        "DeviceType" to "label_5",
        "ErrorInfo" to "label_6",
        "playtime" to "label_7",
    )

    override fun getParamMapping(): Map<String, String> {
        return eventParams
    }

    override fun getName(): String {
        return eventName
    }
}
