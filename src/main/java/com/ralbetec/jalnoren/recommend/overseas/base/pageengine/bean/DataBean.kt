/*
 * Holds one content item for the page engine as an immutable, serializable value built from a
 * network DataResponse. The companion factory is the conversion point: it copies the numeric
 * fields as given and converts the nested field data through BusinessFieldDataBean's own factory.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.DataResponse

/**
 * As a data class, its equality and hashing cover all twelve properties. Java serialization
 * through IBean also requires BusinessFieldDataBean to be serializable.
 */
data class DataBean(
    val columnDataId: Int,
    val areaDataId: Int,
    val dataCode: String,
    val id: String,
    val markTag: String,
    val picUrl: String,
    val refDataCode: String,
    val refId: String,
    val sortIndex: Int,
    val title: String,
    val publicDate: Long,
    val fieldData: BusinessFieldDataBean
) : IBean() {
    companion object {
        /**
         * Builds a bean from a network response, using empty strings for missing text fields.
         */
        fun fromDataResponse(dataRes: DataResponse): DataBean {
            return DataBean(
                dataRes.columnDataId,
                dataRes.areaDataId,
                dataRes.dataCode ?: "",
                dataRes.id ?: "",
                dataRes.markTag ?: "",
                dataRes.picUrl ?: "",
                dataRes.refDataCode ?: "",
                dataRes.refId ?: "",
                dataRes.sortIndex,
                dataRes.title ?: "",
                dataRes.publicDate,
                BusinessFieldDataBean.fromResponse(dataRes.fieldData)
            )
        }
    }
}
