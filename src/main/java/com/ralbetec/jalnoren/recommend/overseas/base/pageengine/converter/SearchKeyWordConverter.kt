/*
 * Builds search-keyword beans from an area's records. It keeps only "RouteInfo" records and never
 * reports the area's count as too low.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchKeyWordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class SearchKeyWordConverter : BaseAreaConverter() {

    /**
     * Answers false for every count, including zero or a negative value.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return false
    }

    /**
     * Only "RouteInfo" records become a SearchKeyWordBean; every other dataCode skips the when and
     * returns null below.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        when (data.dataCode) {
            "RouteInfo" -> return SearchKeyWordBean.fromDataBean(areaConfig, data, positionInArea)
        }
        return null
    }
}
