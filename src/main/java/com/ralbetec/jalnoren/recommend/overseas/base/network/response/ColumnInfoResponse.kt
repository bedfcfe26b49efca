package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel
import java.io.Serializable

/**
 * 栏目
 */
@Keep
data class ColumnInfoResponse(
    val columnID: String?,
    val columnName: String?,
    val dataValue: String?,
    val showType: Int,
    val normalIco: String?,
    val activelIco: String?,
    val layoutColumn : Int,
    val dataCode: String?,
    val id: String?,
    val sortIndex: Int , //排序字段
    val style: ColumnStyleResponse?
) : BaseModel(), Serializable {
}
