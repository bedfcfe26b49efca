/*
 * Models one recommended package with its id, identifier, title, default image URLs, language,
 * scene, description and price info. Gson's @SerializedName maps the JSON keys packageID,
 * packageName and packageScence onto packageId, title and packageScene; the other fields match by
 * name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

@Keep
data class AlgorithmRecommendResponse(
    @SerializedName("packageID")
    var packageId: String?,
    val packageIdent: String?,
    @SerializedName("packageName")
    val title: String?,
    val verticalDefaultUrl: String?,
    val horizontalDefaultUrl: String?,
    val lang: String?,
    @SerializedName("packageScence")
    val packageScene: String?,
    val description: String?,
    val priceInfo: PriceInfoResponse?,
) : BaseModel()
