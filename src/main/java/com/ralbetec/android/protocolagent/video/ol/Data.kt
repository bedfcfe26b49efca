/*
 * Wraps a list of MediaInfo entries read from the JSON key "data", with recordCount kept as text.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("isRelease")
    val isRelease: Int,
    @SerializedName("recordCount")
    val recordCount: String,
    @SerializedName("data")
    val dataList: List<MediaInfo>,

    )
