/*
 * Event mapping that fixes six tags; params keep the interface's empty-map default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 接口请求错误
 */
class BBRequestAPIFailEvent : IEventTranslate {
    override val eventName: String = ""
    /**
     * Built at construction and stored, unlike the interface default made anew per read.
     */
    override val tags: List<String> = listOf(
        "BD83738B8_D3C2_BEA2_29ED_87251504482F",
        "P869C04EC_AA38_B71F_1D47_4E0478160261",
        "QBC43E627_45C7_57DC_50BD_8B84EAFCB71E",
        "LEE19ADD8_B181_14AD_B0E9_AA0454659408",
        "VC1A4017D_64B2_22E4_9DF0_65D60B5D388B",
        "CB2621531_AA85_244C_70FD_D2963B213275"
    )
}
