/*
 * Event mapping with a fixed name and two fixed tags; params keep the interface's empty-map
 * default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 接口请求开始
 * */
class BBRequestAPIStartEvent: IEventTranslate {
    override val eventName: String = ""
    override val tags: List<String> = listOf(
        "L4AEBC7CC_7DCD_A3EB_0A85_719ECD6AD4D1",
        "C6E754022_4AF5_A03F_D6A7_7548AFCC09BB"
    )
}
