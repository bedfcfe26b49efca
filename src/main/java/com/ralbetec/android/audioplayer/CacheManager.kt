/*
 * A process-wide singleton that sits in front of an optional proxy cache server and a store of
 * last-played records. Callers set the context and the server, and only the first server set is
 * kept. They then resolve playback URLs, which use the proxy's URL when a server exists and
 * returns one, and otherwise the sound's source path. Callback registration is passed to the
 * server and does nothing until a server is set. Saved records go to a LastRecordManager that is
 * created on first use.
 */
package com.ralbetec.android.audioplayer

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey

object CacheManager {

    private var appContext: Context? = null

    private var proxyCacheServer: IProxyCacheServer? = null

    private val lastRecordManager by lazy {
        LastRecordManager()
    }

    fun registerCallback(tag: String, callback: OnCacheCallback) {
        proxyCacheServer?.registerCallback(tag, callback)
    }

    /**
     * Free bytes on the external storage directory, computed as block size times available blocks.
     * For example, 4096-byte blocks with 262144 free give 1073741824. Any exception yields 0,
     * which the proxy server treats as too little space to cache.
     */
    fun getAvailableCacheSpace(): Long {
        return try {
            val filePath = Environment.getExternalStorageDirectory().path
            StatFs(filePath).run {
                blockSizeLong * availableBlocksLong
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun unregisterCallback(tag: String) {
        proxyCacheServer?.unregisterCallback(tag)
    }

    /**
     * Same as resolveCacheUrl with no error callback.
     */
    fun getCacheUrl(sound: PlayableSound): String {
        return resolveCacheUrl(sound, null)
    }

    fun resolveCacheUrl(
        sound: PlayableSound,
        err: OnCacheErrorCallback?
    ): String {
        val proxy = proxyCacheServer
        if (proxy != null) {
            val url = proxy.getProxyUrl(sound, err)
            if (url != null) {
                return url
            }
        }
        // Used when there is no server or the proxy returns null. A sound with no source path
        // resolves to an empty string.
        return sound.sourcePath ?: ""
    }

    fun setContext(context: Context): CacheManager {
        // Only the application context is kept, whatever kind of context is passed in.
        appContext = context.applicationContext
        return this
    }

    fun setProxyCacheServer(server: IProxyCacheServer): CacheManager {
        // Later calls leave the first server in place, so a replacement server is ignored.
        if (proxyCacheServer == null) {
            proxyCacheServer = server
        }
        return this
    }

    fun saveLastRecord(
        sound: PlayableSound
    ) {
        lastRecordManager.setLastPlayableSound(sound)
    }

    fun saveLastRecords(
        sounds: List<PlayableSound?>?
    ) {
        // A null list returns without touching the store. Null entries are removed before saving,
        // so an empty list can still be saved.
        lastRecordManager.setLastPlaylist(sounds?.filterNotNull() ?: return)
    }

    /**
     * Stands the playlist key beside the saved list; the stored key is replaced.
     */
    fun removeLastRecord(
        uniqueKey: PlaylistUniqueKey?
    ) {
        // A null key returns early and leaves the stored key unchanged.
        lastRecordManager.setLastUniqueKey(uniqueKey ?: return)
    }
}
