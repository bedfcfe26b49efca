package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnInfoResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnStyleResponse

/**栏目列表类  */
data class ColumnInfoBean(
    val columnID: String,
    val columnNameShow: String, //栏目展示名称，优先取style中的title字段
    val columnName: String,
    val dataValue: String,
    val showType: Int,
    val normalIco: String,
    val activelIco: String,
    val layoutColumn: Int,
    val dataCode: String,
    val id: String,
    val sortIndex: Int,
    val activateDynamicIcon: String,
    val pageColorStyleBean: PageColorStyleBean
) {
    companion object {

        /**
         * When a style is present, every shown field comes from it, even blank ones, because
         * ColumnStyleBean fills its nulls with "" or 0; only a layoutColumn of 0 becomes 1. The
         * response's own values are used only when style is null.
         */
        fun fromResponse(res: ColumnInfoResponse): ColumnInfoBean {
            val columnStyle: ColumnStyleResponse? = res.style
            var columnStyleBean: ColumnStyleBean? = null
            columnStyle?.let {
                columnStyleBean = ColumnStyleBean.fromResponse(columnStyle)
            }
            //字段cover
            val dataValue = columnStyleBean?.dataValue ?: res.dataValue ?: ""
            // With a style present, its dataValue is never null, so an empty style value hides
            // res.dataValue. The parsed result goes straight to withDefaults.
            val styleData = GsonUtils.fromJson(dataValue, PageColorStyleBean::class.java)
            val pageColorStyleBean = PageColorStyleBean.withDefaults(styleData)


            return ColumnInfoBean(
                columnID = res.columnID ?: "",
                columnNameShow = if (columnStyle != null) {
                    columnStyleBean?.title ?: ""
                } else {
                    res.columnName ?: ""
                },
                columnName = res.columnName ?: "",
                dataValue = dataValue,
                showType = if (columnStyle != null) {
                    columnStyleBean?.showType ?: 0
                } else {
                    res.showType ?: 0
                },
                normalIco = if (columnStyle != null) {
                    columnStyleBean?.normalIco ?: ""
                } else {
                    res.normalIco ?: "" },
                activelIco = if (columnStyle != null) {
                    columnStyleBean?.activelIco ?: ""
                } else {
                    res.activelIco ?: ""
                },
                layoutColumn = if (columnStyle != null) {
                    // A missing layoutColumn arrives as 0 (ColumnStyleBean and the response both
                    // hold a plain Int), so 0 falls back to 1 as well.
                    columnStyleBean?.layoutColumn?.takeIf { it > 0 } ?: 1
                } else {
                    res.layoutColumn.takeIf { it > 0 } ?: 1
                },
                dataCode = res.dataCode ?: "",
                id = res.id ?: "",
                sortIndex = res.sortIndex,
                activateDynamicIcon = pageColorStyleBean.activateDynamicIcon ?: "",

                pageColorStyleBean = pageColorStyleBean
            )
        }
    }
}
