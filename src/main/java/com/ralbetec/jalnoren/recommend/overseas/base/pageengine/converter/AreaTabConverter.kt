/*
 * Turns the data entries of one area tab into display beans, working on Dispatchers.Default. A
 * single AreaConfig is built once and shared by every bean. It passes the module code as both of
 * its first two arguments and takes the tab's id and name. Each entry is dispatched on its
 * dataCode string to the matching bean factory. Entries that produce null are dropped.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaTabDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AreaTabConverter {
    suspend fun convert(moduleCode: String, areaTabDataBean: AreaTabDataBean): List<BusinessBean> = withContext(Dispatchers.Default) {
        // Empty tab data returns before any AreaConfig is built.
        if (areaTabDataBean.data.isEmpty()) return@withContext emptyList()
        val list = mutableListOf<BusinessBean>()
        val areaConfig = AreaConfig(
            moduleCode,
            moduleCode,
            areaId = areaTabDataBean.areaTabId,
            areaName = areaTabDataBean.areaTabName
        )
        val size = areaTabDataBean.data.size
        // Positions are 1-based and advance only when a bean is kept. For codes [RouteInfo,
        // Unknown, UrlInfo] with non-null results, the beans get positions 1 and 2.
        var itemPositionIndex = 1
        for (i in 0 until size) {
            val data = areaTabDataBean.data[i]
            val businessBean: BusinessBean? = when (data.dataCode) {
                "RouteInfo" -> {
                    RouteBean.fromDataBean(areaConfig, data, itemPositionIndex)
                }

                "PackageData" -> {
                    PackageGameBean.fromDataBean(areaConfig, data, itemPositionIndex)
                }

                "Album_Media_Ref" -> {
                    VideoSingleBean.fromDataBean(areaConfig, data, itemPositionIndex)
                }

                "UrlInfo" -> {
                    LinkBean.create(areaConfig, data, itemPositionIndex)
                }

                "Media_Album" -> {
                    VideoAlbumBean.fromDataBean(areaConfig, data, itemPositionIndex)
                }

                else -> {
                    null
                }
            }
            // A null result skips the entry without using up a position, so later items stay
            // numbered without gaps.
            if (businessBean == null) {
                continue
            }
            list += businessBean
            itemPositionIndex++
        }
        return@withContext list
    }
}
