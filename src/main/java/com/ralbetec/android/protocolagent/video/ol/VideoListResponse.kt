package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description 视频响应
 */
@Keep
data class VideoListResponse(
    @SerializedName("resultCode") val resultCode: String,
    @SerializedName("resultMessage") val resultMessage: String,
    @SerializedName("data") val data: Data
)
