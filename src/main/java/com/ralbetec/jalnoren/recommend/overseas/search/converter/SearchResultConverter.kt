/*
 * Turns search response beans into the flat BusinessBean lists that the result pages render.
 * buildVideoItems lays out one page of the video tab: an album block with a header, at most three
 * albums and a "more" entry, followed by a singles block whose header appears only on the first
 * page. toVideoAlbumBeans lists every album without that cap, and toPackageGameBeans maps package
 * entries one to one. Headers come from the video_offline_tab_title string array, index 1 for
 * albums and index 0 for singles, so that array needs at least two entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.converter

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchMediaBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.search.R

class SearchResultConverter {
    /**
     * Each topic becomes an album bean with a 1-based rank under the "SearchResult_Album_More"
     * area config, with no header and no cap.
     */
    fun toVideoAlbumBeans(bean: SearchMediaBean): List<BusinessBean> {
        val result = mutableListOf<BusinessBean>()
        result += bean.topicList.mapIndexed { index, item ->
            SearchResultVideoAlbumBean.fromSearchAlbum(
                item,
                index + 1,
                AreaConfig(
                    "SearchResult_Album_More",
                    "SearchResult_Album_More",
                ),
            )
        }
        return result
    }

    fun buildVideoItems(
        bean: SearchMediaBean,
        searchContent: String,
        pageIndex: Int,
    ): List<BusinessBean> {
        val result = mutableListOf<BusinessBean>()
        // The album block is built on every page whose response contains topics, not only on page
        // 0.
        if (bean.topicList.isNotEmpty()) {
            val albumTitles =
                BBModuleManager.getContext()
                    .resources
                    .getStringArray(R.array.video_offline_tab_title)
                    .toList()
            result += SearchResultAreaHeaderBean.create(albumTitles[1])
            // 合集
            val containMore = bean.topicList.size > 3
            // Caps albums at three. Five topics give a header, albums ranked 1 to 3 and a more
            // entry, while two topics give a header and two albums with no more entry.
            result +=
                bean.topicList
                    .subList(0, if (containMore) 3 else bean.topicList.size)
                    .mapIndexed { index, item ->
                        SearchResultVideoAlbumBean.fromSearchAlbum(
                            item,
                            index + 1,
                            AreaConfig(
                                "SearchResult",
                                "SearchResult",
                            ),
                        )
                    }

            // 更多
            if (containMore) {
                // Added only when the cap above cut topics off.
                result += SearchResultAreaMoreBean.create(searchContent)
            }
        }

        // 单品
        if (bean.mediaList.isNotEmpty()) {
            // Only page 0 gets the singles header; later pages add their items with no header.
            if (pageIndex == 0) {
                val episodeTitles =
                    BBModuleManager.getContext()
                        .resources
                        .getStringArray(R.array.video_offline_tab_title)
                        .toList()
                result += SearchResultAreaHeaderBean.create(episodeTitles[0])
            }

            // Ranks restart at 1 on every call, so they count within this page rather than across
            // pages.
            result +=
                bean.mediaList.mapIndexed { index, item ->
                    SearchResultVideoSingleBean.fromSearchVideo(item, index + 1)
                }
        }
        return result
    }

    fun toPackageGameBeans(
        bean: SearchPackageGameBean,
        searchMeaning: Boolean = false,
    ): List<BusinessBean> {
        val result = mutableListOf<BusinessBean>()
        // Unlike the video beans, these get a 0-based index; searchMeaning is passed to each item
        // unchanged and defaults to false.
        bean.packageList.forEachIndexed { index, packageBean ->
            result += SearchResultPackageGameBean.fromSearchItem(packageBean, index, searchMeaning)
        }
        return result
    }
}
