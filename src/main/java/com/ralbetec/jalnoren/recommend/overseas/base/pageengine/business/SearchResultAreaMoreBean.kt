/*
 * Models the "more" row under search-result video results, drawn by
 * SearchResultVideoAreaMoreProxy. The row holds the search term. bindView opens the /more/main
 * page through PageRouter, passing that term and a fixed data code. create uses a fixed
 * "SearchResult" AreaConfig, an empty title and cover, and position 0.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultVideoAreaMoreProxy

class SearchResultAreaMoreBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    private val searchName: String
) : BusinessBean(areaConfig, title, cover, position) {


    override fun getVhProxyClazz(): Class<*> {
        return SearchResultVideoAreaMoreProxy::class.java
    }

    /**
     * The bundle carries data_code "SearchAlbum", area_name set to the search term, and a title
     * taken from the second entry of the video_offline_tab_title string array. If that array has
     * fewer than two entries, the [1] lookup throws IndexOutOfBoundsException.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        PageRouter.buildPostcard("/more/main")
            .with(
                bundleOf(
                    Pair("data_code","SearchAlbum"),
                    Pair(
                        "title", context.resources.getStringArray(
                            R.array.video_offline_tab_title
                        ).toList()[1]
                    ),
                    Pair("area_name", searchName)
                )
            ).navigation(context)
    }

    /**
     * Any two rows of this type count as the same item, whatever their search terms.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is SearchResultAreaMoreBean
    }

    /**
     * Content differs only when the search term differs, because title, cover and position are
     * fixed by create.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is SearchResultAreaMoreBean
        && searchName == other.searchName
    }

    companion object {
        fun create(searchName: String): SearchResultAreaMoreBean {
            return SearchResultAreaMoreBean(
                AreaConfig("SearchResult", "SearchResult"),
                "",
                "",
                0,
                searchName
            )
        }
    }
}
