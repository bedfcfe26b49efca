package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchPackageGameResponse

/**
 * Search result of package games, in the server's order. A null list becomes an empty one.
 */
data class SearchPackageGameBean(
    val packageList: List<SearchPackageGameItemBean>,
) {
    companion object {
        fun fromSearchPackageGameResponse(res: SearchPackageGameResponse) = SearchPackageGameBean(
            res.packageList?.map { SearchPackageGameItemBean.fromResponse(it) } ?: listOf()
        )
    }
}
