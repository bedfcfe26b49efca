package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * 视频专辑详情（分页）
 */
@Keep
data class VideoAlbumDetailPageResponse(
    val name: String?,
    @SerializedName(value = "cover", alternate = ["img"])
    val cover: String?,
    @SerializedName(value = "info", alternate = ["subTitle"])
    val info: String?,
    val isComplete: Int,
    val mediaCount: Int,
    val pageIndex: Int,
    val sortType: Int,
    val price: Double,
    val priceInfo: PriceInfoResponse?,
    @SerializedName(value = "list", alternate = ["videos"])
    val list: List<VideoDetailResponse>?,
) : BaseModel()
