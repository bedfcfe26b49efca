/*
 * Holds the nested fieldData object of a MediaInfo; duration and price stay strings as received.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * priceInfo is nullable, so a missing priceInfo key leaves it null.
 */
@Keep
data class FieldData(
    @SerializedName("category")
    val category: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("coverUrl")
    val coverUrl: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("priceInfo")
    val priceInfo : PriceInfo?,


    )
