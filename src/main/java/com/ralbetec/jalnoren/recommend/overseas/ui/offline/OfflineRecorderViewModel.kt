/*
 * Backs the offline-records screen by building its tabs, loading offline package games and
 * downloaded videos, and publishing each result as a State in LiveData for the fragments to
 * observe. Deleting games runs package and graft deletions side by side, waits until both report
 * completion, reports progress through deleteProgress, then reloads the game list. Deleting videos
 * passes the album and single items to VideoDownloadManager and reloads the video list. Each load
 * cancels the previous job of its kind, so only the newest load writes state. The video list can
 * hide singles past the third behind a "more" item, and setShowAll and collapse rely on that
 * item's fixed position.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.business2.liteapp.base.callback.graft.GraftGameDeleteCallback
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.library.PackageCleanHelper
import com.ralbetec.android.gameengine.library.PackageDeleteTask
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PackageGameCleanHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsOfflineRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class OfflineRecorderViewModel: ViewModel() {
    var visible = false
    /**
     * Each job field holds the most recently launched coroutine of its kind so that the next call
     * can cancel it before starting a new one.
     */
    private var packageLoadJob: Job? = null
    private var videoLoadJob: Job? = null
    private var freeRewardJob: Job? = null

    private val repo by lazy {
        createRepo()
    }

    private fun createRepo(): OfflinePackageGameRepo {
        return OfflinePackageGameRepo()
    }

    /**
     * 创建tab对应的Fragment
     */
    fun buildTabs(
        context: Context,
        isShowVideContent: Boolean
    ): Pair<List<AbsOfflineRecoderFragment<*>>, List<String>> {
        // The two lists are index-aligned: title i labels fragment i.
        val fragments: List<AbsOfflineRecoderFragment<*>>
        val pageTitles: List<String>
        // With video content there are two tabs using the titles array in order; otherwise only
        // the game tab is built, and it takes the array's first entry.
        if (isShowVideContent) {
            fragments = listOf(
                OfflinePackageGameFragment.newInstance(),
                OfflineVideoFragment.newInstance(),
            ).toMutableList()
            pageTitles = context.resources.getStringArray(R.array.resource_types_tab_title).toList().toMutableList()
        } else {
            fragments = listOf(
                OfflinePackageGameFragment.newInstance(),
            ).toMutableList()
            pageTitles = listOf(
                context.resources.getStringArray(R.array.resource_types_tab_title).toList()[0],
            ).toMutableList()
        }
        return fragments to pageTitles
    }

    /**
     * 删除下载包
     */
    fun deletePackageGames(dataList: List<OfflinePackageGameBean>) {
        // Launched on the app scope, so the deletion keeps running after this ViewModel is
        // cleared; Unconfined starts it on the caller's thread and resumes it on whichever thread
        // resumes the continuation. deleteProgress goes from 1 here to 2 once both deletions
        // finish.
        BaseApp.appScope.launch(Dispatchers.Unconfined) {
            deleteProgressMutable.value = 1

            // Clean ids are collected before deletion, and clearAndNotify is only called after
            // both deletion callbacks have finished.
            PackageGameCleanHelper.collectCleanIds(dataList)
            dataList.mapNotNull { it.downloadInfo }.forEach { GameDownloadManager.addDownload(it) }

            // Only records without graft info are used. When downloadInfo is present, the record's
            // engine type is used, or -1 if gameInfo is null; otherwise gameInfo is used directly,
            // so an entry is null when a record has neither.
            val gameInfos = dataList.filter { it.graftGameInfo == null }.map { record ->
                record.downloadInfo?.let { downloadInfo ->
                    GameInfoBean.createGameInfoBean(
                        record.gameInfo?.gameEngineType ?: -1,
                        downloadInfo.gameId,
                        downloadInfo.packageIdent,
                        "",
                        false,
                        false
                    )
                } ?: record.gameInfo
            }
            // Only records without gameInfo are used, so a record with neither gameInfo nor
            // graftGameInfo appears in both this list and gameInfos.
            val graftInfos = dataList.filter { it.gameInfo == null }.map { record ->
                record.downloadInfo?.let {
                    GraftGameInfoBean().apply {
                        packageID = it.gameId
                        packageIdent = it.packageIdent
                    }
                } ?: record.graftGameInfo
            }
            // 两种删除都完成后才继续
            suspendCancellableCoroutine<Boolean> { cont ->
                var packagesDeleted = false
                // The two flags record which deletion has finished. The callback that finishes
                // second sees the other flag set and resumes the coroutine, so it resumes once.
                // Example: if packages finish first, packagesDeleted becomes true, and the later
                // graft finish resumes.
                var graftsDeleted = false
                PackageCleanHelper.deletePackages(
                    gameInfos,
                    object: PackageDeleteTask.PackageDeleteCallback {
                        override fun onDeleteSuccess(packageIdent: String) {
                        }

                        override fun onDeleteFail(packageIdent: String) {
                        }

                        override fun onDeleteFinish() {
                            // When the launching job has been cancelled, the callback returns
                            // without setting its flag or resuming.
                            if (!cont.context.isActive) return
                            if (graftsDeleted) {
                                cont.resume(true)
                            } else {
                                packagesDeleted = true
                            }
                        }
                    }
                )
                GraftGameInfoManager.deleteGraftGame(
                    graftInfos,
                    object: GraftGameDeleteCallback {
                        override fun onGameDeleted(packageID: String) {
                        }

                        override fun onDeleteFinished() {
                            if (!cont.context.isActive) return
                            if (packagesDeleted) {
                                cont.resume(true)
                            } else {
                                graftsDeleted = true
                            }
                        }
                    }
                )
            }

            // All deletion work is complete at this point, so the collected ids are cleared and
            // listeners notified before progress reports 2.
            PackageGameCleanHelper.clearAndNotify(true)
            deleteProgressMutable.value = 2

            delay(100)

            // The reload publishes a fresh game State, replacing the list that still showed the
            // deleted records.
            loadPackageGameData()
        }
    }

    /**
     * 删除视频
     */
    fun deleteVideos(pageName: String, dataList: List<AbsOfflineRecordBean>) {
        // Unlike the game deletion, this runs on viewModelScope and is cancelled if the ViewModel
        // is cleared.
        viewModelScope.launch {
            // Only the album list receives pageName; the single-video list is saved without it.
            VideoDownloadManager.saveVideoAlbumList(
                pageName,
                dataList.filterIsInstance(OfflineVideoAlbumBean::class.java)
            )
            VideoDownloadManager.saveVideoList(
                dataList.filterIsInstance(OfflineVideoSingleBean::class.java)
            )

            delay(100)

            loadVideosData()
        }
    }

    /**
     * This counts only the offline list, not the combined offline-and-downloading list the screen
     * loads. It runs on Default and returns 0 on failure or a null list.
     */
    suspend fun getOfflinePackageGameCount(): Int {
        return withContext(Dispatchers.Default) {
            repo.getOfflinePackageGameList().getOrNull()?.size ?: 0
        }
    }

    private val selectedCountMutable = MutableLiveData(0)
    val selectedCount: LiveData<Int> = selectedCountMutable

    /**
     * Holds 0 initially, 1 while a game deletion runs and 2 after it completes.
     */
    private val deleteProgressMutable = MutableLiveData(0)
    val deleteProgress: LiveData<Int> = deleteProgressMutable

    // 封装，暴露不可变的 LiveData
    private val packageGameStateMutable = MutableLiveData<State<List<OfflinePackageGameBean>>>()
    val packageGameState: LiveData<State<List<OfflinePackageGameBean>>> = packageGameStateMutable

    /**
     * Synchronized so that concurrent callers cancel and replace packageLoadJob one at a time.
     */
    @Synchronized
    fun loadPackageGameData() {
        packageLoadJob?.cancel()
        packageLoadJob = viewModelScope.launch {
            packageGameStateMutable.value = State.Loading

            val result = repo.getOfflineAndDownloadingPackageGameList()
            // A newer call may have cancelled this job while the repository call was suspended;
            // stopping here keeps a stale result from overwriting newer state.
            if (!isActive) return@launch

            if (result.isSuccess) {
                val list = result.getOrNull()
                // A success with a null or empty list becomes Empty; a failure becomes Error
                // carrying the exception and its message.
                if (!list.isNullOrEmpty()) {
                    packageGameStateMutable.value = State.Success(list)
                } else {
                    packageGameStateMutable.value = State.Empty
                }
            } else {
                val e = result.exceptionOrNull()
                packageGameStateMutable.value = State.Error(e?.message, e)
            }
        }
    }

    private val videoStateMutable = MutableLiveData<State<List<AbsOfflineRecordBean>>>()
    val videoState: LiveData<State<List<AbsOfflineRecordBean>>> = videoStateMutable

    /**
     * hiddenVideos holds the singles beyond the third while the list is collapsed. collapsed
     * starts true, and collapse() clears it for the life of this ViewModel, after which loads show
     * every single.
     */
    private val hiddenVideos = mutableListOf<AbsOfflineRecordBean>()
    private var collapsed = true
    fun loadVideosData() {
        videoLoadJob?.cancel()
        videoLoadJob = viewModelScope.launch {
            videoStateMutable.value = State.Loading

            val itemList = mutableListOf<AbsOfflineRecordBean>()

            // Cleared on each load so that it holds only the items hidden by this load.
            hiddenVideos.clear()

            // 两个请求都失败时才显示错误
            var hasNoData = true

            // hasNoData stays true only if both calls fail. A successful call with an empty list
            // still clears it, which yields Empty rather than Error.
            val singleVideoResult = VideoDownloadManager.getDownloadList(
                "离线模式页-视频tab"
            )
            if (singleVideoResult.isSuccess) {
                val singleVideoList = singleVideoResult.getOrNull()
                if (!singleVideoList.isNullOrEmpty()) {
                    val singleVideoTitle = BBModuleManager.getContext().resources
                        .getStringArray(R.array.video_offline_tab_title)[0]
                    itemList += OfflineAreaHeaderBean.create(
                        singleVideoTitle,
                        singleVideoList.size
                    )
                    // Example with 5 singles while collapsed: the header is at 0, singles at 1–3
                    // and the More item at 4, and 2 singles go to hiddenVideos. Index 4 is what
                    // setShowAll and collapse depend on.
                    if (singleVideoList.size > 3 && collapsed) {
                        itemList += singleVideoList.subList(0, 3)
                        itemList += OfflineAreaMoreBean.create()
                        hiddenVideos += singleVideoList.subList(3, singleVideoList.size)
                    } else {
                        itemList += singleVideoList
                    }
                }
                hasNoData = false
            }

            val albumResult = VideoDownloadManager.getAlbumDownloadList(
                "离线模式页-视频tab"
            )
            if (albumResult.isSuccess) {
                val videoAlbumList = albumResult.getOrNull()
                if (!videoAlbumList.isNullOrEmpty()) {
                    // Album titles use the second entry of the same array, and albums are never
                    // truncated.
                    val albumTitle = BBModuleManager.getContext().resources
                        .getStringArray(R.array.video_offline_tab_title)[1]
                    itemList += OfflineAreaHeaderBean.create(
                        albumTitle,
                        videoAlbumList.size
                    )
                    itemList += videoAlbumList
                }
                hasNoData = false
            }

            if (hasNoData) {
                videoStateMutable.value = State.Error()
            } else {
                videoStateMutable.value = if (itemList.isNotEmpty()) {
                    State.Success(itemList)
                } else {
                    State.Empty
                }
            }
        }
    }

    /**
     * 设置已选中数量
     */
    fun setSelectedCount(count: Int){
        selectedCountMutable.value = count
    }

    // 展开或收起视频列表
    fun setShowAll(showAll: Boolean) {
        // Any exception while rebuilding the list, such as an index out of range, is swallowed and
        // leaves the state unchanged.
        try {
            // It does nothing unless the list is collapsed and something was hidden.
            if (collapsed && !hiddenVideos.isNullOrEmpty()) {
                val videoAfterUpdate = videoState.value?.dataOrNull()?.toMutableList()
                // Showing all replaces the More item at index 4 with the hidden singles.
                // Collapsing inserts More at 4 and then removes the hidden items by equality,
                // restoring the header, three singles and More.
                if (showAll) { // 全部展示
                    videoAfterUpdate?.apply {
                        removeAt(4) // 移除【查看更多】按钮
                        addAll(4, hiddenVideos)
                    }
                } else { // 收缩起来
                    videoAfterUpdate?.apply {
                        add(4, OfflineAreaMoreBean.create()) // 添加【查看更多】按钮
                        removeAll(hiddenVideos) // 收缩起来
                    }
                }
                videoStateMutable.value = if (!videoAfterUpdate.isNullOrEmpty()) {
                    State.Success(videoAfterUpdate.toList())
                } else {
                    State.Empty
                }
            }
        } catch (e: Throwable) {
            // 忽略更新列表时的异常
        }
    }

    /**
     * It clears collapsed, so later setShowAll calls do nothing and reloads list every single. It
     * expects the More item at index 4 and expands the list the same way as setShowAll(true).
     */
    fun collapse() {
        collapsed = false
        val videoAfterUpdate = videoState.value?.dataOrNull()?.toMutableList()?.apply {
            removeAt(4) // 移除【查看更多】按钮
            addAll(4, hiddenVideos)
        }
        videoStateMutable.value = if (!videoAfterUpdate.isNullOrEmpty()) {
            State.Success(videoAfterUpdate.toList())
        } else {
            State.Empty
        }
    }

    /**
     * 刷新游戏列表的免费奖励标记
     */
    fun refreshFreeReward(callback: () -> Unit) {
        // Cancelling the previous job also skips its callback if that job has not yet reached it.
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            // The reward flags are applied on the main thread to the current game list, which is
            // null unless the state holds data; the callback then runs on the viewModelScope
            // dispatcher.
            withContext(Dispatchers.Main) {
                FreeRewardUIHelper.applyFreeReward(
                    packageGameState.value?.dataOrNull(),
                )
            }
            callback()
        }
    }
}
