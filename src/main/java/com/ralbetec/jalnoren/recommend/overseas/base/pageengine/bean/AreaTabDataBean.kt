/*
 * Maps one AreaTabDataResponse into an AreaTabDataBean. A null id or name becomes an empty string,
 * and the style and each data item are converted with the StyleBean and DataBean mappers.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AreaTabDataResponse

data class AreaTabDataBean(
    val areaTabId: String,
    val areaTabName: String,
    val sortIndex: Int,
    val style: StyleBean,
    val data: List<DataBean>,
) {
    companion object {
        /**
         * A null data list becomes an empty list, so a tab with no items still gives a usable
         * bean.
         */
        fun fromResponse(dataRes: AreaTabDataResponse): AreaTabDataBean {
            return AreaTabDataBean(
                dataRes.areaTabId ?: "",
                dataRes.areaTabName ?: "",
                dataRes.sortIndex,
                StyleBean.fromResponse(dataRes.style),
                dataRes.data?.map { DataBean.fromDataResponse(it) } ?: emptyList()
            )
        }
    }
}
