package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View

class SearchHistoryHeaderBean protected constructor() : BusinessBean() {
    /**
     * count and isExpanded are always 0 and false here. isExpanded takes no part in the content
     * comparison.
     */
    val count = 0
    val isExpanded = false
    override fun getVhProxyClazz(): Class<*> {
        return null
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    /**
     * Headers match as the same item whenever their area codes match.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryHeaderBean) {
            false
        } else areaConfig.areaId == other.areaConfig.areaId
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return if (other !is SearchHistoryHeaderBean) {
            false
        } else title == other.title
        && cover == other.cover
        && count == other.count
    }

    companion object
}
