/*
 * Describes one market promotion for a user type: title, picture URL and route URL; Serializable
 * lets it travel as a Java-serialized object.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.promote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class MarketPromoteConfig(
    @SerializedName("title")
    val title: String,
    @SerializedName("userType")
    val userType: String,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("routeUrl") //路由路径
    val routeUrl: String
) : Serializable
