/*
 * Describes one cached video file as a data row extending DBSupport. Each row pairs album and
 * episode metadata with the local file's path, length, type and definition, plus a creation time
 * and a copy flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

data class VideoCacheBean(
    val albumId: Int,
    val videoId: Int,
    val language: String,
    val name: String,
    val cover: String,
    val type: Int,
    val no: Int,
    val duration: Long,
    val filePath: String,
    val fileLength: Long,
    val fileType: Int,
    val date: Long,
    val definition: Int,
    var isCopied: Boolean
) : DBSupport() {

    companion object {
        /**
         * Builds a row from a detail bean. It copies id, name, cover, mediaType, no and duration,
         * stamps date with the current time in milliseconds, and starts isCopied as false.
         * isCopied is the only field that can change afterwards.
         */
        fun fromVideoDetail(
            video: VideoDetailBean, albumId: Int, language: String,
            filePath: String, fileLength: Long, fileType: Int, definition: Int
        ) = VideoCacheBean(
            albumId, video.id, language,
            video.name, video.cover, video.mediaType,
            video.no, video.duration, filePath, fileLength, fileType,
            System.currentTimeMillis(), definition, false
        )
    }
}
