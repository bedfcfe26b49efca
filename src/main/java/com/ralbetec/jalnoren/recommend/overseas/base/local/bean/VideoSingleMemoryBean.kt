package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

/**
 *@Description 单视频记忆
 *
 */

data class VideoSingleMemoryBean(
    val albumId: Int,
    val videoId: Int,
    val memorySeconds: Long,
    val updateTime: Long,
    val language: String
) : DBSupport() {

    /**
     * Sets updateTime to the current wall-clock milliseconds and language to BaseApp.language, both
     * read when this bean is built.
     */
    constructor(
        albumId: Int,
        videoId: Int,
        memorySeconds: Long
    ) : this(
            albumId,
            videoId,
            memorySeconds,
            System.currentTimeMillis(),
            BaseApp.language)

}
