/*
 * Names cache entries by sound identity rather than by URL. The cache name is the uniqueId and the
 * language joined by an underscore. The file name adds an extension taken from the last path
 * segment of the URL, and defaults to mp3.
 */
package com.ralbetec.android.audioplayer

import com.ralbetec.android.audioplayer.pojo.PlayableSound

class DefaultCacheNameGenerator : ICacheNameGenerator {

    private fun getFileExtension(url: String?): String {
        if (url.isNullOrBlank()) return "mp3"
        val query = url.indexOf('?')
        val extension = if (query != -1) {
            url.substring(0, query).substringAfterLast('/').substringAfterLast('.', "")
        } else {
            url.substringAfterLast('/').substringAfterLast('.', "")
        }
        return if (extension.isBlank()) "mp3" else extension
    }

    override fun generateFileName(cacheName: String?, url: String?): String {
        // The string template writes a null cacheName as the text "null".
        return "$cacheName.${getFileExtension(url)}"
    }

    override fun generateCacheName(sound: PlayableSound): String {
        return buildCacheKey(sound)
    }

    companion object {
        // Cache key derived from content identity, not URL.
        fun buildCacheKey(sound: PlayableSound): String {
            return "${sound.uniqueId}_${sound.language}"
        }
    }
}
