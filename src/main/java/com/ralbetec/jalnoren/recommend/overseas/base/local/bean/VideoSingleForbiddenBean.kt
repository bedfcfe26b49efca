package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

/**
 * @Desc 单视频禁播
 */
data class VideoSingleForbiddenBean(val albumId: Int, val albumName: String,
                                    val videoId: Int, val videoName: String,
                                    val cover: String, val watchTimestamp: Long,
                                    val language: String) : DBSupport() {

    /**
     * Takes videoId before albumId, unlike the primary constructor, so positional arguments don't
     * swap; watchTimestamp is now and language is BaseApp.language.
     */
    constructor(
        videoId: Int, videoName: String, cover: String,
        albumId: Int, albumName: String
    ) : this(
        albumId, albumName,
        videoId, videoName, cover,
        System.currentTimeMillis(), BaseApp.language
    )
}
