/*
 * Holds one Gson-mapped entry of four nullable strings; picUrl is read only from the JSON key
 * "picUrll", and any absent key leaves its field null.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.quitscreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming these fields, which Gson finds by reflection.
 */
@Keep
data class QuitScreenBean(
    @SerializedName("audioUrl")
    val audioUrl: String?,
    @SerializedName("picUrll")
    val picUrl: String?,
    @SerializedName("routeUrl")
    val routeUrl: String?,
    @SerializedName("title")
    val title: String?
)
