package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

/**
 * 专辑拉黑记录。
 */
data class VideoAlbumForbiddenBean(
    val albumId: Int,
    val albumName: String,
    val cover: String,
    val watchTimestamp: Long,
    val language: String
) : DBSupport() {
    /**
     * Fills watchTimestamp with the current time and language with BaseApp.language when this
     * object is built.
     */
    constructor(albumId: Int, albumName: String, cover: String) : this(
        albumId, albumName, cover, System.currentTimeMillis(), BaseApp.language
    )
}
