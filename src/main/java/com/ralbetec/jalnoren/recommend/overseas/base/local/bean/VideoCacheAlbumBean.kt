/*
 * Describes a cached album as a database row and builds one from an album detail page plus a
 * single video cache entry.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean

data class VideoCacheAlbumBean(
    val albumId: Int,
    val albumName: String,
    val albumCover: String,
    val albumDesc: String,
    val videoCount: Int,
    val albumFileLength: Long,
    val updateTime: Long
) : DBSupport() {

    companion object {
        fun createFromAlbum(
            albumId: Int,
            album: VideoAlbumDetailPageBean,
            videoCache: VideoCacheBean
        ): VideoCacheAlbumBean {
            // A new record starts with videoCount 1 and albumFileLength equal to that one video's
            // fileLength, and updateTime is set to the current time.
            return VideoCacheAlbumBean(
                albumId,
                album.name,
                album.cover,
                album.desc,
                1,
                videoCache.fileLength,
                System.currentTimeMillis()
            )
        }
    }

}
