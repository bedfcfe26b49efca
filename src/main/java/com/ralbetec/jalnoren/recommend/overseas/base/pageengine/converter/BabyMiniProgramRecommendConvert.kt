/*
 * Builds a recommendation area whose items come from AlgorithmRecommendImpl rather than from the
 * area's own data. It optionally prepends a header and caps the list at the style's readCount.
 * convertItem always returns null, so per-item conversion plays no part.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.AlgorithmRecommendImpl
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class BabyMiniProgramRecommendConvert : BaseAreaConverter() {
    override suspend fun convertItem(data: DataBean, areaConfig: AreaConfig, positionInArea: Int): BusinessBean? {
        return null
    }

    override suspend fun convertArea(
        componentType: String,
        areaDataBean: AreaDataBean
    ): List<BusinessBean> {
        val style = areaDataBean.style
        // A missing style, or a readCount of zero or less, drops the area before any config or
        // algorithm work is done.
        if (style == null || style.readCount <= 0) {
            return emptyList()
        }
        val result = mutableListOf<BusinessBean>()
        val areaConfig: AreaConfig
        val recommendList: List<BusinessBean>
        try {
            areaConfig = AreaConfig.create(componentType, areaDataBean)
            // Results that are not BusinessBean are discarded, and a null result becomes an empty
            // list. Any exception here drops the whole area.
            recommendList = AlgorithmRecommendImpl.assembleDataByAlgorithm(areaConfig)?.filterIsInstance<BusinessBean>() ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
        try {
            // With no recommendations, no header is added either.
            if (recommendList.isNotEmpty()) {
                if (showHeader(areaDataBean)) {
                    result.add(AreaHeaderBean.create(areaConfig, areaDataBean))
                }
                // With readCount 4 and 10 recommendations, the result is the optional header plus
                // the first 4 beans. subList is a view backed by recommendList.
                val finalList = if (recommendList.size > style.readCount) {
                    recommendList.subList(0, style.readCount)
                } else {
                    recommendList
                }
                result.addAll(finalList)
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }
}
