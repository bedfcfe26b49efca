/*
 * Gson model for an audio album's detail: its title, images, counts, flags, price and the list of
 * its audio entries as AudioDetailRes. Each field is bound to a JSON key by @SerializedName, and
 * only albumID and categoryID differ in case from their Kotlin names. Gson reads the nested list
 * in the same pass, so one parse gives the album and its tracks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Int and Double fields are primitives, so a missing key reads as 0, while nullable strings and
 * the list read as null.
 */
@Keep
data class AudioAlbumDetailRes(
    @SerializedName("albumID")
    val albumId: Int,
    @SerializedName("albumName")
    val albumName: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("imgL")
    val imgL: String?,
    @SerializedName("coverUrl")
    val coverUrl: String?,
    @SerializedName("serialInfo")
    val serialInfo: String?,
    @SerializedName("audioCount")
    val audioCount: Int,
    @SerializedName("isComplete")
    val isComplete: Int,
    @SerializedName("albumDes")
    val albumDes: String?,
    @SerializedName("sortType")
    val sortType: Int,
    @SerializedName("categoryID")
    val categoryId: Int,
    @SerializedName("albumMark")
    val albumMark: String?,
    @SerializedName("markTag")
    val markTag: String?,
    @SerializedName("clientTag")
    val clientTag: String?,
    @SerializedName("playCount")
    val playCount: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("list")
    val list: List<AudioDetailRes>?,
)
