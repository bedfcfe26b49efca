/*
 * Picks the playback source for the current video. It tries a finished download first, then a
 * local cache in one of several languages, and last a play URL from the policy API with retries.
 * load cancels any earlier job and runs the work on the given scope. It resets the exchange, reads
 * the remembered playback seconds, and then runs either the normal lookup or a downgraded retry.
 * Results go back only through IPlayModeExchange callbacks. retryHelper and playUrlBean carry
 * state between requests: the level and retry permission from the last good response, and a copy
 * of that response.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.policy

import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoCacheRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoMemoryRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoRepo
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoPlayUrlBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come from create in the companion object.
 */
class PlayModePolicy private constructor(
    private var exchange: IPlayModeExchange,
    private var scope: CoroutineScope
) {
    /**
     * The load coroutine in flight. It is cancelled before each new load and on stop, so at most
     * one load from this instance is running.
     */
    private var job: Job? = null
    /**
     * True only while getVideoPlayUrl is suspended. Cancellation skips the reset after the call,
     * so stop clears it as well.
     */
    private var requesting: Boolean = false
    private val retryHelper = RetryHelper()
    private val videoRepo by lazy { createVideoRepo() }
    private val memoryRepo by lazy { createMemoryRepo() }
    private val cacheRepo by lazy { createCacheRepo() }
    /**
     * Set by every load: 0 when there is no video detail or the memory lookup fails.
     */
    var memorySeconds = 0L
    /**
     * Copy of the last successful policy response. It is cleared only before a fresh first request
     * and kept across retries, so an MD5 failure can replay it.
     */
    var playUrlBean: VideoPlayUrlBean? = null
        private set

    /**
     * Path for a user-triggered weak-network retry. It reuses the saved level and the next retry
     * count. With no detail or no retry allowed, it reports onFailure(false, null).
     */
    private suspend fun handleOnError() {
        val bean = exchange.getVideoDetail()
        if (bean != null && retryHelper.isRetryAllowed()) {
            retryHelper.incrementRetryCount()
            //降级重试，netState 传 2
            requestVideoPolicy(bean, 2, retryHelper.getRetryCount(), retryHelper.getSavedValue())
        } else {
            L.d("PlayModePolicy", "handleOnError")
            exchange.onFailure(false, null)
        }
    }


    private fun createCacheRepo(): VideoCacheRepo {
        return VideoCacheRepo()
    }

    private fun createMemoryRepo(): VideoMemoryRepo {
        return VideoMemoryRepo()
    }

    private fun createVideoRepo(): VideoRepo {
        return VideoRepo()
    }

    private suspend fun loadPolicy() {
        val currentVideoDetail = exchange.getVideoDetail() ?: return
        L.d(
            "PlayModePolicy",
            *arrayOf<Any>("handlePlayCache-land-${BaseApp.language}")
        )
        // In play mode 1 the download is looked up by the app region; otherwise it is looked up by
        // the video's own lang.
        val downloadInfo = VideoDownloadManager.getFinishedDownloadInfo(currentVideoDetail.id, if(1 == exchange.getPlayMode()) BaseApp.region else currentVideoDetail.lang)
        if (downloadInfo != null) {
            exchange.onDownloadReady(downloadInfo, currentVideoDetail)
            return
        }

        val videoCacheByLang = queryVideoCache(currentVideoDetail)
        if (videoCacheByLang != null) {
            exchange.onCacheReady(videoCacheByLang, currentVideoDetail)
            return
        }
        // Retry state is reset only here, so a fresh request starts at retry count 0 and level 0.
        retryHelper.reset()
        playUrlBean = null
        //首次请求，netState 传 1
        requestVideoPolicy(currentVideoDetail, 1, 0, 0)
    }

    private fun interceptError(e: Throwable?, videoDetailBean: VideoDetailBean): Boolean {
        return false
    }

    private suspend fun getVideoCacheByLang(videoId: Int, language: String): VideoCacheBean? {
        return cacheRepo.getVideoCache(videoId, language)
    }

    private suspend fun getVideoCacheDefault(videoId: Int): VideoCacheBean? {
        return cacheRepo.getVideoCache(videoId)
    }

    /**
     * Checks the exchange language, then the video's defaultLang. The device-default cache is
     * tried only when the exchange language is empty. Example: with language "en" and defaultLang
     * "es" both uncached, this returns null; with language "" it falls through to the default
     * cache.
     */
    private suspend fun queryVideoCache(currentVideoDetailBean: VideoDetailBean): VideoCacheBean? {
        val initPlayLang = exchange.language
        //判断该语言缓存是否存在
        if (initPlayLang.isNotEmpty()) {
            val videoCacheByLang = getVideoCacheByLang(currentVideoDetailBean.id, initPlayLang)
            if (videoCacheByLang != null) {
                L.d(
                    "PlayModePolicy",
                    "handlePlayCache:专辑详情-initPlayLang-$initPlayLang"
                )
                return videoCacheByLang
            }
        }

        if (currentVideoDetailBean.defaultLang.isNotEmpty()) {
            val videoCacheByLang =
                getVideoCacheByLang(currentVideoDetailBean.id, currentVideoDetailBean.defaultLang)
            if (videoCacheByLang != null) {
                L.d(
                    "PlayModePolicy",
                    "handlePlayCache:专辑详情-defaultLang-${currentVideoDetailBean.defaultLang}"
                )
                return videoCacheByLang
            }
        }
        // A caller-chosen language that has no cache stops the search here instead of falling back
        // to the device language.
        if (initPlayLang.isNotEmpty()) {
            return null
        }

        //播放设备语言
        val cacheDefault = getVideoCacheDefault(currentVideoDetailBean.id)
        if (cacheDefault != null) {
            //播放缓存接口-设备的语言
            L.d(
                "PlayModePolicy",
                "handlePlayCache:设备语言-appLanguage-${BaseApp.language}"
            )
            return cacheDefault
        }
        return null
    }

    /**
     * Looks up by album id and video id, and maps a failed result or a missing bean to 0.
     */
    private suspend fun queryVideoSingleMemorySeconds(): Long {
        val bean = exchange.getVideoDetail() ?: return 0
        return memoryRepo.getVideoSingleMemory(bean.albumId, bean.id)
            .getOrNull()?.memorySeconds ?: 0
    }

    /**
     * netState is 1 for a first request and 2 for a downgrade. Retries keep the caller's netState
     * and recurse until retryHelper refuses.
     */
    private suspend fun requestVideoPolicy(videoDetailBean: VideoDetailBean, netState: Int, retryCount: Int, level: Int) {
        requesting = true
        val policyResult = videoRepo.getVideoPlayUrl(
            videoDetailBean.id,
            retryCount,
            netState,
            level,
            videoDetailBean.lang,
            exchange.language,
            videoDetailBean.defaultLang,
            videoDetailBean.duration.toString()
        )
        requesting = false

        L.d("PlayModePolicy", "requestVideoPolicy-${policyResult}")
        if (policyResult.isSuccess && policyResult.getOrNull() != null) {
            val videoPlayUrlBean = policyResult.getOrNull() ?: return

            // The returned level becomes the level argument of the next retry.
            retryHelper.setSavedValue(videoPlayUrlBean.level)
            // Retry budget comes from the latest successful response; a canRetry of 0 disables
            // further retries.
            retryHelper.setCanRetry(videoPlayUrlBean.canRetry > 0)
            //保存上次有效响应的请求，MD5校验失败复用
            playUrlBean = VideoPlayUrlBean.fromBean(videoPlayUrlBean)
            // onPolicyReady fires before the cache check below, so it fires whether playback ends
            // up using the cache or the URL.
            exchange.onPolicyReady()

            L.d(
                "PlayModePolicy",
                "handlePlayCache-land-${videoPlayUrlBean.lang}"
            )
            // Even after a successful response, a local cache in the language the server picked
            // wins over streaming the returned URL.
            val videoCacheByLang = getVideoCacheByLang(videoDetailBean.id, videoPlayUrlBean.lang)
            if (videoCacheByLang != null) {
                L.d(
                    "PlayModePolicy",
                    "handlePlayCache:播放策略接口-lang-${videoPlayUrlBean.lang}"
                )
                exchange.onCacheReady(videoCacheByLang, videoDetailBean)
            } else {
                exchange.onPlayInfoReady(PolicyPlayInfo(
                    videoDetailBean.id,
                    videoPlayUrlBean.playUrl,
                    videoPlayUrlBean.fileType,
                    videoPlayUrlBean.fileSize,
                    videoPlayUrlBean.bitType.toString(),
                    videoPlayUrlBean.lang,
                    videoPlayUrlBean.cloudId
                ), videoDetailBean)
                L.d("PlayModePolicy", "handlePlayPolicy")
            }
        } else {
            // Only a NetApiException gives a real code; any other failure reports the string
            // "null".
            val code = if (policyResult.exceptionOrNull() is NetApiException) (policyResult.exceptionOrNull() as NetApiException).code else "null"
            exchange.onError(code)
            // On an MD5 mismatch with an earlier good response stored, that response's URL is
            // played again and no retry is made.
            if (policyResult.exceptionOrNull()?.message == "MD5 is no equal" && playUrlBean != null) {
                val bean = playUrlBean
                if (bean != null) {
                    L.d("PlayModePolicy", "handlePlayPolicy")
                    exchange.onPlayInfoReady(PolicyPlayInfo(
                        videoDetailBean.id,
                        bean.playUrl,
                        bean.fileType,
                        bean.fileSize,
                        bean.bitType.toString(),
                        bean.lang,
                        bean.cloudId
                    ), videoDetailBean)
                }
                return
            }
            // The cause, not the wrapper, is what reaches onFailure when retries run out.
            val exception = policyResult.exceptionOrNull()?.cause
            if (interceptError(exception, videoDetailBean)) {
                return
            }
            if (retryHelper.isRetryAllowed()) {
                retryHelper.incrementRetryCount()
                // Recursion: the log line below runs only after every nested retry has finished.
                requestVideoPolicy(videoDetailBean, netState, retryHelper.getRetryCount(), retryHelper.getSavedValue())
                L.d(
                    "PlayModePolicy",
                    "loadPolicy-normal-${retryHelper.getRetryCount()}"
                )
            } else {
                L.d("PlayModePolicy", "handleOnError")
                exchange.onFailure(true, exception)
            }
        }
    }

    companion object {
        fun create(
            iPlayModeExchange: IPlayModeExchange,
            videoPlayCoroutineScope: CoroutineScope
        ): PlayModePolicy {
            return PlayModePolicy(iPlayModeExchange, videoPlayCoroutineScope)
        }
    }

    /**
     * Applies the same check as handleOnError, so callers can test it before calling load(true).
     */
    fun canRetry(): Boolean {
        return exchange.getVideoDetail() != null && retryHelper.isRetryAllowed()
    }

    fun isFirstAttempt(): Boolean {
        return retryHelper.isFirstAttempt()
    }

    /**
     * tryPolicy true skips the download and cache lookups and goes straight to a downgraded
     * request.
     */
    fun load(tryPolicy: Boolean = false) {
        job?.cancel()
        job = scope.launch {
            exchange.prepare()
            exchange.reset()
            L.d("PlayModePolicy", if(tryPolicy) "switchPlayPolicyByUserTry-weak" else "loadPolicy-normal")
            memorySeconds = queryVideoSingleMemorySeconds()
            if (tryPolicy) {
                //弱网时，走播放策略降级逻辑
                handleOnError()
            } else {
                //播放策略
                loadPolicy()
            }
        }
    }

    /**
     * Cancels the job, so callbacks from a pending request stop, and the exchange is reset at
     * once.
     */
    fun stop() {
        job?.cancel()
        exchange.reset()
        requesting = false
    }

}
