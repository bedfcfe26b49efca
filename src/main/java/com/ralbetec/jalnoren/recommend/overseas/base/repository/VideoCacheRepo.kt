/*
 * Keeps downloaded video caches and their albums' video counts in step by pairing VideoCacheModel,
 * which stores the per-video rows, with VideoAlbumCacheModel, which stores one record per album.
 * Adding a cache first creates the album record or raises its count, then inserts the video row.
 * Deleting a cache, or a lookup that hands caches back to its callback, lowers the matching album
 * count. Clearing also wipes unfinished ".download" files and the whole cache directory.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoAlbumCacheModel
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoCacheModel
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.service.VideoCacheService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 缓存仓库
 *
 */
class VideoCacheRepo {

    /**
     * Neither model is built until a method first reads it through the getters below.
     */
    private val cacheModelLazy = lazy {
        VideoCacheModel()
    }

    private val albumCacheModelLazy = lazy {
        VideoAlbumCacheModel()
    }

    private val albumCacheModel: VideoAlbumCacheModel
        get() = albumCacheModelLazy.value

    private val videoCacheModel: VideoCacheModel
        get() = cacheModelLazy.value

    /**
     * Deletes unfinished ".download" files from the video cache directory.
     */
    private suspend fun clearTempFile() = withContext(Dispatchers.IO) {
        // If getFileDir returns null, nothing is deleted; only names ending in ".download" are
        // removed here, and finished files are left for deleteAllInDir.
        FileUtils.getFileDir(SDCardUtils.getBaseFilePath(BaseApp.appContext) + "/video_cache")
            ?.forEach {
                if (it.name.endsWith(".download")) {
                    FileUtils.delete(it.path)
                }
            }
    }

    private suspend fun findAlbumCache(albumId: Int): VideoCacheAlbumBean? {
        return albumCacheModel.getAlbum(albumId)
    }

    /**
     * Looks up the cache of the video in the given language.
     *
     * @param videoId the identifier of the video
     * @param language the language of the video
     */
    suspend fun getVideoCache(
        videoId: Int,
        language: String = BaseApp.language
    ) = videoCacheModel.getByVideoAndLanguage(
        videoId, language
    ) {
        // Callback passed to the model: for each cache it hands back, the album count of that
        // cache is lowered by one.
        albumCacheModel.updateVideoCount(it, false)
    }

    /**
     * save video to database
     */
    suspend fun add(
        video: VideoDetailBean,
        album: VideoAlbumDetailPageBean,
        albumId: Int,
        language: String,
        filePath: String,
        fileLength: Long,
        fileType: Int,
        definition: Int
    ) {
        val newCache = VideoCacheBean.fromVideoDetail(
            video,
            albumId,
            language,
            filePath,
            fileLength,
            fileType,
            definition
        )
        // An existing album only gets its count raised with the new cache; otherwise a new album
        // record is created from the album page, seeded with newCache. The album is handled before
        // the video row is inserted.
        findAlbumCache(albumId)?.let { _ ->
            albumCacheModel.updateVideoCount(newCache)
        } ?: kotlin.run {
            albumCacheModel.addAlbum(
                VideoCacheAlbumBean.createFromAlbum(
                    albumId,
                    album,
                    newCache
                )
            )
        }
        videoCacheModel.add(newCache)
    }

    /**
     * clear all cache in local and db.
     */
    suspend fun clearVideoCache() {
        // The getAll callback lowers album counts for the caches it reports; each cache then
        // returned is deleted and its album count lowered again.
        videoCacheModel.getAll {
            albumCacheModel.updateVideoCount(it, isAdd = false)
        }.forEach {
            videoCacheModel.delete(it)
            albumCacheModel.updateVideoCount(it, isAdd = false)
        }
        // Temp files go first, then everything left in the service's cache directory.
        clearTempFile()
        FileUtils.deleteAllInDir(VideoCacheService.getCacheDirectory())
    }

    /**
     * Deletes the given cache and updates the video count of its album.
     *
     * @param cache the cache to delete
     */
    suspend fun delete(cache: VideoCacheBean) {
        videoCacheModel.delete(cache)
        albumCacheModel.updateVideoCount(cache, isAdd = false)
    }

    /**
     * Any exception yields an empty list, so callers see a failure the same way as having no
     * caches.
     */
    suspend fun justGetAll(): List<VideoCacheBean> = try {
        videoCacheModel.justGetAll()
    } catch (e: Exception) {
        emptyList()
    }

    suspend fun updateByCopy(bean: VideoCacheBean) {
        try {
            // Failures are only printed, and the caller is not told whether the update happened.
            videoCacheModel.updateByCopy(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
