/*
 * Converts package comment area items, accepting only the PackageData code and turning it into a
 * package game bean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 包点评 区域类型转换器
 */
class PackageCommentConverter : BaseAreaConverter() {

    /**
     * Any data code other than PackageData, including one that differs only in letter case,
     * returns null, so this converter yields only package game beans.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        if (data.dataCode == "PackageData") {
            return PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
        }
        return null
    }
}
