/*
 * Builds the header row above a search-result video area, drawn by SearchResultVideoAreaHeadProxy.
 * create wraps a title in a fixed "SearchResult" AreaConfig with an empty cover and position 0.
 * bindView does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultVideoAreaHeadProxy

class SearchResultAreaHeaderBean constructor(
    areaConfig: AreaConfig, title: String, cover: String, position: Int
) : BusinessBean(areaConfig, title, cover, position) {
    override fun getVhProxyClazz(): Class<*> {
        return SearchResultVideoAreaHeadProxy::class.java
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    /**
     * Identity is the title, so a header with a different title is treated as a different item.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchResultAreaHeaderBean) {
            false
        } else other.title == title
    }

    /**
     * Any two headers count as having equal content; a title difference is already caught by
     * areItemsTheSame.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is SearchResultAreaHeaderBean
    }

    companion object {
        fun create(title: String): SearchResultAreaHeaderBean {
            return SearchResultAreaHeaderBean(
                AreaConfig("SearchResult", "SearchResult"),
                title,
                "",
                0
            )
        }
    }
}
