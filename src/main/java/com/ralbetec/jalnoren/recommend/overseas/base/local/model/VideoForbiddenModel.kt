/*
 * Keeps a local database list of "forbidden" video albums and single videos. Each method is a
 * suspend function that runs its work on Dispatchers.IO, so callers can use it from the main
 * thread. The add methods build a bean, save it and return that same instance. The delete methods
 * remove each given bean in turn. The get methods look up rows by id or fetch all of them, always
 * filtered by the value of BaseApp.language at call time.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleForbiddenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoForbiddenModel {
    suspend fun addAlbum(
        albumId: Int,
        albumName: String,
        cover: String
    ): VideoAlbumForbiddenBean {
        return withContext(Dispatchers.IO) {
            // The object that was saved is returned directly rather than read back from the
            // database.
            val videoAlbum = VideoAlbumForbiddenBean(albumId, albumName, cover)
            videoAlbum.save()
            videoAlbum
        }
    }

    suspend fun addSingle(
        videoId: Int, videoName: String, cover: String, albumId: Int, albumName: String
    ): VideoSingleForbiddenBean {
        return withContext(Dispatchers.IO) {
            val videoSingle =
                VideoSingleForbiddenBean(videoId, videoName, cover, albumId, albumName)
            videoSingle.save()
            videoSingle
        }
    }

    suspend fun deleteAlbumList(forbiddenList: List<VideoAlbumForbiddenBean>) {
        withContext(Dispatchers.IO) {
            // Beans are deleted one at a time with no enclosing transaction here. If one delete
            // throws, the rows before it stay deleted. An empty list does nothing.
            forbiddenList.forEach { album ->
                album.delete()
            }
        }
    }

    suspend fun deleteSingleList(forbiddenList: List<VideoSingleForbiddenBean>) {
        withContext(Dispatchers.IO) {
            forbiddenList.forEach { video ->
                video.delete()
            }
        }

    }

    suspend fun getAlbum(albumId: Int): VideoAlbumForbiddenBean? {
        return withContext(Dispatchers.IO) {
            // Only rows stored under the current BaseApp.language match, so an entry added under
            // another language is not found here. The id is passed as a string because the query
            // takes string arguments. findLast picks a single row even if the same album was saved
            // more than once.
            DatabaseManager.where(
                "albumId = ?  and language = ?", albumId.toString(), BaseApp.language
            ).findLast(VideoAlbumForbiddenBean::class.java)
        }

    }

    suspend fun getAlbumAll(): List<VideoAlbumForbiddenBean> {
        return withContext(Dispatchers.IO) {
            // There is no id filter, so every row for the current language is returned, including
            // repeated saves of the same album.
            DatabaseManager.where(
                "language = ?",
                BaseApp.language
            ).find(VideoAlbumForbiddenBean::class.java)
        }

    }

    suspend fun getSingle(videoId: Int): VideoSingleForbiddenBean? {
        return withContext(Dispatchers.IO) {
            // Works like getAlbum but matches on videoId. Null means no row exists for this id
            // under the current language.
            DatabaseManager.where(
                "videoId = ?  and language = ?", videoId.toString(), BaseApp.language
            ).findLast(VideoSingleForbiddenBean::class.java)
        }

    }

    suspend fun getSingleAll(): List<VideoSingleForbiddenBean> {
        return withContext(Dispatchers.IO) {
            DatabaseManager.where(
                "language = ?", BaseApp.language
            ).find(VideoSingleForbiddenBean::class.java)
        }

    }

}
