/*
 * Holds the state behind a two-tab screen of recorded package/game items and offline videos,
 * loading each list from ForbiddenRepo into LiveData wrapped in State. Fragments observe the three
 * LiveData fields, and the load methods replace the previous coroutine job, wait 100 ms, publish
 * Loading, then publish Success, Empty or Error. The video list is built as sections of a header
 * row followed by items. When there are more than three single videos, the extra ones are held in
 * hiddenItems behind a ForbiddenAreaMoreBean at index 4, which setShowAll and showAllItems swap in
 * and out. Deletions go through ForbiddenInit, post an EventBus event and then reload the matching
 * list.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.ForbiddenRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ForbiddenRecorderViewModel : ViewModel() {

    /**
     * Kept so that a new load can cancel the one still running; otherwise two loads could finish
     * out of order and the older result would overwrite the newer one.
     */
    private var videoLoadJob: Job? = null
    private var packageLoadJob: Job? = null

    private val repository: ForbiddenRepo by lazy {
        ForbiddenRepo()
    }


    /**
     * Starts at 0, the package/game tab, because buildTabs always puts that fragment first.
     */
    private val _tabIndexLiveData = MutableLiveData(0)
    val tabIndexLiveData: LiveData<Int> = _tabIndexLiveData
    private val _videoState = MutableLiveData<State<List<AbsForbiddenBean>>>()
    val videoStateLiveData: LiveData<State<List<AbsForbiddenBean>>> = _videoState
    private val _packageState = MutableLiveData<State<List<ForbiddenPackageGameBean>>>()
    val packageStateLiveData: LiveData<State<List<ForbiddenPackageGameBean>>> = _packageState

    /**
     * Holds the single videos after the third. loadVideoData fills it and clears it at the start
     * of each video load, and setShowAll and showAllItems splice these items back into the list at
     * index 4.
     */
    private var hiddenItems = mutableListOf<AbsForbiddenBean>()
    // 是否允许折叠单个视频列表,调用 showAllItems() 后不再折叠
    private var showAll = true



    // 创建 Tabs
    fun buildTabs(
        context: Context,
        isShowVideoContent: Boolean
    ): Pair<List<AbsForbiddenRecoderFragment<*>>, List<String>> {
        // The order must match the title array: index 0 is the package/game tab and index 1 is the
        // video tab, so hiding the video tab leaves only the first fragment and the first title.
        val tabFragments: MutableList<AbsForbiddenRecoderFragment<*>> = if (isShowVideoContent) {
            mutableListOf(
                ForbiddenPackageGameFragment.newInstance(),
                ForbiddenVideoFragment.newInstance()
            )
        }else{
            mutableListOf(ForbiddenPackageGameFragment.newInstance())
        }

        val tabTitles: MutableList<String> = if (isShowVideoContent) {
            context.resources.getStringArray(R.array.resource_types_tab_title).toMutableList()
        } else {
            mutableListOf(context.resources.getStringArray(R.array.resource_types_tab_title)[0])
        }

        return Pair(tabFragments, tabTitles)
    }


    /**
     * 删除安装包和游戏
     */
    fun deletePackageGames(dataList: List<ForbiddenPackageGameBean>) {
        viewModelScope.launch {
            // 使用 ViewModel 的协程域
            val packageGameIds = dataList.map { it.id }

            ForbiddenInit.deletePackageGames(packageGameIds)
            // The event is posted only after ForbiddenInit has finished. loadPackageGameData adds
            // its own 100 ms wait, so the list refreshes about 200 ms after the delete.
            EventBus.getDefault().post(ForbiddenEvent.ForbiddenPackageGameEvent)
            delay(100)
            loadPackageGameData()
        }
    }


    /**
     * 删除视频专辑和单个视频
     */
    fun deleteVideos(dataList: List<AbsForbiddenBean>) {
        viewModelScope.launch {
            // 使用 ViewModel 的协程域
            // 删除视频专辑
            val albumIds = dataList.filterIsInstance<ForbiddenVideoAlbumBean>()
                .map { it.albumId }
            // Header and more-marker rows in dataList match neither filter and are skipped; both
            // delete calls run even when their id list is empty.
            ForbiddenInit.deleteAlbums(albumIds)

            // 删除单个视频
            val singleVideoIds = dataList.filterIsInstance<ForbiddenVideoSingleBean>()
                .map { it.videoId }
            ForbiddenInit.deleteSingles(singleVideoIds)

            EventBus.getDefault().post(ForbiddenEvent.ForbiddenVideoEvent)
            delay(100)
            loadVideoData()
        }
    }

    /**
     * 设置 Tab 索引
     */
    fun setTabIndex(index: Int) {
        _tabIndexLiveData.value = index
    }


    /**
     * 设置是否展开所有项目（用于展开/折叠"更多离线"功能）
     * @param showAll 是否展开所有项目
     */
    fun setShowAll(showAll: Boolean) {
        // Any exception from these list edits, such as removeAt on a list shorter than five rows,
        // is caught and the state is left as it was.
        try {
            // The parameter shadows the field. Once showAllItems has set the field to false, this
            // method returns at once, so the list stays fully expanded.
            if (!this.showAll) return

            if (hiddenItems.isNotEmpty()) {
                val currentList = _videoState.value?.dataOrNull()?.toMutableList()
                // Index 4 is the marker's slot when singles are folded: the header is at 0 and the
                // first three videos are at 1 to 3. For example, with five singles, expanding
                // turns [header, v1, v2, v3, more, ...] into [header, v1…v5, ...]. Collapsing
                // inserts the marker at 4 again and then removes v4 and v5 by equality.
                if (showAll) {
                    // 展开：移除"更多离线"标识，添加隐藏的项目
                    currentList?.removeAt(4)
                    currentList?.addAll(4, hiddenItems)
                } else {
                    // 折叠：移除多余项目，添加"更多离线"标识
                    currentList?.add(4, ForbiddenAreaMoreBean.createDefault())
                    currentList?.removeAll(hiddenItems)
                }
                _videoState.value = if (currentList.isNullOrEmpty()) {
                    State.Empty
                } else {
                    State.Success(currentList.toList())
                }
            }
        }catch (e:Throwable){
        }
    }




    // 展开所有item
    fun showAllItems() {
        // Clearing the flag also stops loadVideoData from folding on later loads and makes
        // setShowAll a no-op for the life of this ViewModel.
        showAll = false
        val currentList = _videoState.value?.dataOrNull()?.toMutableList()
        // Expects the folded layout with the marker at index 4; a list of fewer than five rows
        // makes removeAt throw here.
        currentList?.removeAt(4)
        currentList?.addAll(4, hiddenItems)
        _videoState.value = if (currentList.isNullOrEmpty()) {
            State.Empty
        } else {
            State.Success(currentList.toList())
        }
    }

    /**
     * 加载安装包和游戏数据
     */
    fun loadPackageGameData() {
        // 取消之前的加载任务
        packageLoadJob?.cancel()

        packageLoadJob = viewModelScope.launch {
            // The wait lets a quick follow-up call cancel this job before it touches the state, so
            // a burst of calls produces a single load.
            delay(100)
            _packageState.value = State.Loading

            repository.getAllPackages()
                .fold(
                    onSuccess = { items ->
                        _packageState.value = if (items.isNullOrEmpty()) {
                            State.Empty
                        } else {
                            State.Success(items)
                        }
                    },
                    onFailure = { e ->
                        _packageState.value = State.Error(e.message, e)
                    }
                )
        }
    }

    /**
     * 加载视频数据
     */
    fun loadVideoData() {
        // 取消之前的加载任务
        videoLoadJob?.cancel()

        videoLoadJob = viewModelScope.launch {
            delay(100)
            _videoState.value = State.Loading
            val newDataList = mutableListOf<AbsForbiddenBean>()
            // These flags record failure, not emptiness: a successful load sets them to false even
            // when it returns no items.
            var videoEmpty = true
            var zhuanjiEmpty = true
            // Cleared inside the coroutine, so items hidden by an earlier load cannot carry over
            // into the new list.
            hiddenItems.clear()

            // 加载单个视频
            repository.getAllVideoSingles()
                .fold(
                    onSuccess = { singleVideos ->
                        if (!singleVideos.isNullOrEmpty()) {
                            // Index 0 of video_offline_tab_title titles the singles section, and
                            // index 1 titles the album section.
                            val videoTitle = BBModuleManager.getContext().resources.getStringArray(R.array.video_offline_tab_title)[0]
                            newDataList.add(
                                ForbiddenAreaHeaderBean.createHeader(
                                    videoTitle,
                                    singleVideos.size
                                )
                            )
                            // 只显示前3个,其余的折叠
                            if (singleVideos.size > 3 && showAll) {
                                // Folding happens only while showAll is true. For example, 5
                                // singles give [header, v1, v2, v3, more] with v4 and v5 in
                                // hiddenItems, while 3 singles are all shown and no marker is
                                // added.
                                newDataList.addAll(singleVideos.subList(0, 3))
                                newDataList.add(ForbiddenAreaMoreBean.createDefault())
                                hiddenItems.addAll(singleVideos.subList(3, singleVideos.size))
                            } else {
                                newDataList.addAll(singleVideos)
                            }
                        }
                        videoEmpty = false
                    },
                    onFailure = {
                        videoEmpty = true
                    }
                )

            // 加载视频专辑
            repository.getAllVideoAlbums()
                .fold(
                    onSuccess = { albums ->
                        if (!albums.isNullOrEmpty()) {
                            val zhuanjiTitle =  BBModuleManager.getContext().resources.getStringArray(R.array.video_offline_tab_title)[1]
                            newDataList.add(
                                ForbiddenAreaHeaderBean.createHeader(
                                    zhuanjiTitle,
                                    albums.size
                                )
                            )
                            // Albums are never folded, so the more marker and hiddenItems concern
                            // only single videos.
                            newDataList.addAll(albums)
                        }
                        zhuanjiEmpty = false
                    },
                    onFailure = {
                        zhuanjiEmpty = true
                    }
                )

            // 根据加载结果设置状态
            _videoState.value = when {
                // 两个都加载失败
                videoEmpty && zhuanjiEmpty -> State.Error()
                // Error is reached only when both loads fail. If just one fails, the other section
                // is still shown, and if both succeed with no items the state is Empty.
                newDataList.isEmpty() -> State.Empty
                else -> State.Success(newDataList)
            }
        }
    }

}
