/*
 * Converts an AreaDataResponse into an AreaDataBean. Null strings become empty strings and null
 * lists become empty lists. The nested style, data items and area tabs are converted by their own
 * fromResponse mappers, so one call builds the whole area tree.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AreaDataResponse

data class AreaDataBean(
    val segmentation: Int,
    val moduleCode: String,
    val areaId: String,
    val cardId: String,
    val isFillData: Int,
    val isEmptyData: Int,
    val areaName: String,
    val isAreaTab: Int,
    val sortIndex: Int,
    val style: StyleBean,
    val data: List<DataBean>,
    val areaTabData: List<AreaTabDataBean>,
) : IBean() {
    companion object {
        /**
         * A missing data or areaTab list turns into an empty list, so callers can loop over either
         * one without a null check. The style is passed to StyleBean.fromResponse without any
         * check here.
         */
        fun fromResponse(areaRes: AreaDataResponse): AreaDataBean {
            return AreaDataBean(
                areaRes.segmentation,
                areaRes.moduleCode ?: "",
                areaRes.areaId ?: "",
                areaRes.cardId ?: "",
                areaRes.isFillData,
                areaRes.isEmptyData,
                areaRes.areaName ?: "",
                areaRes.isAreaTab,
                areaRes.sortIndex,
                StyleBean.fromResponse(areaRes.style),
                areaRes.data?.map { DataBean.fromDataResponse(it) } ?: emptyList(),
                areaRes.areaTab?.map { AreaTabDataBean.fromResponse(it) } ?: emptyList()
            )
        }
    }
}
