/*
 * Gson fills this immutable record from one JSON item in ColumnResponse's data list, mapping keys
 * such as "columnDataID" and "refID" onto differently cased Kotlin names.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataResponse(
    @SerializedName("columnDataID")
    val columnDataId: Int,
    @SerializedName("areaDataID")
    val areaDataId: Int,
    val dataCode: String?,
    val id: String?,
    val markTag: String?,
    val picUrl: String?,
    val refDataCode: String?,
    @SerializedName("refID")
    val refId: String?,
    val sortIndex: Int,
    val title: String?,
    val publicDate: Long,
    val fieldData: BusinessFieldDataResponse?,
)
