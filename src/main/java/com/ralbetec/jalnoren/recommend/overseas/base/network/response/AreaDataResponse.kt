/*
 * Describes one display area with its module code, ids, name, sort index, style, data items and
 * tab entries. Gson maps the JSON keys areaID and cardID onto areaId and cardId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * segmentation, isFillData and isEmptyData are Int codes rather than booleans, and the meaning of
 * each value is noted beside the field.
 */
@Keep
data class AreaDataResponse(
    val segmentation: Int, // 0-非tab 1-tab
    val moduleCode: String?,
    @SerializedName("areaID")
    val areaId: String?,
    @SerializedName("cardID")
    val cardId: String?,
    val isFillData: Int, // 0.内容不足3个UI填充位占位 1.不进行UI填充占位
    val isEmptyData: Int, // 0.随行动态场景 1.随行静态场景和定制静态场景
    val areaName: String?,
    val isAreaTab: Int,
    val sortIndex: Int,
    val style: StyleResponse?,
    val data: List<DataResponse>?,
    val areaTab: List<AreaTabDataResponse>?,
) : BaseModel()
