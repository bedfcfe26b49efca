package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * 区域样式
 */
@Keep
data class StyleResponse(
    @SerializedName("areaStyleID")
    val areaStyleId: Int,
    val headerShow: Int,
    val headerTitle: String?,
    val headerIco: String?,
    val headerMore: Int,
    val headerMoreTag: String?,
    @SerializedName("headerMoreID")
    val headerMoreId: String?,
    val rollType: Int,
    val layout: String?,
    val readCount: Int,
    val fieldData: StyleFieldDataResponse?,
) : BaseModel()
