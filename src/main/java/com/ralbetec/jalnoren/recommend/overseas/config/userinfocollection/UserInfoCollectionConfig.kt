/*
 * Gson-mapped config that holds a single showTime value read from JSON.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.userinfocollection

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserInfoCollectionConfig(
    @SerializedName("showTime")
    val showTime: Int
)
