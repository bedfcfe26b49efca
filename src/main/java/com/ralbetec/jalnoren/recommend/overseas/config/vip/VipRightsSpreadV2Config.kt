/*
 * A layout code plus a nullable list of VipRightSpreadBean entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

@Keep
data class VipRightsSpreadV2Config(
    val layout: Int,
    val rightsSpreadList: List<VipRightSpreadBean>?
)
