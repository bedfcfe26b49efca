/*
 * Splits the comma-separated hotWords string into trimmed entries on the first call and caches
 * that list; a null hotWords yields null.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.content

import androidx.annotation.Keep

/**
 * 推荐热词配置
 */
@Keep
data class HotSearchWordConfig(val hotWords: String?) {

    private var hotList: List<String>? = null

    fun getHotList(): List<String>? {
        if (hotList == null) {
            hotList = hotWords?.split(",")?.map { it.trim() }?.toMutableList()
        }
        return hotList
    }
}
