/*
 * Holds the details of one audio item as parsed from JSON by Gson, with each property bound to its
 * JSON key through @SerializedName, so the Kotlin name can differ from the key, as audioId does
 * from "audioID". Text fields are nullable and can be absent, while numeric fields are not.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 音频详情返回信息
 */
@Keep
data class AudioDetailRes(
    @SerializedName("albumID")
    val albumID: Int,
    @SerializedName("albumName")
    val albumName: String?,
    @SerializedName("audioID")
    val audioId: Int,
    @SerializedName("audioName")
    val audioName: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("lang")
    val lang: String?,
    @SerializedName("isNew")
    val isNew: Int,
    @SerializedName("no")
    val no: Int,
    @SerializedName("imgL")
    val imgL: String?,
    @SerializedName("coverUrl")
    val coverUrl: String?,
    @SerializedName("contentUrl")
    val contentUrl: String?,
    @SerializedName("sourceType")
    val sourceType: Int,
    @SerializedName("clientTag")
    val clientTag: String?,
    @SerializedName("playCount")
    val playCount: String?,
    @SerializedName("headDuration")
    val headDuration: Long,
    @SerializedName("publishType")
    val publishType: Int,
    @SerializedName("publishDate")
    val publishDate: Long,
    @SerializedName("refPrice")
    val refPrice: Double,
) {
    /**
     * The language code is a static constant, so Gson neither reads nor writes it when mapping
     * instances.
     */
    companion object {
        //默认语言
        const val AUDIO_DEFAULT_LANG = "en"
    }
}
