/*
 * Backs the video play page: loadData fetches an album playlist either from the network or from
 * local download records, chosen by chargeType, and publishes it through state while building
 * videoList from the same items. Callers set albumId, chargeType, regionCode and albumTitle before
 * calling loadData. saveVideoCacheRecord and refreshForbidden read the loaded page back out of
 * state, so they only have data to work on after a successful load. The remaining methods persist
 * play progress, album position, watch history and download price data through the repositories
 * and download managers.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryVideoRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoCacheRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoMemoryRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoRepo
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoPlayUrlBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlayViewModel : ViewModel() {

    /**
     * Each repository is created on first use through the getters below, so a flow that never
     * touches history, for example, never builds a HistoryVideoRepo.
     */
    private val videoRepoLazy = lazy { createVideoRepo() }
    private val cacheRepoLazy = lazy { createCacheRepo() }
    private val historyRepoLazy = lazy { createHistoryRepo() }
    private val memoryRepoLazy = lazy { createMemoryRepo() }

    /**
     * Written with .value from loadData, so loadData must be called on the main thread.
     */
    private val mutableState = MutableLiveData<State<VideoAlbumDetailPageBean>>()
    /**
     * The job is kept so that a new forbidden event cancels an unfinished earlier one.
     */
    private var refreshJob: Job? = null
    private var loadJob: Job? = null
    /**
     * Built by loadData from result.list in the same order, one entry per video; it keeps its
     * previous value when a load fails or comes back empty.
     */
    var videoList: List<OfflineVideoSingleBean>? = null

    val state: LiveData<State<VideoAlbumDetailPageBean>> = mutableState

    var regionCode = ""
    var albumId = 0
    var albumTitle = ""

    /**
     * In loadData, 2 reads every downloaded video, 3 reads the downloads of this album, and any
     * other value loads from the network; updatePriceInfoOfDownloadInfo runs only for 1.
     */
    var chargeType = 1

    var selectedIndex = 0
    var videoId = 0
    var videoTitle = ""
    var locale = ""

    private fun createCacheRepo() = VideoCacheRepo()

    private fun createMemoryRepo() = VideoMemoryRepo()

    private fun createHistoryRepo() = HistoryVideoRepo()

    private fun createVideoRepo() = VideoRepo()

    private val cacheRepo: VideoCacheRepo get() = cacheRepoLazy.value

    private val memoryRepo: VideoMemoryRepo get() = memoryRepoLazy.value

    private val historyRepo: HistoryVideoRepo get() = historyRepoLazy.value

    private val videoRepo: VideoRepo get() = videoRepoLazy.value

    fun getIsMember(): Boolean = UserCenterHelper.getInstance().hasAnyActiveVip()

    fun refreshForbidden(event: ForbiddenEvent) {
        // Cancelling first lets the latest event be the one that is applied.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Both the list inside the loaded page and videoList are passed on; either may be
                // null before a load.
                val details = (state.value?.dataOrNull as? VideoAlbumDetailPageBean)?.list
                ForbiddenUIHelper.applyForbiddenEvent(event, details)
                ForbiddenUIHelper.applyForbiddenEvent(event, videoList)
            }
        }
    }

    /**
     * 记录播放记录
     * @param[memorySeconds] 播放进度 单位 s
     */
    fun savePlayPosition(detailBean: VideoDetailBean?, memorySeconds: Long, videoDuration: Long) {
        if (detailBean == null) return
        // This runs in BaseApp.appScope rather than viewModelScope, so clearing this ViewModel
        // does not cancel the write.
        BaseApp.appScope.launch {
            memoryRepo.addVideoSingleMemory(
                detailBean.albumId,
                detailBean.id,
                memorySeconds,
                videoDuration
            )
        }
    }

    /**
     * @param[filePath] 当前数据源播放文件地址
     */
    fun saveVideoCacheRecord(filePath: String, video: VideoDetailBean?, currentVideoPolicy: VideoPlayUrlBean?) {
        // A zero albumId means no album was set, so nothing is recorded.
        if (currentVideoPolicy == null || video == null || albumId == 0) return
        // Returns until state holds loaded page data, because the cache record stores that page
        // alongside the video.
        val data = state.value?.dataOrNull as? VideoAlbumDetailPageBean ?: return
        viewModelScope.launch {
            cacheRepo.add(
                video,
                data,
                albumId,
                currentVideoPolicy.lang,
                filePath,
                currentVideoPolicy.fileSize,
                currentVideoPolicy.fileType,
                currentVideoPolicy.bitType
            )
        }

    }

    /**
     * 保存专辑播放记录
     * @param[detailBean] 要保存的视频
     */
    fun saveVideoIdOfAlbumMemory(detailBean: VideoDetailBean?) {
        if (detailBean == null) return
        viewModelScope.launch {
            memoryRepo.addAlbumMemory(
                detailBean.albumId,
                detailBean.id
            )
        }
    }

    fun updatePriceInfoOfDownloadInfo(video: VideoDetailBean) {
        // Price sync applies only to the online mode; offline playlists are skipped.
        if (chargeType != 1) return
        BaseApp.appScope.launch {
            // Only a finished download of this video in the current region is updated; if there is
            // none, the coroutine ends.
            val info = VideoDownloadManager.getFinishedDownloadInfo(
                video.id,
                BaseApp.region
            ) ?: return@launch
            val albumDownload = DownloadManager.getVideoDownloadAlbum(
                info.albumId,
                info.language
            )
            // The album download record is written only when its price or price info differs, with
            // a missing album price counted as 0.0.
            if (albumDownload != null) {
                val price = video.albumPrice ?: 0.0
                val albumPriceInfo = video.albumPriceInfo?.transformToString()
                if (albumDownload.price != price || albumDownload.albumPriceInfo != albumPriceInfo) {
                    albumDownload.price = price
                    albumDownload.albumPriceInfo = albumPriceInfo
                    DownloadManager.updateDownloadAlbum(albumDownload)
                }
            }
            // These compare against the per-video record. Its refPrice holds the video's own
            // price, and its price holds the album price. For example, with video.price null and
            // albumPrice 4.99, the expected values are refPrice 0.0 and price 4.99.
            val refPrice = video.price ?: 0.0
            val priceInfo = video.priceInfo?.transformToString()
            val videoPrice = video.albumPrice ?: 0.0
            val videoPriceInfo = video.albumPriceInfo?.transformToString()
            if (info.refPrice != refPrice || info.priceInfo != priceInfo || info.price != videoPrice || info.albumPriceInfo != videoPriceInfo) {
                info.refPrice = video.price ?: 0.0
                info.priceInfo = video.priceInfo?.transformToString()
                info.price = video.albumPrice ?: 0.0
                info.albumPriceInfo = video.albumPriceInfo?.transformToString()
                VideoDownloadManager.removeDownloadInfo(info)
            }
        }
    }

    fun loadData() {
        // Cancels any earlier load so that an older result cannot overwrite a newer one.
        loadJob?.cancel()
        // Fails at once without launching, leaving state as an Error.
        if (albumId == 0) {
            mutableState.value = State.Error("albumId can't be 0")
            return
        }
        mutableState.value = State.Loading
        loadJob = viewModelScope.launch {
            val source = when (chargeType) {
                2 -> {
                    VideoDownloadManager.getDownloadPlaylist("视频播放页")
                }

                3 -> {
                    // Restores the last-played video of this album, or 0 if none is stored. For
                    // chargeType 2, videoId is left unchanged.
                    videoId = memoryRepo.getAlbumMemory(albumId).getOrNull()?.videoId ?: 0
                    VideoDownloadManager.getAlbumDownloadPlaylist(
                        "视频播放页",
                        albumId,
                        albumTitle
                    )
                }

                else -> {
                    videoId = memoryRepo.getAlbumMemory(albumId).getOrNull()?.videoId ?: 0
                    videoRepo.getVideoAlbumDetailByPage(albumId, regionCode)
                }
            }
            // A failed result becomes an Error that carries both the exception message and the
            // exception itself.
            if (source.isFailure) {
                val exception = source.exceptionOrNull()
                mutableState.value = State.Error(exception?.message, exception)
                return@launch
            }
            val result = source.getOrNull()
            // A null result and an empty list both map to Empty.
            if (result == null || result.list.isEmpty()) {
                mutableState.value = State.Empty
                return@launch
            }
            val currentLocale = BaseApp.language
            // Offline modes label and look up each item by its own lang. The online mode uses the
            // app language for every item and looks up downloads by region, so a video downloaded
            // in another region has no info here.
            videoList = if (chargeType != 1) {
                result.list.map {
                    OfflineVideoSingleBean.fromVideoDetail(
                        "视频播放页",
                        it,
                        it.no,
                        it.lang,
                        VideoDownloadManager.getVideoDownloadInfo(it.id, it.lang)
                    )
                }
            } else {
                result.list.map {
                    OfflineVideoSingleBean.fromVideoDetail(
                        "视频播放页",
                        it,
                        it.no,
                        currentLocale,
                        VideoDownloadManager.getVideoDownloadInfo(
                            it.id,
                            BaseApp.region
                        )
                    )
                }
            }
            // Posted only after videoList is assigned, so observers reacting to Success find
            // videoList already built.
            mutableState.value = State.Success(result)
        }
    }

    fun recordVideoPlay(video: VideoDetailBean) {
        // Only videos with playQueueType 1 are written to history.
        if (video.playQueueType != 1) return
        viewModelScope.launch {
            historyRepo.record(video, regionCode)
        }
    }
}
