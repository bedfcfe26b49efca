package com.ralbetec.jalnoren.ad.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 应用市场上架包名配置数据
 * @property marketCode 市场ID
 * @property pkName 包名
 * @property marketPkCode 上架包的应用包名标识
 */
data class MarketPackageNameInfo(
    @SerializedName("MarketCode")
    val marketCode:String,
    @SerializedName("MarketPkCode")
    val marketPkCode:String,
    @SerializedName("PkName")
    val pkName:String
)
