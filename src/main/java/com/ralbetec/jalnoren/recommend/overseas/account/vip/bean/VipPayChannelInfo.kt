/*
 * Describes one payment channel; every field has an empty or zero default, so it can be built
 * without arguments.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.bean

import androidx.annotation.Keep

@Keep
data class VipPayChannelInfo(
    val channelCode: String = "",
    val channelID: Long = 0,
    val channelName: String = "",
    val channelType: Long = 0,
    val channelUrl: String = "",
    val isNativePay: Int = 0,
    val isAppPay: Int = 0
)
