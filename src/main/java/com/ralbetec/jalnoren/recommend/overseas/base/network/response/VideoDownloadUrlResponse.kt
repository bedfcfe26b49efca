/*
 * Holds the decoded JSON body of a video download URL response, each @SerializedName key bound by
 * Gson to one read-only property.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking since Gson reads fields by reflection; the key cloudID maps to cloudId only
 * through its annotation, and a key missing from the JSON leaves an Int or Long at 0 and a String
 * null.
 */
@Keep
data class VideoDownloadUrlResponse(
    @SerializedName("authKey") val authKey: String?,
    @SerializedName("authUrl") val authUrl: String?,
    @SerializedName("bitType") val bitType: Int,
    @SerializedName("canRetry") val canRetry: Int,
    @SerializedName("cloudID") val cloudId: Int,
    @SerializedName("dataValue") val dataValue: String?,
    @SerializedName("duration") val duration: Int,
    @SerializedName("endDuration") val endDuration: Int,
    @SerializedName("fileSize") val fileSize: Long,
    @SerializedName("fileType") val fileType: Int,
    @SerializedName("headDuration") val headDuration: Int,
    @SerializedName("lang") val lang: String?,
    @SerializedName("level") val level: Int,
    @SerializedName("playUrl") val playUrl: String?,
    @SerializedName("sdkKey") val sdkKey: String?,
    @SerializedName("sdkSecret") val sdkSecret: String?
)
