/*
 * Walks a PageEngine business list and calls onDestroy on package-game items so they release what
 * they hold in offline mode. It recurses into NestBean children only for the two listed module
 * codes, and into the BaseBusiness items of an AreaScanMoreBean. A null list ends that branch.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness

/**
 * @desc：离线场景下释放 PageEngine 列表中的游戏包业务
 */
class OfflineUIHelper {
    companion object {
        fun clearOfflineItems(dataList: List<BaseBusiness>?) {
            if (dataList == null) return
            for (business in dataList) {
                when (business) {
                    is NestBean -> {
                        when (business.areaConfig.moduleCode) {
                            "Recommend_Irregular", "History_Program" -> {
                                // Each visited nest with one of these module codes gets its
                                // changeCount raised by one before its children are cleared.
                                business.changeCount = business.changeCount + 1
                                business.changeCount = business.changeCount
                                clearOfflineItems(business.dataList)
                            }
                        }
                    }
                    is AreaScanMoreBean -> {
                        clearOfflineItems(business.getDataList().filterIsInstance<BaseBusiness>())
                    }
                    else -> when (business.javaClass) {
                        PackageGameBean::class.java,
                        HistoryPackageGameBean::class.java,
                        CollectionPackageGameBean::class.java,
                        SearchResultPackageGameBean::class.java -> {
                            business.onDestroy()
                        }
                    }
                }
            }
        }
    }
}
