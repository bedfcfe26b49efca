package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * Model for the response of album
 */
@Keep
data class SearchAlbumResponse(
    val albumID: Int,
    val name: String?,
    val subTitle: String?,
    val img: String?,
    val videoCount: Int,
    val isComplete: Int,
    val type: Int,
    @SerializedName("price")
    val price: Double,// 售价
    @SerializedName("priceInfo")
    val priceInfo: PriceInfoResponse? // 价格信息
) : BaseModel()
