/*
 * Drives a list video player. loadVideoList fills videoListLive, either by parsing the stored
 * responseJson or by requesting the list from VideoModel, then picks a start index and plays it on
 * the main thread. playVideoAt goes to startPlaybackAt, which goes to fetchVideoUrl. fetchVideoUrl
 * publishes the first URL through playableVideo, and it calls itself again while the server allows
 * retries. Any failure ends as PlayState.PlayError on playState. loginRequired gates paid items,
 * while playbackState holds paused (0) or playing (1) separately from playState.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameengine.base.GameCallbackManager
import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.network.NetApiException
import com.ralbetec.android.gameprotocol.GameProtocolManager
import com.ralbetec.android.protocolagent.video.net.bean.VideoBean
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class VideoOlViewModel : ViewModel() {
    /**
     * 是否需要登录点击播放
     */
    var needLogin: Boolean = false

    /**
     * Sent as the retry argument of loadVideoUrl and incremented per server-allowed retry. The
     * first call passes 1 and the first retry also sends 1, then 2, 3 and so on. It resets to 0 on
     * success or final failure.
     */
    private var retryCount = 0

    /**
     * fetchVideoUrl cancels this before launching, so only the newest item's URL result reaches
     * the LiveData.
     */
    private var urlJob: Job? = null

    /**
     * 产品信息
     */
    var productInfo: GameProductInfoBean? = null
    /**
     * 是否使用网络数据
     */
    var isUseNetwork: Boolean = false
    /**
     * 待定位的视频ID
     */
    var pendingId = ""
    /**
     * 响应数据
     */
    var responseJson = ""
    /**
     * 视频ID
     */
    var videoId = ""
    /**
     * 初始索引
     */
    var initialIndex:Int = -1
    /**
     * 视频列表
     */
    val videoListLive = MutableLiveData<List<MediaInfo>>()
    /**
     * 播放地址
     */
    val lastUrlLive = MutableLiveData<String>()
    /**
     * 播放状态
     */
    val playState = MutableLiveData<PlayState>()
    /**
     * 当前索引
     */
    val currentIndex = MutableLiveData<Int>()
    /**
     * 请求索引
     */
    val requestedIndex = MutableLiveData<Int>()
    /**
     * 当前媒体信息
     */
    val currentMediaInfo = MutableLiveData<MediaInfo>()
    /**
     * 当前视频信息
     */
    val currentVideoBean = MutableLiveData<VideoBean>()
    /**
     * 播放控制
     */
    val playbackState: MutableLiveData<Int> = MutableLiveData()
    /**
     * 视频模型
     */
    private val videoModel: VideoModel by lazy { VideoModel(productInfo) }
    /**
     * 播放视频
     */
    val playableVideo = MutableLiveData<PlayableVideo>()
    /**
     * 是否需要登录
     */
    val loginRequired = MutableLiveData<Boolean>()
    /**
     * 是否可播放
     */
    private fun isPlayable(mediaInfo: MediaInfo): Boolean =
        loginRequired.value != true || !mediaInfo.isPaid


    /**
     * Runs on the IO dispatcher from loadVideoList, so LiveData is posted rather than set. An
     * empty responseJson yields an error with empty message and code.
     */
    private suspend fun loadLocalVideoList() {
        if (responseJson.isEmpty()) {
            playState.postValue(PlayState.PlayError("", ""))
            return
        }
        // 解析本地数据
        val response = GsonUtils.fromJson(responseJson, VideoResponse::class.java)
        if (response.resultCode == "0") {
            if (response.data.dataList.isNotEmpty()) {
                videoListLive.postValue(response.data.dataList)
                // 计算起始索引
                val startIndex = resolveStartIndex(
                    if (pendingId.isNotEmpty()) {
                        val idIndex = response.data.dataList.indexOfFirst { it.id == pendingId }
                        // pendingId is consumed once so a later reload starts at the first
                        // playable item. A missing id gives -1, which resolveStartIndex treats the
                        // same way.
                        pendingId = ""; idIndex
                    } else -1,
                    response.data.dataList
                )
                // 必须在主线程执行播放
                withContext(Dispatchers.Main) { playVideoAt(startIndex) }
            } else {
                playState.postValue(PlayState.PlayError("视频列表为空", ""))
            }
        } else {
            // 接口返回错误码
            playState.postValue(PlayState.PlayError(response.resultMessage, response.resultCode))
        }
    }

    /**
     * A non-numeric videoId falls back to 0. Cancellation is rethrown so that clearing
     * viewModelScope stops the coroutine instead of reporting an error.
     */
    private suspend fun requestVideoList() {
        val response = try {
            videoModel.loadVideoList(videoId.toIntOrNull() ?: 0)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val error = NetApiException.toResult(e).exceptionOrNull()
            // Errors that are not NetApiException still report their message but with an empty
            // code.
            playState.postValue(PlayState.PlayError(error?.message ?: "", (error as? NetApiException)?.code ?: ""))
            return
        }
        if (response == null) {
            playState.postValue(PlayState.PlayError("", ""))
            return
        }
        // For this response the error code shown is detailCode, not code.
        if (response.code != "0") {
            playState.postValue(
                PlayState.PlayError(
                    response.message,
                    response.detailCode
                )
            )
            return
        }
        val dataList = response.data.dataList
        if (dataList.isNullOrEmpty()) {
            playState.postValue(PlayState.PlayError("视频列表为空", ""))
            return
        }
        // Unlike the local path, items are mapped with toMediaInfo, and the start index comes from
        // initialIndex rather than pendingId.
        val videoList = dataList.map { it.toMediaInfo() }

        videoListLive.postValue(videoList)
        // 计算起始索引并播放
        val startIndex = resolveStartIndex(initialIndex, videoList)
        // 回到主线程播放
        withContext(Dispatchers.Main) {
            playVideoAt(startIndex)
        }
    }

    /**
     * Null or empty input gives null, so playableVideo is cleared rather than pointed at a blank
     * source.
     */
    private fun createPlayableVideo(url: String?): PlayableVideo? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return PlayableVideo().apply {
            sourcePath = url
        }
    }

    private fun startPlaybackAt(indexParam: Int) {
        // Cleared first so observers do not keep the previous item's bean while the new URL loads.
        currentVideoBean.value = null
        val videoList = videoListLive.value
        if (videoList.isNullOrEmpty()) return
        // Out-of-range input falls back to item 0, e.g. index 5 in a 3-item list plays item 0.
        val index = indexParam.takeIf { it in videoList.indices } ?: 0
        // 更新 Loading 状态
        playState.value = PlayState.PlayLoading
        // 更新 UI 数据
        val media = videoList[index]
        currentIndex.value = index
        currentMediaInfo.value = media
        // currentMediaInfo is already set, so the UI shows the item even when offline, and
        // fetchVideoUrl reads its id from it.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            playState.value = PlayState.PlayError("无网络", "")
            return
        }
        fetchVideoUrl(1, 0)
    }

    /**
     * 获取符合播放条件的起始索引
     */
    private fun resolveStartIndex(initIndex: Int, list: List<MediaInfo>): Int {
        // 当 initIndex 为 -1 时，重置为第一个可播放数据
        if (initIndex == -1) {
            // With loginRequired true and items [paid, paid, free], this returns 2. If all are
            // paid, -1 becomes 0.
            return list.indexOfFirst { isPlayable(it) }.takeIf { it >= 0 } ?: 0
        }
        // 不为 -1 时，检查当前位置是否有数据
        return if (list.getOrNull(initIndex) != null) initIndex else 0
    }

    /**
     * 调用接口获取播放地址
     */
    private fun fetchVideoUrl(retry: Int, level: Int) {
        urlJob?.cancel()
        urlJob = viewModelScope.launch {
            val result: Result<VideoBean?> = try {
                val response = withContext(Dispatchers.Default) {
                    withContext(Dispatchers.IO) {
                        // The network call runs on IO. A null response throws here and becomes a
                        // failure in the Throwable branch below.
                        videoModel.loadVideoUrl(
                            currentMediaInfo.value?.id?.toIntOrNull() ?: 0, retry, level
                        )!!
                    }
                }
                if (response.isSuccess) {
                    Result.success(response.data)
                } else {
                    Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
                }
            } catch (e: CancellationException) {
                throw e // 必须抛出以允许协程正确取消
            } catch (e: Throwable) {
                Result.failure(NetApiException.toResult(e).exceptionOrNull()!!)
            }
            if (result.isSuccess) {
                // A successful response with null data returns without changing playState.
                val videoBean = result.getOrNull() ?: return@launch
                // 检查地址有效性
                if (!videoBean.urlList.isNullOrEmpty() && videoBean.urlList?.getOrNull(0)
                        ?.startsWith("http") == true
                ) {
                    currentVideoBean.value = videoBean
                    lastUrlLive.value = videoBean.urlList?.firstOrNull()
                    playableVideo.value = createPlayableVideo(videoBean.urlList?.firstOrNull())
                    retryCount = 0 // 成功则重置计数器
                } else if (videoBean.canRetry > 0) {
                    retryCount++ // 重试次数+1
                    fetchVideoUrl(retryCount, videoBean.level)
                } else {
                    playState.value = PlayState.PlayError("播放地址获取失败", "")
                    retryCount = 0
                }
            } else {
                val error = result.exceptionOrNull()
                playState.value = PlayState.PlayError(error?.message ?: "", (error as? NetApiException)?.code ?: "")
                retryCount = 0
            }
        }
    }

    /**
     * playbackState 0 is paused and 1 is playing; null counts as neither.
     */
    fun isPaused(): Boolean =
        playbackState.value == 0

    fun isPlaying(): Boolean =
        playbackState.value == 1

    fun loadVideoList() {
        // Marks playing and loading before the list arrives, then chooses the source by
        // isUseNetwork.
        playbackState.postValue(1)
        playState.postValue(PlayState.PlayLoading)
        viewModelScope.launch(Dispatchers.IO) {
            if (isUseNetwork) {
                requestVideoList()
            } else {
                // 解析本地数据
                loadLocalVideoList()
            }
        }
    }

    fun playVideoAt(indexParam: Int) {
        // This uses setValue, so it must be called on the main thread. The raw requested index is
        // stored even if the list is empty or the index is out of range.
        requestedIndex.value = indexParam
        val videoList = videoListLive.value
        if (videoList.isNullOrEmpty()) return
        val index = indexParam.takeIf { it in videoList.indices } ?: 0
        val media = videoList[index]
        currentIndex.value = index
        currentMediaInfo.value = media


        // 登录检查
        if (loginRequired.value == true && media.isPaid) {
            playState.value = PlayState.PlayPause
            return
        }
        startPlaybackAt(index)
    }

    fun playNext() {
        var nextIndex = (currentIndex.value ?: 0) + 1
        val videoList = videoListLive.value
        if (videoList.isNullOrEmpty()) return
        // Wraps from the last item to 0, e.g. with 4 items, current 3 gives next 0.
        nextIndex = nextIndex.takeIf { it < videoList.size } ?: 0

        while (nextIndex < videoList.size && !isPlayable(videoList[nextIndex])) {
            // 满足登录条件并寻找到首个可播放的视频
            nextIndex++
        }

        // If every item after the start is gated, playback goes to 0 even when item 0 is paid, and
        // playVideoAt then pauses it.
        if (nextIndex >= videoList.size) {
            nextIndex = 0
        }

        playVideoAt(nextIndex)
    }

    fun notifyVideoExit() {
        GameCallbackManager.sendDefaultCallback(
            "CUSTOM_VIDEO_EXIT_CALLBACK",
            "RESULT", ""
        )
    }

    fun updateLoginRequired() {
        // 检查是否需要登录，并根据当前状态更新 loginRequired
        val needCheck = needLogin
        val isBound = if (needCheck) {
            val accountRouteService =
                GameProtocolManager.getInstance().accountRouteService
            // A missing account service counts as unbound.
            accountRouteService?.isAccountBound() ?: false
        } else {
            false
        }
        val required = needCheck && !isBound
        // Posted, so playVideoAt and isPlayable see the new value only after the main thread
        // applies it.
        loginRequired.postValue(required)
    }

    fun resumePlayback() {
        if (!videoListLive.value.isNullOrEmpty()) {
            // Replays the current item, or reloads everything when no list exists yet.
            playVideoAt(currentIndex.value ?: 0)
        } else {
            loadVideoList()
        }
    }

    /**
     * 同步索引
     */
    fun syncRequestedIndex() {
        // Resets the requested index to the index actually shown, which may differ after a
        // fallback to 0.
        requestedIndex.value = currentIndex.value
    }

    /**
     * 停止播放
     */
    fun pause() {
        // The check reads the last applied value, so a still-pending post can lead to a repeated
        // post of the same state.
        if (!isPaused()) {
            playbackState.postValue(0)
        }
    }

    /**
     * 开始播放
     */
    fun play() {
        if (!isPlaying()) {
            playbackState.postValue(1)
        }
    }
}
