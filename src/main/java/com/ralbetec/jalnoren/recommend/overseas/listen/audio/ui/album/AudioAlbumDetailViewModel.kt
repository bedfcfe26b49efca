/*
 * Loads one album's detail for a page and drives playback of its sounds. loadData fetches through
 * the repository on IO and publishes Loading, then Empty, Success or Error, through state;
 * playPrevious reads its list from that state, while togglePlay uses audioList, which the caller
 * sets. albumId must be set to a non-zero value before loading, and reportPage feeds every
 * reported action. updateOfflineAlbumCover writes a new cover both to the album cache and to the
 * download record.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.modulebase.audio.isPlayingAlbum
import com.ralbetec.jalnoren.android.modulebase.audio.loadPlaylist
import com.ralbetec.jalnoren.android.modulebase.audio.playSound
import com.ralbetec.jalnoren.recommend.overseas.base.audio.buildAlbumDetailKey
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheAlbumHelper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioReportHelper
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioAlbumDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toPlayableSound
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toPlayableSounds
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.repo.AudioRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioAlbumDetailViewModel : ViewModel() {

    companion object {}

    /**
     * Holds the running load so a new loadData call cancels the previous one; without this, an
     * older and slower response could overwrite newer state.
     */
    private var loadJob: Job? = null

    /**
     * The repository is created lazily on its first access, which happens inside the IO block of a
     * load, so a view model that never loads never builds one.
     */
    private val repoLazy = lazy {
        AudioRepo()
    }
    private val repo: AudioRepo by repoLazy

    /**
     * Must be set before loadData; 0 is treated as unset and produces an Error state instead of a
     * request.
     */
    var albumId: Int = 0
    private val mutableState = MutableLiveData<State<AudioAlbumDetailBean>>()
    val state: LiveData<State<AudioAlbumDetailBean>> = mutableState

    var reportPage = ""
    /**
     * -1 means no pending anchor; playPrevious acts only when this is above 0, and resets it to -1
     * after loading.
     */
    var playIndex = -1
    /**
     * Set by the caller; togglePlay does nothing while this is null or empty.
     */
    var audioList: List<AudioDetailBean>? = null
    var anchorIndex = -1

    /**
     * 加载列表数据
     */
    fun loadData() {
        if (albumId == 0) {
            mutableState.value = State.Error("audio albumId can't be 0")
            return
        }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            //开始加载
            mutableState.value = State.Loading
            // Only the repository call runs on IO; the state updates before and after it run on
            // the main thread of viewModelScope.
            val result = withContext(Dispatchers.IO) {
                repo.getAlbumDetail(albumId)
            }
            //加载结束
            mutableState.value = result.transform {
                if (it == null) State.Empty else State.Success(it)
            }
        }
    }

    /**
     * 播放/暂停
     */
    fun togglePlay(isReport: Boolean) {
        val audioList = this.audioList
        if (audioList.isNullOrEmpty()) return
        //开始判断播放/暂停状态
        val playerManager = PlayerManager
        // If the player is already on this album, the button only pauses or resumes; otherwise it
        // starts the whole list under this album's key.
        val isPlayingAlbum = playerManager.isPlayingAlbum(albumId)
        if (isPlayingAlbum) {
            if (playerManager.isPlaying()) {
                if (isReport) {
                    reportOperation("暂停播放")
                }
                playerManager.pause()
            } else {
                if (isReport) {
                    reportOperation("继续播放")
                }
                playerManager.start()
            }
        } else {
            //播放专辑
            if (isReport) {
                reportOperation("全部播放")
            }
            // The list was checked as non-empty, so playback starts from its first sound.
            val audioBean = audioList.firstOrNull()
            playerManager.playSound(
                playerManager.buildAlbumDetailKey(albumId),
                audioList.toPlayableSounds(),
                audioBean?.toPlayableSound()
            )
        }
    }

    /**
     * 上一个
     */
    fun playPrevious() {
        val state = state.value
        if (state !is State.Success) return
        val data = state.data as AudioAlbumDetailBean?
        if (data == null) return
        // Example: playIndex 3 loads the sound at index 2 of the Success data's list, not of
        // audioList; with playIndex 0 or -1 nothing happens.
        if (playIndex > 0) {
            val audioBean = data.list.getOrNull(playIndex - 1)
            if (audioBean != null) {
                // 加载音频源，并播放
                val playerManager = PlayerManager
                // Loads the full album as the playlist under the album key and selects the target
                // sound by its audioId.
                playerManager.loadPlaylist(
                    playerManager.buildAlbumDetailKey(albumId),
                    data.list.toPlayableSounds(),
                    audioBean.audioId,
                    albumId
                )
                playIndex = -1 //当前锚点重置一下
            }
        }
    }

    /**
     * 事件上报
     */
    fun reportOperation(operation: String, audioID: Int = 0) {
        // audioID defaults to 0 for album-level actions such as the play and pause ones above.
        AudioReportHelper.reportAudioAction(operation, reportPage, albumId, audioID)
    }

    /**
     * 更新下载的专辑信息
     */
    fun updateOfflineAlbumCover(albumCover: String) {
        // Both updates run on IO in viewModelScope, so they are cancelled if the view model is
        // cleared before they finish.
        viewModelScope.launch(Dispatchers.IO) {
            //更新封面关联关系
            AudioCacheAlbumHelper.getInstance().updateAlbumImage(albumId, albumCover)

            //更新磁盘缓存
            DownloadManager.getAudioDownloadAlbum(albumId)?.run {
                this.albumImage = albumCover
                DownloadManager.updateDownloadAlbum(this)
            }
        }
    }
}
