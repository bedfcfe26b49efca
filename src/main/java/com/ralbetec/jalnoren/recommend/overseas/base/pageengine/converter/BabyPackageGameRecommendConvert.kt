/*
 * Builds a recommendation area from an algorithm's results instead of from the area's own data
 * entries. It creates an AreaConfig and asks AlgorithmRecommendImpl for items, keeping only
 * BusinessBean results. It adds a header when showHeader allows, then caps the list at
 * style.readCount. Any exception at either stage gives an empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.AlgorithmRecommendImpl
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class BabyPackageGameRecommendConvert : BaseAreaConverter() {
    override suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        // A missing style or readCount, or a readCount of 0 or less, means nothing is shown.
        if (area.style?.readCount ?: 0 <= 0) return emptyList()

        val list = mutableListOf<BusinessBean>()
        // Assigned inside the try below. The catch returns, so the value is definitely set when
        // used later.
        val areaConfig: AreaConfig

        val recommendList = try {
            areaConfig = AreaConfig.create(pageId, area)
            // A null result becomes an empty list, and elements that are not BusinessBean are
            // dropped.
            AlgorithmRecommendImpl.assembleDataByAlgorithm(areaConfig)?.filterIsInstance<BusinessBean>() ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }

        try {
            // The header is added only when there is at least one recommended item.
            if (recommendList.isNotEmpty()) {
                if (showHeader(area)) {
                    list += AreaHeaderBean.create(areaConfig, area)
                }
                // Keeps at most readCount items. With readCount 3 and 5 results, the first 3 are
                // kept.
                list += if (recommendList.size > area.style!!.readCount) {
                    recommendList.subList(0, area.style!!.readCount)
                } else {
                    recommendList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }

        return list
    }

    /**
     * Always null, because this converter fills its list only in convertArea.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return null
    }
}
