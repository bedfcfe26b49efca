/*
 * Represents one search-history word as a list row drawn by SearchHistoryWordProxy. bindView is
 * empty, so clicks are not handled here. Rows are built through createItem because the constructor
 * is protected.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchHistoryWordProxy

class SearchHistoryBean protected constructor(
    areaConfig: AreaConfig,
    title: String,
    position: Int,
    isHot: Boolean
) : BusinessBean(areaConfig, title, "", position) {
    /**
     * Readable from outside but assignable only inside this class; createItem fills it from its
     * deleteModel argument.
     */
    var isHot = isHot
        private set

    override fun getVhProxyClazz(): Class<*> {
        return SearchHistoryWordProxy::class.java
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    /**
     * Identity is the area id only, so every history word in one area counts as the same item, and
     * differences show up only through areContentsTheSame.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryBean) {
            false
        } else areaConfig.areaId == other.areaConfig.areaId
    }

    /**
     * A word that moves position or toggles isHot reports changed content.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryBean) {
            false
        } else title == other.title
                && cover == other.cover
                && position == other.position
                && isHot == other.isHot
    }

    companion object {
        /**
         * One history word at its 1-based position; deleteModel shows the row's delete icon.
         */
        fun createItem(areaConfig: AreaConfig, word: String, position: Int, deleteModel: Boolean): SearchHistoryBean {
            return SearchHistoryBean(areaConfig, word, position, deleteModel)
        }
    }
}
