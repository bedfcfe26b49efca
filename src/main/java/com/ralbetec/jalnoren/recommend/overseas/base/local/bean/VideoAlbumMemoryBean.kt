package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

data class VideoAlbumMemoryBean(
    val albumId: Int,
    val videoId: Int,
    val updateTime: Long,
    val language: String
) : DBSupport() {

    /**
     * Sets updateTime to the moment this object is created and takes language from
     * BaseApp.language.
     */
    constructor(albumId: Int, videoId: Int) : this(
        albumId, videoId, System.currentTimeMillis(), BaseApp.language
    )

}
