/*
 * Describes one media entry of Data.dataList as Gson parses it, with keys set by SerializedName
 * and nested details in FieldData.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * publicDate is read as a Long and sortIndex as an Int, while the id fields stay strings.
 */
@Keep
data class MediaInfo(
    @SerializedName("areaDataID")
    val areaDataID: Int,
    @SerializedName("dataCode")
    val dataCode: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("refDataCode")
    val refDataCode: String,
    @SerializedName("refID")
    val refID: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("markTag")
    val markTag: String,
    @SerializedName("dotTag")
    val dotTag: String,
    @SerializedName("sortIndex")
    val sortIndex: Int,
    @SerializedName("publicDate")
    val publicDate: Long,
    @SerializedName("fieldData")
    val fieldData: FieldData,


    )
