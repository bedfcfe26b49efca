/*
 * Holds one style field's data as parsed from JSON with Gson, mixing app, media, pricing and
 * layout attributes in one flat model; most counts and flags arrive as nullable strings, while a
 * few numeric values are primitives.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

@Keep
data class StyleFieldDataResponse(
    val mediaCount: String?,
    val audioCount: String?,
    val publishDate: Long,
    val appKey: String?,
    val appDescription: String?,
    val sourceType: Int,
    val userCount: Int,
    val appType: Int,
    val albumName: String?,
    val isShowClose: String?,
    @SerializedName("hasComfirmDialog")
    val hasConfirmDialog: String?,
    val isGotoDetail: String?,
    val coverUrl: String?,
    val markTag: String?,
    val diggCount: String?,
    val sDiggCount: String?,
    val subTitle: String?,
    val isComplete: String?,
    val duration: String?,
    val contentUrl: String?,
    val packageName: String?,
    val extPackageName: String?,
    val fileSize: String?,
    val downloadUrl: String?,
    val description: String?,
    val playCount: Int,
    val price: Double,
    val vipPrice: Double,
    val priceInfo: PriceInfoResponse?,
    @SerializedName("appID")
    val appId: String?,
    val pagePath: String?,
    val isVerified: String?,
    @SerializedName("orignID")
    val originId: String?,
    val desc: String?,
    val tag: String?,
    val type: String?,
    @SerializedName("isShowTitle")
    val isShowItemTitle: Boolean?,
    val outlineWidth: String?,
    val outlineHeight: String?,
    val noBottomMargin: String?,//底部无间隙
    val noTopMargin: String?,//顶部无间隙
    val maskOpacity: Float,//蒙层遮罩
    val colorValue: String?,
    val bgColor: String?,
    val showCount: Int,//展示个数
    val bgImg: String?,
    val leftBtnImg: String?,
    val rightBtnImg: String?,
    ) : BaseModel()
