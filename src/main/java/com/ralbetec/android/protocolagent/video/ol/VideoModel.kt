/*
 * Fetches an album's video list and one video's play info through an API service created lazily on
 * first use. Whether productInfo is null decides both how that service is built and which endpoint
 * each call uses. With no product info, the default network's service and the XXTea methods are
 * used. Otherwise a service from RequestManagerV2 is used, falling back to the default one when
 * that returns null, together with the plain methods.
 */
package com.ralbetec.android.protocolagent.video.ol

import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.android.protocolagent.base.UrlManager
import com.ralbetec.android.protocolagent.implementation.base.network.RequestManagerV2
import com.ralbetec.jalnoren.network.BBNetwork

/**
 * 视频列表仓库类 - 处理所有网络数据获取
 */
class VideoModel(private val productInfo: GameProductInfoBean?) {

    /**
     * lazy defers building the service until the first request, then reuses it for every later
     * call on this model.
     */
    private val apiService: VideoApiServiceKt by lazy {
        if (productInfo != null) {
            RequestManagerV2.createService(
                VideoApiServiceKt::class.java,
                productInfo
            ) ?: BBNetwork.getDefault().create(VideoApiServiceKt::class.java)
        } else {
            BBNetwork.getDefault().create(VideoApiServiceKt::class.java)
        }
    }

    /**
     * 拉取专辑下的视频列表
     */
    suspend fun loadVideoList(albumId: Int) = run {
        // The URL is rebuilt from UrlManager on each call, so a host or path change takes effect
        // on the next request.
        val host = UrlManager.getInstance().mediaDataHost + UrlManager.getInstance().defaultAlbumMediaPath
        if (productInfo == null) {
            // Only page 0 is requested, with a page size of 1000.
            apiService.fetchAlbumMediaListXXTea(
                url = host,
                albumId = albumId,
                pageIndex = 0,
                pageSize = 1000,
                supportPublishTypes = "1,2,3"
            )
        } else {
            apiService.fetchAlbumMediaList(
                url = host,
                albumId = albumId,
                pageIndex = 0,
                pageSize = 1000,
                supportPublishTypes = "1,2,3"
            )
        }
    }

    /**
     * 获取视频链接
     */
    suspend fun loadVideoUrl(videoId: Int, retry: Int, level: Int) =
        run {
            val host =
                UrlManager.getInstance().mediaDataHost + UrlManager.getInstance().playUrlPath
            val engine = BBGameEngineHelper.getGameEngine()
            // Falls back to "en" when there is no engine or no current game info.
            val language = engine?.currentProcessGameInfo?.language ?: "en"
            if (productInfo == null) {
                apiService.fetchMediaInfoXXTea(host, videoId, retry, level, language)
            } else {
                apiService.fetchMediaInfo(host, videoId, retry, level, language)
            }
        }
}
