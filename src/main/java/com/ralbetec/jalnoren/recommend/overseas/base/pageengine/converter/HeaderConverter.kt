/*
 * Produces the header area as exactly one image bean. The bean is built from the area itself, not
 * from its data entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ImageBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class HeaderConverter : BaseAreaConverter() {
    /**
     * The area's data entries are ignored. The result is always one ImageBean at position 1.
     */
    override suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        val list = mutableListOf<BusinessBean>()
        val areaConfig = AreaConfig.create(pageId, area)
        list += ImageBean.create(areaConfig, area, 1)
        return list
    }

    /**
     * Returns null because the output comes entirely from convertArea.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? = null
}
