/*
 * Builds the history-media section of a page from stored video history, and later refreshes that
 * section inside a list that is already built. convertArea checks the style's readCount, queries
 * HistoryVideoRepo with an AreaConfig, and emits an optional header plus one NestBean holding at
 * most readCount items. convertList finds the History_Media beans, queries the repository again
 * with the nest's config, and either swaps in a fresh NestBean or removes header and nest. Both
 * paths share one lazily created repository, and convertItem always returns null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryVideoRepo

/**
 *  Des: 历史转换器
 */
class HistoryMediaConverter : BaseAreaConverter() {

    private val videoRepoLazy by lazy { createVideoRepo() }
    private fun getVideoRepo() = videoRepoLazy

    override suspend fun convertArea(pageId: String, area: AreaDataBean): List<BusinessBean> {
        // An area with no style, or with a style readCount below three (e.g. 2), yields no beans
        // and skips the query.
        if (area.style == null
            || isBelowMinCount(area.style.readCount)
        ) {
            return emptyList()
        }
        try {
            val list = mutableListOf<BusinessBean>()
            val areaConfig = AreaConfig.create(
                pageId,
                area
            )
            val mediaResult =
                getVideoRepo().getAllByAppLanguage(
                    areaConfig
                )
            // A failed query gives a count of 0, which isBelowMinCount rejects, so a failure and a
            // short history both drop the area.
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
                // Example: 8 history items with readCount 5 keep items 0 to 4, while 4 items with
                // readCount 5 are kept whole.
                val nestBean = NestBean(
                    areaConfig,
                    // 如果最近历史数据没有超过最大上报内容数量，直接返回数据。否则按照最大上报限制截取数据。
                    if (historyCount <= area.style.readCount) mediaResult.getOrThrow() else
                        mediaResult.getOrThrow()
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
        // The list is edited in place, hence the cast to MutableList; a null or empty list means
        // there is nothing to refresh.
        @Suppress("UNCHECKED_CAST") val dataList = dataList as? MutableList<BusinessBean>
        if (dataList.isNullOrEmpty()) return false

        val currentAreaList =
            dataList.filter { it.areaConfig.moduleCode == "History_Media" }
        if (currentAreaList.isEmpty()) return false

        var headerBean: BusinessBean? = null
        var nestBean: NestBean? = null
        // If several beans match, the last header and the last nest seen are kept.
        for (item in currentAreaList) {
            if (item is AreaHeaderBean) {
                headerBean = item
            }
            if (item is NestBean) {
                nestBean = item
            }
        }
        if (nestBean == null || nestBean.areaConfig == null) return false

        val areaConfig = nestBean.areaConfig
        return try {
            // The refresh reuses the config stored in the nest, so the trim below uses its
            // readCount, not the area style.
            val mediaResult = getVideoRepo().getAllByAppLanguage(areaConfig)
            val historyCount = mediaResult.getOrNull()?.size ?: 0

            val nestPosition = dataList.indexOf(nestBean)
            if (mediaResult.isSuccess && !isBelowMinCount(historyCount)) {
                val newNestBean = NestBean(
                    areaConfig,
                    // 如果最近历史数据没有超过最大上报内容数量，直接返回数据。否则按照最大上报限制截取数据。
                    if (historyCount <= areaConfig.readCount) mediaResult.getOrThrow() else
                        mediaResult.getOrThrow()
                            .subList(0, areaConfig.readCount)
                )
                dataList[nestPosition] = newNestBean
            } else {
                // On a failed query or fewer than three items, header and nest are removed
                // together so no header is left without content; this still counts as success.
                if (headerBean != null) {
                    dataList.remove(headerBean)
                }
                dataList.remove(nestBean)
            }
            true
        } catch (e: Exception) {
            // Unlike convertArea, errors here print no stack trace and surface only as false.
            false
        }
    }

    private fun createVideoRepo(): HistoryVideoRepo {
        return HistoryVideoRepo()
    }

    override suspend fun convertItem(
        data: DataBean,
        areaConfig: AreaConfig,
        positionInArea: Int
    ): BusinessBean? {
        return null
    }

    /**
     * The threshold of three applies both to the style readCount and to the fetched history count:
     * 2 is below it, 3 passes.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return count < 3
    }
}
