/*
 * Payment outcome event. Its defaults describe a failed, non-SVip, non-subscription result with
 * code 0, and @Keep stops it being stripped or renamed.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.pay.event

import androidx.annotation.Keep

@Keep
data class PayResultEvent(
    val payResult: Boolean = false,
    val isSVip: Boolean = false,
    val isSubscribeType: Boolean = false,
    val errorCode: Int = 0,
    val errorMsg: String = ""
)
