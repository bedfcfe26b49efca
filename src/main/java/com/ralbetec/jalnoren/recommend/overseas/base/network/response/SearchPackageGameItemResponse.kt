package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * @Description  搜索-大包-游戏
 */
@Keep
data class SearchPackageGameItemResponse constructor(
    @SerializedName("packageID")
    var packageId: String?,
    val packageIdent: String?,
    val verticalDefaultUrl: String?,
    val horizontalDefaultUrl: String?,
    val appIconDefaultUrl: String?,
    @SerializedName("packageName")
    val title: String?,
    val lang: String?,
    @SerializedName("packageScence")
    val packageScene: String?,
    // 简介
    val description: String?,
    // 标签
    val markTag: String?,
    val priceInfo: PriceInfoResponse?,
) : BaseModel() {

}
