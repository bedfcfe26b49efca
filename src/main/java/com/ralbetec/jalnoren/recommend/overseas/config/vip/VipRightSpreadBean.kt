/*
 * One VIP right entry: a title, picture and target URL, all nullable.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

@Keep
data class VipRightSpreadBean(
    val title: String?,
    val pic: String?,
    val targetUrl: String?
)
