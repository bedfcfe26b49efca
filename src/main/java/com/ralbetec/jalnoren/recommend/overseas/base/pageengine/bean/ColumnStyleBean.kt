/*
 * Holds a column's style, built from its response with each null field, or a null response,
 * replaced by an empty string or 0; ColumnInfoBean.fromResponse then takes these values over the
 * column's own.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnStyleResponse

/**栏目样式*/
data class ColumnStyleBean(
    val columnStyleID: Int,
    val styleName: String,
    val title: String,
    val normalIco: String,
    val dataValue: String,
    val showType: Int,
    val activelIco: String,
    val layoutColumn: Int
){
    companion object{
        fun fromResponse(res: ColumnStyleResponse?): ColumnStyleBean {
            // A layoutColumn of 0 here is later turned into 1 by ColumnInfoBean.fromResponse.
            return ColumnStyleBean(
                columnStyleID = res?.columnStyleID ?: 0,
                styleName = res?.styleName ?: "",
                title = res?.title ?: "",
                normalIco = res?.normalIco ?: "",
                dataValue = res?.dataValue ?: "",
                showType = res?.showType ?: 0,
                activelIco = res?.activelIco ?: "",
                layoutColumn = res?.layoutColumn ?: 0
            )
        }
    }
}
