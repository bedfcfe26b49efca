/*
 * Sets up the disk cache for video playback and maps play URLs onto a local caching proxy. The
 * constructor wires the cache directory, the HTTP proxy server and a size cap into one cache
 * module; the cap comes from free storage. It also sets encryption from remote config.
 * resolvePlayUrl then sends some file types through that proxy and leaves the rest as they are.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.service

import android.net.Uri
import android.os.Environment
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.cache.base.BBCacheModule
import com.ralbetec.android.cache.base.CacheHelperMP4
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import java.io.File

class VideoCacheService {
    val cacheModule: BBCacheModule
    private val proxyServer: HttpProxyCacheServer

    init {
        val context = BBModuleManager.getContext()
        cacheModule = BBCacheModule(context, false)
        cacheModule.addCacheDirectory(getCacheDirectory())
        proxyServer = CacheHelperMP4().getCacheControl(context) as HttpProxyCacheServer
        cacheModule.addCacheControl(proxyServer)
        cacheModule.addMaxCacheSize(computeMaxCacheSize())
        // 视频是否可以加密
        cacheModule.setIsCanVideoEncrypt(
            if (GlobalConfig.getVideoCryptionSwitchConfig() != null) {
                // Encryption is on when no switch config exists. Otherwise it is on only when
                // isVideoCryption equals 1.
                val config = GlobalConfig.getVideoCryptionSwitchConfig()
                config != null && config.isVideoCryption == 1
            } else
                true
        )
    }

    fun resolvePlayUrl(url: String, fileType: Int): String {
        return when (fileType) {
            // File types 0 and 2 go through the caching proxy. Any other type plays its URL as
            // given.
            0, 2 -> getProxyUrl2(url)
            else -> url
        }
    }

    fun computeMaxCacheSize(): Long {
        var availableSpace: Long = 0
        try {
            // Free space in MB. If the read fails it stays 0, which lands in the no-cache tier.
            availableSpace = SDCardUtils.getSDAvailSize() / 1024 / 1024
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The tiers are in MB of free space. For example, 15,000 MB free falls between 10,240 and
        // 20,479, so the cache is capped at 1536 MB. Below 600 MB free the cap is 0.
        val maxCacheSize: Int = if (availableSpace >= 1024 * 20) {
            2560 //最大缓存
        } else if (availableSpace < 1024 * 20 && availableSpace >= 1024 * 10) {
            1536
        } else if (availableSpace < 1024 * 10 && availableSpace >= 1024) {
            1024
        } else if (availableSpace < 1024 && availableSpace >= 600) {
            500
        } else {
            0
        }
        L.debugFormat("test", "" + availableSpace)
        // A cap of 0 also records in Setting that caching is not allowed for lack of space. Any
        // other cap records that it is allowed.
        if (maxCacheSize == 0) {
            Setting.setCanCacheOnSdAvailSize(false)
        } else {
            Setting.setCanCacheOnSdAvailSize(true)
        }
        // Converts the cap back to bytes; for example 1536 becomes 1,610,612,736.
        return maxCacheSize * 1024 * 1024L
    }

    fun getProxyUrl2(url: String): String {
        // The string goes through File and Uri.fromFile, so the proxy receives that file-scheme
        // form rather than the raw text.
        val uri: Uri = Uri.fromFile(File(url))
        return proxyServer.getProxyUrl(uri.toString())
    }

    companion object {
        fun getCacheDirectory(): File {
            val cacheDir = File(
                BaseApp.app
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video_cache"
            )
            // The directory is created if it is absent, so the cache module has somewhere to
            // write.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }
    }
}
