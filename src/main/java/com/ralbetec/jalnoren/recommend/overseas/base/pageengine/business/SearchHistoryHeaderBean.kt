/*
 * Models the single header row of a search-history area, drawn by SearchHistoryHeaderProxy, with
 * the area's title and an empty cover. createHeader is the only way to build it, because the
 * constructor is protected, and bindView does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchHistoryHeaderProxy

class SearchHistoryHeaderBean protected constructor(areaConfig: AreaConfig) :
    BusinessBean(areaConfig, areaConfig.title, "") {
    /**
     * Both values are constants: count is always 0 and isExpanded is always false.
     */
    val count = 0
    val isExpanded = false
    override fun getVhProxyClazz(): Class<*> {
        return SearchHistoryHeaderProxy::class.java
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    /**
     * There is one header per area, since identity is the area id.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryHeaderBean) {
            false
        } else areaConfig.areaId == other.areaConfig.areaId
    }

    /**
     * Because count is 0 on every instance, only a change in title or cover can make the contents
     * differ.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryHeaderBean) {
            false
        } else title == other.title
        && cover == other.cover
        && count == other.count
    }

    companion object {
        /**
         * The header row of the search-history area.
         */
        fun createHeader(areaConfig: AreaConfig): SearchHistoryHeaderBean {
            return SearchHistoryHeaderBean(areaConfig)
        }
    }
}
