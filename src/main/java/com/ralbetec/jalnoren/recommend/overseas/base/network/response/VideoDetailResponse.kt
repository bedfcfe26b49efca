package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * 视频专辑中的单个视频
 */
@Keep
data class VideoDetailResponse(
    @SerializedName(value = "id", alternate = ["videoID"])
    val id: Int,
    val name: String?,
    @SerializedName(value = "cover", alternate = ["img"])
    val cover: String?,
    val lang: String?,
    val defaultLang: String?,
    val mediaType: Int,
    val no: Int,
    // Whole seconds as text
    val playLen: String?,
    val price: Double,
    val priceInfo: PriceInfoResponse?,
) : BaseModel()
