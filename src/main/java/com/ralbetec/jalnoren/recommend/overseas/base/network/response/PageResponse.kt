package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.mvp.BaseModel

/**
 * Model for the response of page
 */
@Keep
data class PageResponse(
    @SerializedName("pageID")
    val pageId: String?,
    val areaCount: Int,
    val abGroupNo: String?,
    val areaData: List<AreaDataResponse>?
) : BaseModel()
