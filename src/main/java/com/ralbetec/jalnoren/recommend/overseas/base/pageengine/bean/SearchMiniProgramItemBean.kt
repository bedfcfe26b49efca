/*
 * Holds one search result for the page engine, with non-null text fields built from
 * SearchMiniProgramItemResponse.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchMiniProgramItemResponse

data class SearchMiniProgramItemBean(
    val programID: String,
    val programName: String,
    val direction: String,
    val logo: String,
    val markTag: String,
    val priceInfo: PriceInfoBean?,
) {
    companion object {
        /**
         * Each null string becomes "", so a missing markTag reads as an empty tag. appID,
         * roundedLogo and description are not copied. priceInfo goes to PriceInfoBean.fromResponse
         * even when null, and the field stays nullable.
         */
        fun fromResponse(res: SearchMiniProgramItemResponse): SearchMiniProgramItemBean {
            return SearchMiniProgramItemBean(
                res.programID ?: "",
                res.programName ?: "",
                res.direction ?: "",
                res.logo ?: "",
                res.markTag ?: "",
                PriceInfoBean.fromResponse(res.priceInfo),
            )
        }
    }
}
