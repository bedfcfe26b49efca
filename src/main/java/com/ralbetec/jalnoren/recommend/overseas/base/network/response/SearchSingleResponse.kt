package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * @Description  搜索-单曲
 */
@Keep
data class SearchSingleResponse constructor(
    val mediaID: Int,
    val mediaType: Int,
    val name: String?,
    val img: String?,
    // 所属专辑
    val topicID: Int,
    val topicName: String?,
    // refPrice-外层 既是单曲的价格属性    content中的price为专辑的价格属性
    @SerializedName("refPrice")
    val price: Double,
    @SerializedName("mediaPriceInfo")
    val priceInfo: PriceInfoResponse?,
    @SerializedName("price")
    val albumPrice: Double,
    @SerializedName("priceInfo")
    val albumPriceInfo: PriceInfoResponse?
) : BaseModel() {

}
