/*
 * Holds one album parsed from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from renaming members that Gson fills by reflection; isComplete
 * arrives as an integer, not a boolean.
 */
@Keep
data class AlbumInfo(
    @SerializedName("albumID")
    val albumID: Long,
    @SerializedName("albumName")
    val albumName: String,
    @SerializedName("coverUrl")
    val coverUrl: String,
    @SerializedName("clientTag")
    val clientTag: String,
    @SerializedName("mediaCount")
    val mediaCount: Int,
    @SerializedName("isComplete")
    val isComplete: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("lastMediaDate")
    val lastMediaDate: String,
    @SerializedName("playCount")
    val playCount: Long,

    )
