package com.ralbetec.jalnoren.ad.core.bean

/**
 * 自媒体应用信息数据
 * @property packageData 包名对照表
 * @property productID 产品ID
 * @property appProductID 应用标识ID
 * @property clientTag 客户标记
 * @property description 区域描述
 * @property verticalPic 竖版海报资源
 * @property wordlessVerticalPic 竖版海报资源(不带应用名及介绍文字海报)
 * @property advertisingPic	应用信息视频缩略图
 */
data class SelfMediaAppInfo(
    val appID:Int,
    val productID:Int,
    val appProductID:Int,
    val appName:String,
    val packageNameKey:String,
    val clientTag:String,
    val logoUrl:String,
    val landscapePic:String,
    val landscapeMinPic:String,
    val description:String,
    val verticalPic:String,
    val wordlessVerticalPic:String,
    val advertisingPic:String,
    val appLangs:String,
    val unPublishedMarkets:String,
    val marketPackageNameData:String,
    val packageData:String,
    val marketSilentData:String,
    var marketDirectData:String,
    var marketUpdateData:String
)
