/*
 * Uses the same mapping as InteractionIrregularSquareImageConverter: only PackageData items become
 * PackageGameBean, and every other code yields null; isBelowMinCount is inherited unchanged.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class InteractionIrregularVerticalImageConverter : BaseAreaConverter(){

    override suspend fun convertItem(
        data: DataBean,
        areaConfig: AreaConfig,
        positionInArea: Int
    ): BusinessBean? {
        return when(data.dataCode){
            "PackageData" -> {
                //游戏包
                PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            }
            else -> {
                // Non-package codes are not converted and produce null.
                null
            }
        }
    }

}
