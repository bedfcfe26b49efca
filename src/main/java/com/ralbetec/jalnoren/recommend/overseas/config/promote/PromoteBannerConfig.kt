/*
 * Holds one banner's title, picture and target URL; SettingPromoteBannerConfig keeps a nullable
 * list of these per user type.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.promote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PromoteBannerConfig(
    @SerializedName("title")
    val title: String,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("targetUrl")
    val targetUrl: String
)
