/*
 * Identifies a playlist request by its path and sorted params, and also carries type, paging
 * counters and extras. equals, hashCode and toString all go through getUniqueKey, which builds the
 * key lazily and caches it. Paging fields and extras play no part in identity.
 */
package com.ralbetec.android.audioplayer.pojo

import android.text.TextUtils
import androidx.annotation.Keep
import java.util.TreeMap

@Keep
open class PlaylistUniqueKey {

    var path: String? = null
    @PlaylistType
    var type: String? = null
    var params: TreeMap<String, String>? = null
    var pageSize: Int
    var curPage: Int
    var totalPage: Int
    var extras: String = ""
    private var uniqueKey: String? = null

    // 首次使用时由 path 与 params 拼出
    private fun getUniqueKey(): String? {
        // The key is cached once it is non-empty, so changing path or params afterwards does not
        // change equality or the hash. For example, path "/a" with params {k=v} gives "/a?{k=v}".
        // If path is null and params is null, the key stays null and is recomputed on each call.
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = if (params == null) {
                path
            } else {
                "$path?$params"
            }
        }
        return this.uniqueKey
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is PlaylistUniqueKey) {
            return false
        }
        // Two keys that both resolve to null compare equal.
        return this.getUniqueKey() == other.getUniqueKey()
    }

    override fun hashCode(): Int {
        // A null key hashes to 0, which matches equals treating null keys as equal.
        return getUniqueKey()?.hashCode() ?: 0
    }


    @Retention(AnnotationRetention.SOURCE)
    annotation class PlaylistType

    interface Type {

        companion object
    }

    override fun toString(): String {
        return "$type-${this.getUniqueKey()}"
    }

    /**
     * Runs after the property initializers, resetting params and the cache and setting the
     * counters to zero.
     */
    init {
        params = null
        pageSize = 0
        curPage = 0
        totalPage = 0
        uniqueKey = null
    }
}
