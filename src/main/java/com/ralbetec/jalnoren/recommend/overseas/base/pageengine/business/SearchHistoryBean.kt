package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View

class SearchHistoryBean protected constructor() : BusinessBean() {
    var isHot = false
        private set

    /**
     * No proxy class is given, so this bean supplies no view holder of its own.
     */
    override fun getVhProxyClazz(): Class<*> {
        return null
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    /**
     * All entries in the same area count as the same item. Only areContentsTheSame decides whether
     * they rebind.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryBean) {
            false
        } else areaConfig.areaId == other.areaConfig.areaId
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryBean) {
            false
        } else title == other.title
                && cover == other.cover
                && position == other.position
                && isHot == other.isHot
    }

    companion object
}
