/*
 * Mutable record of one VIP purchase attempt: the good's name, id and price text, whether it
 * succeeded, and a message.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.pay.event

data class VipPaymentEvent(
    var goodName: String,
    var goodId: Long,
    var success: Boolean,
    var message: String,
    var goodPrice: String
)
