package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

/**
 * 样式
 */
@Keep
data class ColumnStyleResponse(
    val columnStyleID: Int,
    val styleName: String?,
    val title: String?,
    val normalIco: String?,
    val activelIco: String?,
    val layoutColumn : Int,
    val showType: Int,
    val dataValue: String?,
) : BaseModel() {
}
