/*
 * Stores and looks up where the user stopped watching, at two levels: a position in seconds for
 * each episode and the last episode watched for each album. All database work runs on
 * Dispatchers.IO inside suspend functions. Lookups and updates match on the current
 * BaseApp.language as well as the ids, so each language keeps its own rows, while the list-all
 * queries return rows for every language. A separate in-memory map, shared by all instances
 * through the companion object, holds positions under caller-chosen string keys and is never
 * written to the database.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumMemoryBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleMemoryBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  视频播放记忆数据库
 */
class VideoMemoryModel {

    /**
     * The map is created on first use and lives for the whole process, so every VideoMemoryModel
     * instance sees the same entries.
     */
    companion object {
        // 播放记忆
        private val memories = lazy { createMemoryMap() }

        // 创建播放记忆
        private fun createMemoryMap(): MutableMap<String, Long> {
            return mutableMapOf()
        }

        // 获取播放记忆
        private fun memoryMap(): MutableMap<String, Long> {
            return memories.value
        }
    }


    /**
     * 数据库增加分集的播放记忆
     */
    suspend fun addVideoSingleMemory(albumId: Int, videoId: Int, memorySeconds: Long): VideoSingleMemoryBean {
        // Inserts a new row without checking for an existing one, so callers are expected to try
        // getVideoSingleMemory first and call updateVideoSingleMemory when a row is found.
        return withContext(Dispatchers.IO) {
            return@withContext VideoSingleMemoryBean(
                albumId, videoId, memorySeconds
            ).apply {
                save()
            }
        }
    }

    /**
     * 数据库更新分集的播放记忆
     */
    suspend fun updateVideoSingleMemory(bean: VideoSingleMemoryBean, memorySeconds: Long) {
        withContext(Dispatchers.IO) {
            ContentValues().apply {
                put("memorySeconds", memorySeconds)
                put("updateTime", System.currentTimeMillis())
            }.let {
                // Updates every row that matches the bean's albumId and videoId under the language
                // at call time; the passed bean's own fields are not changed.
                DatabaseManager
                    .getInstance()
                    .getIDatabaseForClass(VideoSingleMemoryBean::class.java)
                    .updateAll(
                        VideoSingleMemoryBean::class.java, it, "albumId = ? and videoId = ? and language = ?",
                        bean.albumId.toString(), bean.videoId.toString(), BaseApp.language
                    )
            }
        }
    }

    /**
     * 查询播放分集的播放记忆
     */
    suspend fun getVideoSingleMemory(albumId: Int, videoId: Int): VideoSingleMemoryBean? {
        return withContext(Dispatchers.IO) {
            // findLast returns the last matching row, or null when there is none.
            return@withContext DatabaseManager.where(
                "albumId = ?  and videoId = ? and language = ?",
                albumId.toString(), videoId.toString(), BaseApp.language
            ).findLast(VideoSingleMemoryBean::class.java)
        }
    }

    /**
     * 删除单集的播放记忆
     */
    suspend fun deleteVideoSingleMemory(videoSingleMemory: VideoSingleMemoryBean?) {
        withContext(Dispatchers.IO) {
            // A null argument does nothing.
            videoSingleMemory?.delete()
        }
    }

    /**
     * 删除多集的播放记忆
     */
    suspend fun deleteVideoSingleMemoryList(videoSingleMemoryList: List<VideoSingleMemoryBean>) {
        return withContext(Dispatchers.IO) {
            videoSingleMemoryList.forEach {
                it.delete()
            }
        }
    }

    /**
     * 数据库增加最后一次看过的分集
     */
    suspend fun addAlbumMemory(albumId: Int, videoId: Int): VideoAlbumMemoryBean {
        // As with episodes, this always inserts, so an existing album row should be updated
        // through updateAlbumMemory instead.
        return withContext(Dispatchers.IO) {
            val bean = VideoAlbumMemoryBean(
                albumId, videoId
            )
            bean.save()
            bean
        }
    }

    /**
     * 数据库更新最后一次看过的分集
     */
    suspend fun updateAlbumMemory(bean: VideoAlbumMemoryBean, videoId: Int) {
        withContext(Dispatchers.IO) {
            ContentValues().apply {
                put("videoId", videoId)
                put("updateTime", System.currentTimeMillis())
            }.let {
                // Only videoId and updateTime change, and every row for this album in the current
                // language is affected.
                DatabaseManager
                    .getInstance()
                    .getIDatabaseForClass(VideoAlbumMemoryBean::class.java)
                    .updateAll(
                        VideoAlbumMemoryBean::class.java, it, "albumId = ? and language = ?",
                        bean.albumId.toString(), BaseApp.language
                    )
            }
        }
    }

    /**
     * 查询最后一次看过的分集
     */
    suspend fun getAlbumMemory(albumId: Int): VideoAlbumMemoryBean? {
        return withContext(Dispatchers.IO) {
            DatabaseManager.where(
                "albumId = ?  and language = ?",
                albumId.toString(), BaseApp.language
            ).findLast(VideoAlbumMemoryBean::class.java)
        }
    }

    /**
     * 查询所有最后一次看过的分集
     */
    suspend fun getAllAlbumMemoryList(): List<VideoAlbumMemoryBean> {
        return withContext(Dispatchers.IO) {
            // No language filter is applied, and the ordering puts the most recently updated album
            // first.
            DatabaseManager.order("updateTime desc").find(VideoAlbumMemoryBean::class.java)
        }
    }

    /**
     * 删除分集最后一次看过的分集
     */
    suspend fun deleteAlbumMemoryList(albumMemoryList: List<VideoAlbumMemoryBean>) {
        return withContext(Dispatchers.IO) {
            albumMemoryList.forEach {
                it.delete()
            }
        }
    }

    /**
     * 查询所有播放记忆
     */
    suspend fun getAllVideoSingleMemoryList(): List<VideoSingleMemoryBean> {
        return withContext(Dispatchers.IO) {
            // Returns episode rows for all languages, newest update first.
            DatabaseManager.order("updateTime desc").find(VideoSingleMemoryBean::class.java)
        }
    }

    /**
     * 内存增加播放进度
     */
    fun putMemory(key: String, memorySeconds: Long) {
        // Overwrites any earlier value under the same key; nothing is saved to the database.
        memoryMap()[key] = memorySeconds
    }

    /**
     * 内存获取播放进度
     */
    fun getMemory(key: String) = memoryMap()[key]

    /**
     * 内存删除播放进度
     */
    fun removeMemory(key: String) {
        // Removing a key that is absent leaves the map unchanged.
        memoryMap().remove(key)
    }
}
