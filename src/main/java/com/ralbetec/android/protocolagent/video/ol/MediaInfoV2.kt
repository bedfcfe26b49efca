/*
 * Holds one video entry of an album as Gson parses it from a JSON object whose keys match the
 * property names. Lists of these entries arrive in VideoListData.dataList, and a video's own price
 * details sit in a nested PriceInfo.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only mediaPriceInfo is declared nullable. Gson fills fields by reflection, though, so a key
 * missing from the JSON can still leave a non-null property holding null or zero.
 */
@Keep
data class MediaInfoV2(
    @SerializedName("albumMediaID")
    val albumMediaID: Long,//albumMediaID 专辑内视频id

    @SerializedName("mediaID")
    val mediaID: Int,// MediaID 视频id

    @SerializedName("name")
    val name: String,//name 视频名称

    @SerializedName("subTitle")
    val subTitle: String,//subTitle 字幕

    @SerializedName("sortIndex")
    val sortIndex: Int,//排序序号

    @SerializedName("coverUrl")
    val coverUrl: String,//视频封面

    @SerializedName("publishType")
    val publishType: Int,//publishType 发布类型

    @SerializedName("markTag")
    val markTag: String,

    @SerializedName("mediaPrice")
    val mediaPrice: Double,//mediaPrice 价格

    @SerializedName("clientTag")
    val clientTag: String,//clientTag 客户端mark标签

    @SerializedName("mediaPriceInfo")
    val mediaPriceInfo: PriceInfo?, //单视频价格的详情


    @SerializedName("screenType")
    val screenType: Int,//屏幕类型

    @SerializedName("coverListUrl")
    val coverListUrl: String,//视频列表封面
)
