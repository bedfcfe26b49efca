/*
 * Proxy cache contract: gives a proxy URL per sound and registers cache progress callbacks by URL.
 */
package com.ralbetec.android.audioplayer

import com.ralbetec.android.audioplayer.pojo.PlayableSound

interface IProxyCacheServer {

    fun registerCallback(url: String, cacheCallback: OnCacheCallback)
    fun unregisterCallback(url: String)
    fun getProxyUrl(sound: PlayableSound,errorCallback: OnCacheErrorCallback?): String
}
