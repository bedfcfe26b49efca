/*
 * Converts a search response into a page-engine bean whose result list is never null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchMiniProgramResponse

data class SearchMiniProgramBean(
    val babyMiniProgramList: List<SearchMiniProgramItemBean>,
) {
    companion object {
        fun fromResponse(res: SearchMiniProgramResponse): SearchMiniProgramBean {
            // Each item is mapped in order through SearchMiniProgramItemBean.fromResponse. A
            // missing list gives an empty list, so callers need no null check.
            return SearchMiniProgramBean(res.babyMiniProgramList?.map {
                SearchMiniProgramItemBean.fromResponse(it)
            } ?: listOf())
        }
    }
}
