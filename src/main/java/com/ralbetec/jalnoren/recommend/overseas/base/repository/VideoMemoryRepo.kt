/*
 * Keeps resume data for videos: the last video watched per album, a playback position per album
 * and video pair, and positions stored under a string key, all held in one VideoMemoryModel that
 * is built on first use and shared by every method. Writes ignore non-positive inputs and clear
 * the record when the position is within 5 seconds of the end or 3 seconds or less from the start.
 * After an album or per-video write, the stored list is trimmed to maxCount entries. The suspend
 * reads return failures as a Result instead of throwing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumMemoryBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleMemoryBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoMemoryModel
import kotlin.math.abs

class VideoMemoryRepo {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one model.
     */
    private val modelLazy = lazy { createModel() }
    private fun getModel(): VideoMemoryModel {
        return modelLazy.value
    }

    private fun createModel(): VideoMemoryModel {
        return VideoMemoryModel()
    }

    /**
     * Any failure in the lookup, write or trim is caught by runCatching and dropped, so callers
     * never see it.
     */
    suspend fun addAlbumMemory(albumId: Int, videoId: Int, maxCount: Int = 30) {
        runCatching {
            val album = getModel().getAlbumMemory(albumId)
            if (album == null) getModel().addAlbumMemory(albumId, videoId)
            else {
                getModel().updateAlbumMemory(album, videoId)
            }
            // The trim runs after the write, so a new album counts toward maxCount; with 31 stored
            // and maxCount 30, only the entry at index 30 in the order the model returns is
            // deleted.
            val results = getModel().getAllAlbumMemoryList()
            results?.let {
                if (it.size > maxCount) {
                    getModel().deleteAlbumMemoryList(it.subList(maxCount, it.size))
                }
            }
        }
    }

    /**
     * This is the string-keyed version of addVideoSingleMemory; it runs without suspending and is
     * not wrapped in a try.
     */
    fun recordMemorySeconds(key: String, memorySeconds: Long, videoDuration: Long) {
        if (memorySeconds <= 0 || videoDuration <= 0) {
            L.d(
                "VideoMemoryRepo",
                "key:$key,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->不符合 (memorySeconds <= 0 || videoDuration <= 0)"
            )
            return
        }
        // A position within 5 seconds of the end counts as 0, so it is removed instead of saved
        val diff = abs(videoDuration - memorySeconds)
        val memorySecondsDiff = if (diff < 5L) 0L else memorySeconds
        L.d(
            "VideoMemoryRepo",
            "key:$key,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->memorySeconds矫正后为：${memorySecondsDiff.minus(3)}"
        )
        // Example with videoDuration 100: memorySeconds 60 gives 57 and saves, 97 is within 5
        // seconds of the end and clears, and 3 gives 0 and clears.
        if (memorySecondsDiff.minus(3) > 0L) {
            // The value stored here is memorySeconds as passed; the adjusted value is used only
            // for the check.
            getModel().putMemory(key, memorySeconds)
            L.d(
                "VideoMemoryRepo",
                "key:$key,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->保存"
            )
        } else {
            getModel().removeMemory(key)
            L.d(
                "VideoMemoryRepo",
                "key:$key,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->不符合"
            )
        }

    }

    /**
     * memorySeconds and videoDuration are assumed to use the same time unit, because they are
     * subtracted from each other.
     */
    suspend fun addVideoSingleMemory(
        albumId: Int,
        videoId: Int,
        memorySeconds: Long,
        videoDuration: Long,
        maxCount: Int = 30
    ) {
        try {
            L.d(
                "VideoMemoryRepo",
                "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration"
            )
            if (memorySeconds <= 0 || videoDuration <= 0) {
                L.d(
                    "VideoMemoryRepo",
                    "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->不符合 (memorySeconds <= 0 || videoDuration <= 0)"
                )
                return
            }
            val diff = abs(videoDuration - memorySeconds)
            val memorySecondsDiff = if (diff < 5L) 0L else memorySeconds
            L.d(
                "VideoMemoryRepo",
                "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->memorySeconds矫正后为：${memorySecondsDiff.minus(3)}"
            )
            // The lookup happens before the branch because both the update path and the delete
            // path need the existing row, which may be null.
            val memory = getModel().getVideoSingleMemory(albumId, videoId)
            if (memorySecondsDiff.minus(3) > 0L) {
                if (memory != null) {
                    L.d(
                        "VideoMemoryRepo",
                        "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->更新本地记忆数据"
                    )
                    // The stored position is 3 seconds earlier than the reported one; for example,
                    // 60 is stored as 57.
                    getModel().updateVideoSingleMemory(memory, memorySecondsDiff.minus(3))
                } else {
                    L.d(
                        "VideoMemoryRepo",
                        "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->添加本地记忆数据"
                    )
                    getModel().addVideoSingleMemory(albumId, videoId, memorySecondsDiff.minus(3))
                }
            } else {
                getModel().deleteVideoSingleMemory(memory)
                L.d(
                    "VideoMemoryRepo",
                    "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->不符合"
                )
                // Returning here skips the trim, because a delete cannot raise the count above
                // maxCount.
                return
            }
            val results = getModel().getAllVideoSingleMemoryList()
            results?.let {
                L.d(
                    "VideoMemoryRepo",
                    "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->当前本地记忆${it.size}条数"
                )
                if (it.size > maxCount) {
                    L.d(
                        "VideoMemoryRepo",
                        "albumId:$albumId,videoId:$videoId,memorySeconds:$memorySeconds,videoDuration:$videoDuration-->删除超过三十条操作"
                    )
                    getModel().deleteVideoSingleMemoryList(it.subList(maxCount, it.size))
                }
            }
        } catch (e: Exception) {
            L.d("VideoMemoryRepo", "Exception:${e.message}")
        }
    }

    /**
     * A missing album gives a success holding null, while a model exception becomes a failure.
     */
    suspend fun getAlbumMemory(albumId: Int): Result<VideoAlbumMemoryBean?> = try {
        Result.success(getModel().getAlbumMemory(albumId))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Unlike the other reads, any exception from the model reaches the caller here, and null means
     * no position is stored for the key.
     */
    fun getMemorySeconds(key: String): Long? {
        return getModel().getMemory(key)
    }

    suspend fun getVideoSingleMemory(albumId: Int, videoId: Int): Result<VideoSingleMemoryBean?> = try {
        Result.success(getModel().getVideoSingleMemory(albumId, videoId))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
