package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 互动异形区域类型转换器：PackageGameBean picks the row layout from the module code.
 */
class InteractionIrregularVerticalImageConverter : BaseAreaConverter() {

    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        // Only PackageData items become beans; every other data code yields null.
        return when (data.dataCode) {
            "PackageData" -> PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            else -> null
        }
    }
}
