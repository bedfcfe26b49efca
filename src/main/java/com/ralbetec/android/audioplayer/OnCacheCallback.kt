package com.ralbetec.android.audioplayer

import java.io.File

/**
 * 缓存进度回调
 */
interface OnCacheCallback {
    /**
     * 缓存可用
     *
     * @param file             缓存文件
     * @param name             缓存名
     * @param url              原url
     * @param percentsCached   缓存百分比
     */
    fun onCacheAvailable(
        file: File,
        name: String,
        url: String,
        percentsCached: Int
    )

    /**
     * 缓存完成
     *
     * @param file 缓存文件
     * @param name 缓存名
     * @param url  原url
     */
    fun onCacheCompleted(
        file: File,
        name: String,
        url: String
    )
}
