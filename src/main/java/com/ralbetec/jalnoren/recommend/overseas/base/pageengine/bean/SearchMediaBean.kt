package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchMediaResponse

/**
 * Search result of videos: the matching albums (topics) and single videos. A null list becomes
 * an empty one.
 */
data class SearchMediaBean(
    val topicList: List<SearchAlbumBean>,
    val mediaList: List<SearchSingleBean>,
) {
    companion object {
        fun fromSearchMediaResponse(res: SearchMediaResponse) = SearchMediaBean(
            res.topicList?.map { SearchAlbumBean.fromResponse(it) } ?: listOf(),
            res.mediaList?.map { SearchSingleBean.fromResponse(it) } ?: listOf()
        )
    }
}
