/*
 * Maps JSON holding a nullable "dataList" of QuitScreenBean entries and an integer "showTime" into
 * one object.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.quitscreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuitScreenConfig(
    @SerializedName("dataList")
    val dataList: List<QuitScreenBean>?,
    @SerializedName("showTime")
    val showTime: Int
)
