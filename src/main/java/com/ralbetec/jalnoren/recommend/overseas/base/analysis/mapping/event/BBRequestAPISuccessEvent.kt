/*
 * Event mapping with a fixed name and six fixed tags; params keep the empty-map default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 接口请求成功
 * */
class BBRequestAPISuccessEvent : IEventTranslate {
    override val eventName: String = ""
    /**
     * Built at construction, so every read returns the same list instance.
     */
    override val tags: List<String> = listOf(
        "G8A81B455_4AAE_6EFD_EB8C_BD39715A39D7",
        "SB8844F7E_4028_5AA9_3591_35BCA9DC2101",
        "W9CB18ECB_8CBF_D9F8_F8EF_5139061778E6",
        "EC597E2A4_BD4B_45BF_2BCB_AEBCAB346911",
        "RCF5D1DBE_D8F6_D7E5_2C0D_EB2C2DA4FC19",
        "BDE3DB0DA_9E30_5938_5036_E80394CD46D6"
    )
}
