/*
 * Holds the offline videos of one album matching a keyword, published as State LiveData, plus a
 * separate integer state the screen sets. loadData cancels any earlier load, so only the latest
 * request writes the list. deleteOfflineVideos hands the given videos to the download manager,
 * waits 100 ms and reloads. albumId and keyword must be set before loading or the list becomes an
 * error.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.offline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoOfflineAlbumDetailViewModel : ViewModel() {
    var albumId = 0
    private var loadJob: Job? = null
    private val mutableList: MutableLiveData<State<List<OfflineVideoSingleBean>>> =
        MutableLiveData()
    private val mutableState: MutableLiveData<Int> = MutableLiveData(0)
    val stateLiveData: LiveData<Int> = mutableState
    val listLiveData: LiveData<State<List<OfflineVideoSingleBean>>> = mutableList
    var keyword: String = ""

    /**
     * 设置视频的状态
     */
    fun setState(state: Int) {
        this.mutableState.value = state
    }

    /**
     * 删除视频
     *
     * @param dataList 需要删除的视频
     */
    fun deleteOfflineVideos(dataList: List<OfflineVideoSingleBean>) {
        // Passes dataList to saveVideoList, then reloads after 100 ms so the list shows what the
        // manager now stores.
        viewModelScope.launch {
            VideoDownloadManager.saveVideoList(dataList)
            delay(100)
            loadData()
        }
    }

    /**
     * 加载视频列表
     */
    fun loadData() {
        loadJob?.cancel()
        // With albumId 0 or an empty keyword no query runs and the list becomes an error with no
        // message; any earlier load has already been cancelled.
        if (albumId == 0 || keyword.isEmpty()) {
            mutableList.value = State.Error()
            return
        }
        loadJob = viewModelScope.launch {
            mutableList.value = State.Loading
            val result = VideoDownloadManager.getDownloadListByAlbumId(
                "视频下载专辑二级管理页面",
                albumId,
                keyword
            )
            if (result.isSuccess) {
                val data = result.getOrNull()
                // A successful but null or empty result becomes Empty, never Success with an empty
                // list.
                mutableList.value = if (!data.isNullOrEmpty()) {
                    State.Success(data)
                } else {
                    State.Empty
                }
            } else {
                val e = result.exceptionOrNull()
                // On failure both the exception's message and the exception itself are kept, and
                // either may be null.
                mutableList.value = State.Error(e?.message, e)
            }
        }
    }
}
