package com.ralbetec.jalnoren.recommend.overseas.config.promote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 主页设置中banner配置
 */
@Keep
data class SettingPromoteBannerConfig(
    @SerializedName("userType")
    val userType: String,
    @SerializedName("promoteList")
    var promoteList: List<PromoteBannerConfig?>?
)
