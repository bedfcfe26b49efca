package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * 配置字段信息
 */
@Keep
data class BusinessFieldDataResponse(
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
    val playCount: String?,
    val refPrice: Double,
    val price: Double,
    val vipPrice: Double,
    val priceInfo: PriceInfoResponse?,

    @SerializedName("mediaPriceInfo")
    val mediaPriceInfo: PriceInfoResponse?,

    @SerializedName("appID")
    val appId: String?,
    val pagePath: String?,
    val isVerified: String?,

    @SerializedName("orignID")
    val originId: String?,
    val customTag: String?,
    val albumMark: String?,
    val direction: String?,
    val roundedLogo: String?,

    @SerializedName("mediaID")
    val mediaId: String?,

    @SerializedName("audioID")
    val audioId: String?,
    val bgPic: String?,
    val sceneType: String?,
    val morningCallGifImg: String?,
    val sleepGifImg: String?,

    @SerializedName("programID")
    val programId: String?,

    @SerializedName("albumID")
    val albumId: String?,
    val publishType: String?,
    val logo: String?,
    val bgColor: String?,

    @SerializedName(value = "name", alternate = ["audioName"])
    val name: String?,
    val isHot: String?,
    val promotionTitle: String?,
    val promotionSubTitle: String?,
    val initPlayLang: String?,
    val cardGifUrl: String?,
    val cardImgUrl:String?,
    val showDataSwitch:Boolean,

    //视频地址
    val videoUrl:String?,

    val tags:String?,

    val star:String?,

    val comment:String?,

    @SerializedName("shareID")
    val shareId: String?,
    @SerializedName("packageID")
    var packageId: String?,
    val packageIdent: String?,
    val title: String?,

    val verticalDefaultUrl: String?,
    val horizontalDefaultUrl: String?,
    val appIconDefaultUrl: String?,
    val lang: String?,

    @SerializedName("packageScence")
    val packageScene: String?,
) : BaseModel()
