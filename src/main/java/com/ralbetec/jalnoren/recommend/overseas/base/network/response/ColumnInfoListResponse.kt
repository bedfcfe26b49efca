package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

/**
 * 栏目信息列表响应
 */
@Keep
data class ColumnInfoListResponse(
    /**
     * 栏目信息列表
     */
    val indexColumnInfoList: List<ColumnInfoResponse>?,
    /**
     * 年龄段列表
     */
    val ageGroupList: List<AgeGroupResponse>?
) : BaseModel()
