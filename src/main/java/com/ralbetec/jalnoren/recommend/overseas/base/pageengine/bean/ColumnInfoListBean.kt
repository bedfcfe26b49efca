/*
 * Builds the whole column list from its response, converting each column and age group entry with
 * that type's own fromResponse.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnInfoListResponse

/**栏目整体列表类  */
data class ColumnInfoListBean(
    val indexColumnInfoList: List<ColumnInfoBean>,
    val ageGroupList: List<AgeGroupBean>
) {
    companion object {

        fun fromResponse(res: ColumnInfoListResponse): ColumnInfoListBean {
            // A null list in the response becomes an empty list, so callers never receive null for
            // either field.
            return ColumnInfoListBean(
                indexColumnInfoList = res.indexColumnInfoList?.map {
                    ColumnInfoBean.fromResponse(it)
                } ?: emptyList(),
                ageGroupList = res.ageGroupList?.map { AgeGroupBean.fromResponse(it) }
                    ?: emptyList()
            )
        }
    }
}
