/*
 * Wraps a lazily created VideoRecordModel to delete, clear, list and add or update play-history
 * records. Each public suspend method catches Exception and returns Result.failure instead of
 * throwing. Records are looked up by video id, album id and play queue type together. Listing
 * keeps only records whose language equals BaseApp.language, sorted by newest watch timestamp
 * first and numbered from 1.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoRecordModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryVideoRepo {

    /**
     * The model is built on first use and then shared by every method of this repository.
     */
    private val modelLazy = lazy(::createModel)

    private fun getModel(): VideoRecordModel = modelLazy.value

    private fun createModel(): VideoRecordModel = VideoRecordModel()

    /**
     * 播放记录 删除
     */
    suspend fun delete(historyList: List<HistoryVideoBean>): Result<Boolean> {
        return try {
            val bean = mutableListOf<VideoRecordBean>()
            historyList.forEach {
                // History entries with no stored record are skipped, so they do not make the
                // delete fail.
                getModel().get(it.videoId, it.albumId, it.playQueueType)?.let { record ->
                    bean.add(record)
                }
            }
            getModel().deleteList(bean)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 全部播放记录 清空
     */
    suspend fun deleteAll(): Result<Boolean> {
        return try {
            getModel().deleteAll()
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 全部播放记录 获取
     */
    suspend fun getAllByAppLanguage(areaConfig: AreaConfig? = null): Result<List<HistoryVideoBean>> {
        return try {
            val list = getModel().getAll()
            // A null or empty store gives success with an empty list, not a failure.
            if (!list.isNullOrEmpty()) {
                val language = BaseApp.language
                // One formatter is built per call and shared by every mapped item.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // Example: matching records with timestamps 300, 100 and 200 come out as positions
                // 1, 2 and 3 for 300, 200 and 100.
                Result.success(
                    list.asSequence()
                        .filter { it.isMatchingLanguage(language) }
                        .sortedByDescending { it.watchTimestamp }
                        .mapIndexed { index, record -> HistoryVideoBean.create(record, index + 1, sdf, areaConfig) }
                        .toList()
                )
            } else {
                Result.success(emptyList())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 单个播放记录 添加或更新
     */
    suspend fun record(video: VideoDetailBean, initPlayLang: String): Result<Boolean> {
        return try {
            // The also block returns the found record, so the elvis branch runs only when no
            // record exists and a new one is added.
            getModel().get(video.id, video.albumId, video.playQueueType)?.also {
                getModel().updateWatchTimestamp(video, initPlayLang)
            } ?: getModel().add(video, initPlayLang)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 匹配语言
     */
    private fun VideoRecordBean.isMatchingLanguage(language: String): Boolean {
        // Exact, case-sensitive string equality.
        return language == this.language
    }

}
