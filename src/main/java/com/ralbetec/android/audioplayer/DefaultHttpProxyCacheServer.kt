/*
 * Wraps HttpProxyCacheServer so that remote sound URLs become local proxy URLs or cached file
 * paths, and sends cache progress to every callback registered by tag. The cache size limit is set
 * in init from free storage. The proxy server is built lazily with whatever limits are current at
 * first access, and getProxyUrl always triggers that access. Each registration uses one shared
 * CacheListener, and that listener removes itself when a file completes.
 */
package com.ralbetec.android.audioplayer

import android.content.Context
import android.net.Uri
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.videocache.CacheErrorListener
import com.ralbetec.android.videocache.CacheListener
import com.ralbetec.android.videocache.HttpProxyCacheServer
import java.util.concurrent.ConcurrentHashMap

internal class DefaultHttpProxyCacheServer(
    private val context: Context,
    private val fileNameGenerator: ICacheNameGenerator = DefaultCacheNameGenerator()
) : IProxyCacheServer {

    /**
     * Measured in megabytes and converted to bytes when the server is built, so 20 becomes
     * 20971520.
     */
    private var maxCacheSize: Int = 100
    private var maxFilesCount: Int = 10

    /**
     * If building the server throws, this stays null for good and every lookup returns the source
     * path unchanged.
     */
    private val proxyServer by lazy {
        try {
            HttpProxyCacheServer.Builder(context)
                .fileNameGenerator(fileNameGenerator)
                .maxCacheSize(maxCacheSize * 1048576L)
                .maxCacheFilesCount(maxFilesCount)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val callbackMap by lazy {
        // Keyed by tag, so registering again under the same tag replaces the earlier callback.
        ConcurrentHashMap<String, OnCacheCallback>(8)
    }

    init {
        //Allocate cache space based on available space.
        val availSize = CacheManager.getAvailableCacheSpace() / 1024 / 1024
        // Free space is turned into whole megabytes. For example, 600 gives 100, 300 gives 20, and
        // 150, or 0 after a failed storage query, gives 0.
        maxCacheSize = when {
            availSize > 500 -> 100 // Available space greater than 500M, maximum allocation of cache space is 100M
            availSize > 200 -> 20 // Available space greater than 200M, maximum allocation of cache space is 20M
            else -> 0 // 200M or less space, not cached
        }
    }

    private fun createErrorListener(errorCallback: OnCacheErrorCallback?): CacheErrorListener {
        return CacheErrorListener { err ->
            notifyError(errorCallback, err)
        }
    }

    private fun notifyError(callback: OnCacheErrorCallback?, err: Throwable?) {
        callback?.onError(err)
    }

    private val cacheListener: CacheListener by lazy {
        // Only existing regular files are reported. A file at 100 percent whose path does not end
        // in ".download" either reports completion, after the listener unregisters itself, or is
        // deleted if it is empty. Every such call then reports availability to all callbacks,
        // including for a file that was just deleted. The cacheName and url are asserted non-null
        // with !!, so a null value throws here.
        CacheListener { cacheFile, cacheName, url, percentsAvailable ->
            if (cacheFile != null && cacheFile.exists() && cacheFile.isFile) {
                if (percentsAvailable == 100) {
                    val absolutePath = cacheFile.absolutePath
                    if (!absolutePath.endsWith(".download")) {
                        if (cacheFile.length() > 0) {
                            LoggerManager.debug {
                                "cacheFile length = ${cacheFile.length()}"
                            }
                            proxyServer?.unregisterCacheListener(cacheListener)
                            callbackMap.forEach { (_,v) ->
                                v.onCacheCompleted(cacheFile, cacheName!!, url!!)
                            }
                        } else {
                            cacheFile.delete()
                        }
                    }
                }
                callbackMap.forEach { (_,v) ->
                    v.onCacheAvailable(cacheFile, cacheName!!, url!!, percentsAvailable)
                }
            }
        }
    }

    private fun attachCacheListener() {
        // Removes the shared listener before each lookup. getProxyUrl registers it again only when
        // the result is a remote proxy URL. This call also builds the lazy server.
        proxyServer?.unregisterCacheListener(cacheListener)
    }

    override fun registerCallback(tag: String, callback: OnCacheCallback) {
        // The map is concurrent, so callbacks can be added while the cache listener is iterating
        // over them.
        callbackMap[tag] = callback
    }

    override fun unregisterCallback(tag: String) {
        callbackMap.remove(tag)
    }

    override fun getProxyUrl(
        sound: PlayableSound,
        errorCallback: OnCacheErrorCallback?
    ): String {
        attachCacheListener()
        val soundPath = sound.sourcePath ?: ""
        val cacheName = fileNameGenerator.generateCacheName(sound)

        // Only http and https URLs in order to get the proxyUrl.
        if (soundPath.run { !startsWith("http") || contains("127.0.0.1") }) {
            return soundPath
        }

        val server = proxyServer ?: return soundPath
        // Throws if the library returns null, because of the !! assertion.
        val proxyUrl = server.getProxyUrl(cacheName, soundPath, createErrorListener(errorCallback))!!
        return if (proxyUrl.startsWith("http")) {
            // An http result means playback streams through the proxy, so progress for this cache
            // name and URL is watched.
            server.registerCacheListener(cacheListener, cacheName, soundPath)
            proxyUrl
        } else {
            // returns the local path if the sound cache file is detected.
            Uri.parse(proxyUrl).path ?: soundPath
        }
    }

    /**
     * Overrides the size chosen in init, but only before the first getProxyUrl. After the lazy
     * server is built, new limits are stored and never used.
     */
    fun setCacheLimits(
        maxSize: Int,
        maxFilesCount: Int
    ): IProxyCacheServer {
        maxCacheSize = maxSize
        this.maxFilesCount = maxFilesCount
        return this
    }
}
