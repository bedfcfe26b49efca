package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * @Description  搜索-大包-相关数据包游戏
 */
@Keep
data class SearchPackageGameResponse constructor(
    @SerializedName(value = "packageList",alternate = ["dataList"])
    val packageList: List<SearchPackageGameItemResponse>?,
) : BaseModel() {}
