/*
 * Stores one watch-history entry for a video within an album as a DBSupport row. It holds the
 * names, cover, watch time, languages, play queue type and VIP flag, where isVip defaults to
 * false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

data class VideoRecordBean(
    val albumId: Int,
    val albumName: String,
    val videoId: Int,
    val videoName: String,
    val cover: String,
    val watchTimestamp: Long,
    val language: String,
    val initPlayLang: String,
    val playQueueType: Int,
    val isVip: Boolean = false,
) : DBSupport() {

    /**
     * Fills the row from a detail bean. watchTimestamp is the current time in milliseconds, and
     * language is read from BaseApp.language once at construction, so later changes to it leave
     * this record unchanged.
     */
    constructor(
        video: VideoDetailBean, albumId: Int, albumName: String, initPlayLang: String
    ) : this(
        albumId, albumName, video.id, video.name, video.cover, System.currentTimeMillis(),
        BaseApp.language, initPlayLang, video.playQueueType, video.isVip
    )
}
