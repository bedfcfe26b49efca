/*
 * Holds one account's VIP and SVIP subscription flags for JSON caching; the defaults mean account
 * 0 with neither subscription.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import androidx.annotation.Keep

@Keep
data class GoogleSubscribeStatusBean(
    //用户ID
    val accountId: Long = 0,
    //用户SVip订阅状态
    val isSVipSubscribe: Boolean? = false,
    //用户Vip订阅状态
    val isVipSubscribe: Boolean? = false
) {
    companion object {
        //默认账号ID 和 未订阅
        fun createDefault() = GoogleSubscribeStatusBean()
    }
}
