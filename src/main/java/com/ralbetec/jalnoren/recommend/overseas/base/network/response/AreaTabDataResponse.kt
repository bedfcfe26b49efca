/*
 * Gson model for one area tab; only the id is renamed, from the JSON key "areaTabID", and
 * sortIndex reads as 0 when missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AreaTabDataResponse(
    @SerializedName("areaTabID")
    val areaTabId: String?,
    val areaTabName: String?,
    val sortIndex: Int,
    val style: StyleResponse?,
    val data: List<DataResponse>?,
)
