package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryVideoRepo

/**
 * 视频播放记录 区域类型转换器: the area shows the local play records of the app language, not the
 * server's items.
 */
class HistoryMediaConverter : BaseAreaConverter() {

    override suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        val areaConfig = AreaConfig.create(pageId, area)
        val records = HistoryVideoRepo().getAllByAppLanguage(areaConfig).getOrNull()
        // No records (or a failed read) leaves the area out of the page.
        if (records.isNullOrEmpty()) return emptyList()
        val list = mutableListOf<BusinessBean>()
        if (showHeader(area)) {
            list += AreaHeaderBean.create(areaConfig, area)
        }
        areaConfig.isNested = true
        list += NestBean(areaConfig, records)
        return list
    }

    /**
     * The server's items are not shown in this area.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? = null
}
