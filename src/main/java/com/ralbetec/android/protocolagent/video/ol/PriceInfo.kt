/*
 * Carries price data for either a single video or a whole album. The alternate key lets Gson fill
 * mediaPriceID from albumPriceID, so one type parses both MediaInfoV2.mediaPriceInfo and
 * VideoListData.mediaPriceInfo.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PriceInfo(
    /** 视频或专辑价格ID */
    @SerializedName(value = "mediaPriceID", alternate = ["albumPriceID"])
    val mediaPriceID: Int,
    /** 开始时间 */
    @SerializedName("beginTime")
    val beginTime: Long,
    /** 结束时间 */
    @SerializedName("endTime")
    val endTime: Long,
    /** 收费类型 */
    @SerializedName("priceType")
    val priceType: Int,
    /** 视频或专辑价格 */
    @SerializedName("price")
    val price: Double,
    /** 折扣价 */
    @SerializedName("discount")
    val discount: Double
)
