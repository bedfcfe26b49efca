/*
 * Builds the history game-package section of a page from HistoryPackageGameRepo, and refreshes
 * that section in a list that is already built. convertArea queries queryAll with an AreaConfig
 * and, on success with at least four items, emits an optional header plus a NestBean trimmed to
 * readCount. convertList finds the History_Program beans, queries again with the nest's config,
 * and then either replaces the nest at its index or removes header and nest. One lazily created
 * repository serves both paths.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryPackageGameRepo

/**
 *  Des:历史游戏包转换器
 */
class HistoryProgramConverter : BaseAreaConverter() {

    private val packageGameRepoLazy by lazy { createPackageGameRepo() }
    private fun getPackageGameRepo() = packageGameRepoLazy

    override suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        // A missing style, or a readCount below four (e.g. 3), returns no beans before the
        // repository is touched.
        if (area.style == null
            || isBelowMinCount(area.style.readCount)
        ) {
            return emptyList()
        }
        try {
            val list = mutableListOf<BusinessBean>()
            val areaConfig = AreaConfig.create(pageId, area)
            val mediaResult =
                getPackageGameRepo().queryAll(
                    areaConfig
                )
            // A failed Result counts as 0 items, so it fails the minimum check just as a short
            // history does.
            val historyCount = mediaResult.getOrNull()?.size ?: 0
            if (mediaResult.isSuccess && !isBelowMinCount(historyCount)) {
                if (showHeader(area)) {
                    list.add(
                        AreaHeaderBean.create(
                            areaConfig,
                            area
                        )
                    )
                }
                // Example: 10 packages with readCount 6 keep the first 6, while 5 packages with
                // readCount 6 are all kept.
                val nestBean =
                    NestBean(
                        areaConfig,
                        if (historyCount <= area.style.readCount) mediaResult.getOrThrow() else mediaResult.getOrThrow()
                            .subList(0, area.style.readCount)
                    )
                list.add(nestBean)
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }

    override suspend fun convertList(dataList: List<*>): Boolean {
        // The list is changed in place; a null cast result or an empty list means there is nothing
        // to refresh, so the method returns false.
        @Suppress("UNCHECKED_CAST") val dataList = dataList as? MutableList<BusinessBean>
        if (dataList.isNullOrEmpty()) {
            return false
        }

        val currentAreaList =
            dataList.filter { it.areaConfig.moduleCode == "History_Program" }
        if (currentAreaList.isEmpty()) {
            return false
        }
        var headerBean: BusinessBean? = null
        var nestBean: NestBean? = null
        for (item in currentAreaList) {
            if (item is AreaHeaderBean) {
                headerBean = item
            }
            if (item is NestBean) {
                nestBean = item
            }
        }
        if (nestBean == null || nestBean.areaConfig == null) {
            return false
        }
        val areaConfig = nestBean.areaConfig
        // This method has no try block, so any exception from queryAll or from the list edits
        // reaches the caller instead of becoming false.
        val mediaResult =
            getPackageGameRepo().queryAll(areaConfig)
        val historyCount = mediaResult.getOrNull()?.size ?: 0
        if (mediaResult.isSuccess && !isBelowMinCount(historyCount)) {
            val nestPosition = dataList.indexOf(nestBean)
            // If the nest cannot be found in the list, the method returns false and leaves the
            // list unchanged.
            if (nestPosition == -1) {
                return false
            }
            val newNestBean =
                NestBean(
                    areaConfig,
                    if (historyCount <= areaConfig.readCount) mediaResult.getOrThrow() else mediaResult.getOrThrow()
                        .subList(0, areaConfig.readCount)
                )
            dataList[nestPosition] = newNestBean
        } else {
            // Too few packages, or a failed query, removes the header together with the nest so no
            // header is left empty.
            if (headerBean != null) {
                dataList.remove(headerBean)
            }
            dataList.remove(nestBean)
        }
        // true means the section was either refreshed or removed.
        return true
    }

    private fun createPackageGameRepo(): HistoryPackageGameRepo {
        return HistoryPackageGameRepo()
    }

    override suspend fun convertItem(
        data: DataBean,
        areaConfig: AreaConfig,
        positionInArea: Int
    ): BusinessBean? {
        return null
    }

    override fun isBelowMinCount(count: Int): Boolean {
        // Four is the minimum: a count of 3 is rejected, 4 passes.
        return count < 4
    }
}
