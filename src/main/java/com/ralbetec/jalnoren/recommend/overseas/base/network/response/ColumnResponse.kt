package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

/**
 * 数据
 */
@Keep
data class ColumnResponse(
    val  recordCount : String?,
    val layoutColumn : Int,
    val data: List<DataResponse>?,
) : BaseModel() {

}
