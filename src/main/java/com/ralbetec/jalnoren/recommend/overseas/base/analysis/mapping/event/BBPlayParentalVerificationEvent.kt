/*
 * Event mapping returning null for both name and params, with default empty tags.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 家长验证
 */
class BBPlayParentalVerificationEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
