package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.ifs.IDataConverter

/**
 * 区域类型转换器基类
 * Turns one page area into its rows: the area header (when the style shows one), then the items,
 * either as one nested row for the modules that scroll sideways or one row per item.
 */
abstract class BaseAreaConverter : IDataConverter {

    override suspend fun convertPage(pageId: String, area: AreaDataBean): List<BusinessBean> {
        return convertArea(pageId, area)
    }

    open suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        val areaConfig = AreaConfig.create(pageId, area)
        val items = mutableListOf<BusinessBean>()
        // Positions are 1-based and advance only when an item produced a bean.
        var positionInArea = 1
        area.data.forEach { data ->
            val bean = convertItem(data, areaConfig, positionInArea) ?: return@forEach
            items += bean
            positionInArea++
        }
        if (isBelowMinCount(items.size)) return emptyList()
        val list = mutableListOf<BusinessBean>()
        if (showHeader(area)) {
            list += AreaHeaderBean.create(areaConfig, area)
        }
        if (area.moduleCode in NESTED_MODULES) {
            areaConfig.isNested = true
            list += NestBean(areaConfig, items)
        } else {
            list += items
        }
        return list
    }

    /**
     * One data item of the area as a bean, or null when the area does not show its data code.
     */
    abstract suspend fun convertItem(data: DataBean, areaConfig: AreaConfig, positionInArea: Int): BusinessBean?

    /**
     * An area with fewer items than its module needs is left out of the page.
     */
    open fun isBelowMinCount(count: Int): Boolean {
        return count < 1
    }

    /**
     * headerShow 0 hides the area title.
     */
    protected fun showHeader(area: AreaDataBean): Boolean {
        return area.style.headerShow != 0
    }

    companion object {
        /**
         * The modules whose items NestBean lays out in one nested row.
         */
        private val NESTED_MODULES = setOf(
            "Audio_Album", "Scene3", "SearchHistory", "Immerse_Promote", "Media_HotSet",
            "History_Program", "Recommend_Irregular", "Card_Gif", "History_Media", "Scene",
            "Media_RoleScene", "BabyMiniProgram", "SearchKeyword", "Promote",
            "Audio_Album_Recommend", "Media_Album"
        )
    }
}
