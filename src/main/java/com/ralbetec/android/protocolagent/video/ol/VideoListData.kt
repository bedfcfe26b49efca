/*
 * Describes one page of an album's video list, as returned by fetchAlbumMediaList and
 * fetchAlbumMediaListXXTea, together with the album's price and album details.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * dataList and mediaPriceInfo read the JSON keys albumMediaData and albumPriceInfo. recordCount is
 * typed String, while pageIndex, pageSize and pageCount are Int.
 */
@Keep
data class VideoListData(
    /** 页码 */
    @SerializedName("pageIndex")
    val pageIndex: Int,
    /** page size */
    @SerializedName("pageSize")
    val pageSize: Int,
    /** page count */
    @SerializedName("pageCount")
    val pageCount: Int,
    /** 是否有下一页  true/false */
    @SerializedName("isNext")
    val isNext: Boolean,
    /** recordCount 视频总数量 */
    @SerializedName("recordCount")
    val recordCount: String,
    /** 视频相关详情 */
    @SerializedName("albumMediaData")
    val dataList: List<MediaInfoV2>?,
    /** 专辑视频的价格信息 */
    @SerializedName("albumPriceInfo")
    val mediaPriceInfo: PriceInfo?,
    /** 专辑相关信息 */
    @SerializedName("albumInfo")
    val albumInfo: AlbumInfo?
)
