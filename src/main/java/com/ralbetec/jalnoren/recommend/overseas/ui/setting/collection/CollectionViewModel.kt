/*
 * Backs the collection page: it builds the tab fragments and titles, and loads the collected games
 * and videos from the repository into LiveData as State values. Each loader cancels its previous
 * job, waits 100 ms, posts Loading, then posts Success, Empty or Error. Deletions turn the
 * selected beans into CollectBean records, pass them to CollectionManage, and then reload the same
 * list. refreshFreeReward reads whatever game list is currently held, so it depends on an earlier
 * game load.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.CollectionRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionViewModel : ViewModel() {

    /**
     * Each job holds the latest launch of its task, so a new call cancels the earlier one and only
     * the most recent request writes its LiveData.
     */
    private var videoJob: Job? = null
    private var packageGameJob: Job? = null
    private var rewardJob: Job? = null

    /**
     * The repository is created on first use, not when the ViewModel is built.
     */
    private val repositoryLazy = lazy { createRepository() }
    private val repository by repositoryLazy

    /**
     * Starts at 0; setTabState overwrites it with any value, unchecked.
     */
    private val tabStateData = MutableLiveData(0)
    val tabState: LiveData<Int> = tabStateData

    private val videoData = MutableLiveData<State<List<CollectionVideoBean>>>()
    val videos: LiveData<State<List<CollectionVideoBean>>> = videoData

    private val packageGameData = MutableLiveData<State<List<CollectionPackageGameBean>>>()
    val packageGames: LiveData<State<List<CollectionPackageGameBean>>> = packageGameData

    private fun createRepository(): CollectionRepo {
        return CollectionRepo()
    }

    /**
     * Fragments and titles line up by index: with video shown, the game fragment comes first, then
     * the video fragment, with every title from the array; otherwise there is only the game
     * fragment and the first title.
     */
    fun getTabs(context: Context, isShowVideContent: Boolean): Pair<List<AbsCollectionFragment<*>>, List<String>> {
        val fragments = ArrayList<AbsCollectionFragment<*>>()
        val titles = ArrayList<String>()

        // 不显示视频内容时只保留游戏页签
        if (isShowVideContent) {
            fragments.add(CollectionPackageGameFragment.newInstance())
            fragments.add(CollectionVideoFragment.newInstance())


            var array = context.resources.getStringArray(R.array.resource_types_tab_title)
            titles.addAll(array.toList())
        } else {
            fragments.add(CollectionPackageGameFragment.newInstance())


            var array = context.resources.getStringArray(R.array.resource_types_tab_title)
            // Requires the string array to have at least one entry.
            titles.add(array.toList().get(0))
        }

        return Pair(fragments, titles)
    }

    /**
     * 删除收藏游戏
     * */
    fun deletePackageGames(dataList: List<CollectionPackageGameBean>) {
        viewModelScope.launch {
            // Each bean goes through the toCollectBean overload that matches its type.
            val data = dataList.asSequence().map(::toCollectBean).toList()
            CollectionManage.getInstance().deleteCollectList(data, null)
            // The reload gets no completion callback, since null is passed; it runs after this 100
            // ms pause plus the loader's own 100 ms delay.
            delay(100L)
            loadPackageGameData()
        }
    }

    fun deleteVideos(dataList: List<CollectionVideoBean>) {
        viewModelScope.launch {
            val data = dataList.asSequence().map(::toCollectBean).toList()
            CollectionManage.getInstance().deleteCollectList(data, null)
            delay(100L)
            loadVideoData()
        }
    }

    fun loadPackageGameData() {
        // A cancelled job stops at its delay before touching the LiveData, so quick repeated calls
        // end in a single load.
        packageGameJob?.cancel()
        packageGameJob = viewModelScope.launch {
            delay(100L)
            packageGameData.value = State.Loading
            repository.getCollectionPackageGameList()
                .onSuccess {
                    // A null or empty result becomes State.Empty rather than Success with an empty
                    // list.
                    packageGameData.value =
                        if (!it.isNullOrEmpty()) State.Success(it) else State.Empty
                }.onFailure {
                    // The message may be null; the throwable is kept alongside it.
                    packageGameData.value =
                        State.Error(it.message, it)
                }
        }
    }

    fun loadVideoData() {
        videoJob?.cancel()
        videoJob = viewModelScope.launch {
            delay(100L)
            videoData.value = State.Loading
            repository.getCollectionVideoList()
                .onSuccess {
                    videoData.value =
                        if (!it.isNullOrEmpty()) State.Success(it) else State.Empty
                }.onFailure {
                    videoData.value =
                        State.Error(it.message, it)
                }
        }
    }

    fun refreshFreeReward(callback: () -> Unit) {
        rewardJob?.cancel()
        rewardJob = viewModelScope.launch {
            // Runs on the IO dispatcher with the game list the LiveData holds now, or null if it
            // holds nothing.
            withContext(Dispatchers.IO) {
                FreeRewardUIHelper.applyFreeReward(packageGames.value?.dataOrNull())
            }
            // Runs back on the scope's dispatcher after the IO work; it is skipped if a newer call
            // cancels this job.
            callback()
        }
    }

    fun setTabState(state: Int) {
        tabStateData.value = state
    }

    private fun toCollectBean(data: CollectionPackageGameBean): CollectBean {
        return CollectBean().apply {
            // Games send only type 8 and an id narrowed with toInt.
            type = 8
            refID = data.id.toInt()
        }
    }

    private fun toCollectBean(data: CollectionVideoBean): CollectBean {
        return CollectBean().apply {
            albumID = data.albumId
            // Videos send type 2 along with album and display fields.
            type = 2
            refID = data.videoId
            name = data.title
            albumName = data.albumName
            img = data.cover
            language = data.language
        }
    }

}
