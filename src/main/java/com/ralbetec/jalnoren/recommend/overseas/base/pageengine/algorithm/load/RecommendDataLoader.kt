/*
 * Serves recommendation data and keeps the local play-history table. loadRecommendData fetches
 * from PageRepo and serves later calls from an in-memory cache while it is non-empty.
 * trimPackageRecords reads records newest first and deletes any past a limit.
 * savePackageGameRecord validates its input and saves a new record on the app scope's IO
 * dispatcher.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.load

import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean.PackageRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecommendDataLoader() {

    // 缓存推荐数据
    private var cachedList: List<*>? = null

    // 使用懒加载 pageRepo，避免构造时创建
    private val pageRepo: PageRepo by lazy {
        PageRepo()
    }

    /**
     * 调整历史记录，只保留最新的 limit 条记录
     */
    suspend fun trimPackageRecords(limit: Int): List<PackageRecordBean> {
        val list = DatabaseManager.order(
            "time desc"
        ).find(PackageRecordBean::class.java)
        // Example: with 12 records and limit 10, indexes 10 and 11 are deleted and the 10 newest
        // are returned.
        if (list.size <= limit) return list
        // A failed delete is swallowed here, so the returned sublist is produced even if some
        // extra rows remain stored.
        kotlin.runCatching {
            list.forEachIndexed { index, packageRecordBean ->
                if (index >= limit) packageRecordBean.delete()
            }
        }
        return list.subList(0, limit)
    }

    /**
     * 加载推荐数据，已有缓存时直接返回缓存
     */
    suspend fun loadRecommendData(areaConfig: AreaConfig): List<*>? {
        // 获取算法数据缓存
        cachedList?.let { list ->
            if (list.isNotEmpty()) {
                // An empty cached list counts as no cache, so an empty result triggers a fresh
                // fetch on every call.
                return cachedList
            }
        }
        val result = pageRepo.getAlgorithmRecommendData(areaConfig)
        if (result.isSuccess) {
            // A success holding null sets the cache back to null.
            cachedList = result.getOrNull()
            return result.getOrNull()
        }
        // On failure the cache is left untouched and null is returned.
        return null
    }


    /**
     * 保存子包游戏历史记录
     * @param appId 游戏appId
     * @param playTime 游玩时长
     * @param time 时间戳
     */
    fun savePackageGameRecord(appId: String?, playTime: String?, time: Long){
        if (appId == null || playTime == null) return
        BaseApp.appScope.launch(Dispatchers.IO) {
            // A non-numeric playTime ends the coroutine without saving, and zero or negative
            // durations are dropped too.
            val playTimeLong = try {
                playTime.toLong()
            } catch (e: Throwable) {
                return@launch
            }
            if (playTimeLong <= 0) {
                return@launch
            }
            // 保存新记录
            val recordData = PackageRecordBean(appId, playTimeLong, time)
            recordData.save()
            AlgorithmHelper.logMessage("子包游戏历史记录保存->appId:${appId},playTime:${playTimeLong}")
        }
    }
}
