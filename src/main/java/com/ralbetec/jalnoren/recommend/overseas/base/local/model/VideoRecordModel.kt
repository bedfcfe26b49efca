/*
 * Stores and queries watch-history records (VideoRecordBean) through DatabaseManager, and each
 * suspend function moves its database work onto Dispatchers.IO. A record is matched by videoId,
 * albumId, language and playQueueType. get, delete and updateWatchTimestamp all build that match
 * from the current BaseApp.language. add builds a bean from the video and saves it without doing
 * any lookup first, so refreshing an existing record goes through updateWatchTimestamp.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoRecordModel {

    /**
     * 添加观看记录
     */
    suspend fun add(video: VideoDetailBean, initPlayLang: String?) {
        withContext(Dispatchers.IO) {
            // A null initPlayLang is stored as an empty string here.
            val bean = VideoRecordBean(video, video.albumId, video.albumName, initPlayLang.orEmpty())
            bean.save()
        }
    }

    /**
     * 删除所有记录
     */
    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            // Removes every record, whatever its language or queue type.
            DatabaseManager.getInstance().deleteAll(VideoRecordBean::class.java)
        }
    }

    /**
     * 删除指定的视频记录
     */
    suspend fun deleteList(recordList: List<VideoRecordBean>) {
        withContext(Dispatchers.IO) {
            // Beans are deleted one by one, and an empty list does nothing.
            for (bean in recordList) {
                bean.delete()
            }
        }
    }

    /**
     * 删除指定的视频记录
     */
    suspend fun delete(videoId: Int, albumId: Int, playQueueType: Int): Int? {
        // Gives null when no matching record exists; otherwise it gives whatever delete() returns.
        return withContext(Dispatchers.IO) {
            get(videoId, albumId, playQueueType)?.delete()
        }
    }

    /**
     * 指定视频的观看记录
     */
    suspend fun get(videoId: Int, albumId: Int, playQueueType: Int): VideoRecordBean? {
        // Lookups match the current BaseApp.language, so a record stored under another language
        // is not found here.
        return withContext(Dispatchers.IO) {
            // findLast returns a single row, so if several rows share the same key, only the last
            // match is returned.
            DatabaseManager.where(
                "videoId = ? and albumId = ? and language = ? and playQueueType = ?",
                videoId.toString(),
                albumId.toString(),
                BaseApp.language,
                playQueueType.toString()
            ).findLast<VideoRecordBean>(
                VideoRecordBean::class.java
            )
        }
    }

    /**
     * 获取所有的视频观看记录
     */
    suspend fun getAll(): List<VideoRecordBean>? {
        return withContext(Dispatchers.IO) {
            // There is no language filter here, so records in every language are returned.
            DatabaseManager.getInstance().findAll(VideoRecordBean::class.java)
        }
    }

    /**
     * 更新观看记录
     */
    suspend fun updateWatchTimestamp(video: VideoDetailBean, initPlayLang: String?) {
        withContext(Dispatchers.IO) {
            val values = ContentValues()
            values.put("watchTimestamp", System.currentTimeMillis())
            // A null initPlayLang is written as null here, unlike add, which stores an empty
            // string.
            values.put("initPlayLang", initPlayLang)
            values.put("albumName", video.albumName)
            values.put("videoName", video.name)
            values.put("cover", video.cover)
            values.put("isVip", video.isVip)

            val iDatabase = DatabaseManager.getInstance().getIDatabaseForClass(VideoRecordBean::class.java)

            // Updates every row matching the key. If none match, nothing is written and no record
            // is created.
            iDatabase.updateAll(
                VideoRecordBean::class.java,
                values,
                "videoId = ? and albumId = ? and language = ? and playQueueType = ?",
                video.id.toString(),
                video.albumId.toString(),
                BaseApp.language,
                video.playQueueType.toString()
            )
        }
    }

}
