/*
 * Reorders a page's recommendation list by recent play. It loads the list, then the algorithm
 * config, then recent sub-package game records, converts those records into weights, computes an
 * order and applies it to the PackageGameBean entries. Any null or empty step, or any exception,
 * returns the loaded list unchanged. Both loaders are created lazily on first use and shared by
 * every caller of this object, and recordPlayTime stores records through the same data loader that
 * assembly reads them from.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.load.AlgorithmConfigLoader
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.load.RecommendDataLoader
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.service.CalculateHandler
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

object AlgorithmRecommendImpl : IRecommend {

    private var tag = AlgorithmRecommendImpl.javaClass.simpleName

    // 主数据列表的加载服务
    private val recommendDataLoaderLazy: Lazy<RecommendDataLoader> =
        lazy(::createRecommendDataLoader)

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * loader.
     */
    private val configLoaderLazy: Lazy<AlgorithmConfigLoader> =
        lazy(::createConfigLoader)

    private fun createConfigLoader(): AlgorithmConfigLoader {
        return AlgorithmConfigLoader()
    }

    private fun getConfigLoader(): AlgorithmConfigLoader {
        return configLoaderLazy.value
    }

    private fun getRecommendDataLoader(): RecommendDataLoader {
        return recommendDataLoaderLazy.value
    }

    private fun createRecommendDataLoader(): RecommendDataLoader {
        return RecommendDataLoader()
    }

    /**
     * 数据处理主流程
     */
    suspend fun assembleDataByAlgorithm(areaConfig: AreaConfig): List<*>? {
        // 加载主数据
        val adapterList = loadRecommendData(areaConfig)
        AlgorithmHelper.logList("接口原始数据", adapterList)
        // A null list becomes a new empty mutable list, so this method never actually returns
        // null.
        if (adapterList == null) {
            return mutableListOf<Any>()
        }

        // The outer catch covers the config load. The inner one covers the record and ranking
        // steps, and both fall back to the unreordered list.
        try {
            // 加载算法数据
            val algorithms = getConfigLoader().getAlgorithms()
            AlgorithmHelper.logObject("算法原始数据", algorithms)
            // With no algorithms there is nothing to rank by, so the loaded list is returned
            // untouched.
            if (algorithms.isNullOrEmpty()) {
                return adapterList
            }

            // 加载最近游戏数据
            val packageGames = getRecommendDataLoader().trimPackageRecords(30)
            try {
                AlgorithmHelper.logObject("最近使用子包游戏原始数据", packageGames)
                // Without play records no weights can be built, so ordering is skipped.
                if (packageGames.isNullOrEmpty()) {
                    return adapterList
                }

                // 最近游戏数据转为带权重的 Map
                val gameWeightMap = CalculateHandler.buildRecordParams(packageGames)
                AlgorithmHelper.logObject("最近使用子包游戏数据（权重）", gameWeightMap)
                if (gameWeightMap.isNullOrEmpty()) {
                    return adapterList
                }

                // 算法结果计算, 根据算法及使用记录计算推荐值
                val recommOrder = CalculateHandler.calculateAlgorithmByRecords(gameWeightMap, algorithms)
                AlgorithmHelper.logObject("算法+最近使用数据计算后得出 推荐数据", recommOrder)
                // An empty order would leave nothing to apply, so the loaded list is kept.
                if (recommOrder.isNullOrEmpty()) {
                    return adapterList
                }

                // 调整原数据列表顺序
                val transformerList = CalculateHandler.applySuggestOrder(adapterList.filterIsInstance<PackageGameBean>(), recommOrder)
                // Only the PackageGameBean entries are passed to applySuggestOrder, and whatever
                // it returns replaces the whole loaded list.
                AlgorithmHelper.logList("最终数据", transformerList)
                if (transformerList.isNullOrEmpty()) {
                    return adapterList
                }

                // Reached only when every step above produced a non-empty result.
                return transformerList
            } catch (e: Exception) {
                e.printStackTrace()
                return adapterList
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return adapterList
        }
    }

    /**
     * 重置算法配置文件
     */
    fun resetConfig() {
        // Delegates to the config loader's verifyAlgorithmFile and does nothing else here.
        getConfigLoader().verifyAlgorithmFile()
    }

    suspend fun loadRecommendData(areaConfig: AreaConfig): List<*>? {
        return getRecommendDataLoader().loadRecommendData(areaConfig)
    }

    fun loadConfig() {
        // Only clears the config loader's algorithm cache and fetches nothing itself.
        getConfigLoader().clearAlgorithmCache()
    }

    /**
     * 记录报包游戏数据
     */
    fun recordPlayTime(appId: String, playTime: String, time: Long) {
        // Writes through the same lazily created data loader whose trimPackageRecords assembly
        // later calls.
        getRecommendDataLoader().savePackageGameRecord(appId, playTime, time)
    }
}
