/*
 * Converts a ColumnResponse into a ColumnBean that holds the record count as text, the column
 * count and the mapped data items.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnResponse

data class ColumnBean(
    val recordCount: String,
    val layoutColumn: Int,
    val data: List<DataBean>,
) {
    companion object {
        /**
         * A null recordCount becomes an empty string and a null data list becomes empty, while
         * layoutColumn is copied unchanged.
         */
        fun fromResponse(res: ColumnResponse): ColumnBean {
            return ColumnBean(
                res.recordCount ?: "",
                res.layoutColumn,
                res.data?.map { DataBean.fromDataResponse(it) } ?: emptyList()
            )
        }
    }
}
