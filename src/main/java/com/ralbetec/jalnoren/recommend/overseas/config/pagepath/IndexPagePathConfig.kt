/*
 * Gson-mapped record pairing a user type with an index page path.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.pagepath

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IndexPagePathConfig(
    @SerializedName("userType")
    val userType: String,
    @SerializedName("indexPagePath")    //首页按钮的存放路径
    val indexPagePath: String
)
