package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.framework.exts.transformCatching
import com.ralbetec.jalnoren.recommend.overseas.base.network.model.VideoModel
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDownloadUrlBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoPlayUrlBean

/**
 * 视频数据仓库层
 * 统一管理视频相关的数据获取，转换
 */
internal class VideoRepo {

    /**
     * The model is built on first call, and all requests from this repo share that one VideoModel.
     */
    private val modelLazy = lazy { createModel() }

    private fun createModel() = VideoModel()

    private val model: VideoModel by modelLazy

    /**
     * 获取视频专辑详情分页数据
     * @param albumId 专辑ID
     * @param initPlayLang 初始播放语言
     * @return 分页详情数据
     */
    suspend fun getVideoAlbumDetailByPage(
        albumId: Int,
        initPlayLang: String
    ): Result<VideoAlbumDetailPageBean> {
        // albumId is handed to fromResponse together with the response.
        return model.getVideoAlbumDetailByPage(albumId, initPlayLang)
            .transformCatching { response ->
                // 将网络响应转换为业务对象
                Result.success(VideoAlbumDetailPageBean.fromResponse(response, albumId = albumId)!!)
            }
    }

    /**
     * 获取视频下载URL
     * @param videoId 视频ID
     * @param retryCount 重试次数
     * @param level 等级
     * @param lang 语言
     * @param initPlayLang 初始播放语言
     * @param defaultLang 默认语言
     * @return 下载URL信息
     */
    suspend fun getVideoDownloadUrl(
        videoId: Int,
        retryCount: Int,
        level: Int,
        lang: String,
        initPlayLang: String,
        defaultLang: String
    ): Result<VideoDownloadUrlBean> {
        // Arguments are passed by position. lang, initPlayLang and defaultLang are all Strings, so
        // swapping them still compiles; the order must match the model's parameters.
        return model.getVideoDownloadUrl(videoId, retryCount, level, lang, initPlayLang, defaultLang)
            .transformCatching { response ->
                Result.success(VideoDownloadUrlBean.fromResponse(response)!!)
            }
    }

    /**
     * 获取视频播放URL
     * @param videoId 视频ID
     * @param retryCount 重试次数
     * @param netState 网络状态
     * @param level 等级
     * @param lang 语言
     * @param initPlayLang 初始播放语言
     * @param defaultLang 默认语言
     * @param duration 时长
     * @return 播放URL信息
     */
    suspend fun getVideoPlayUrl(
        videoId: Int,
        retryCount: Int,
        netState: Int,
        level: Int,
        lang: String,
        initPlayLang: String,
        defaultLang: String,
        duration: String
    ): Result<VideoPlayUrlBean> {
        // The same positional risk applies here: retryCount, netState and level are Ints, and
        // lang, initPlayLang, defaultLang and duration are Strings.
        return model.getVideoPlayUrl(
            videoId, retryCount, netState, level, lang, initPlayLang, defaultLang, duration
        ).transformCatching { response ->
            Result.success(VideoPlayUrlBean.fromResponse(response)!!)
        }
    }
}
