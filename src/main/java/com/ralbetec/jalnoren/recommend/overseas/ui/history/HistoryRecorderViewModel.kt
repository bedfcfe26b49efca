/*
 * Backs the history screen by keeping the selected tab index and two LiveData streams of load
 * state, one for package-game history and one for video history. Each stream is filled from its
 * own lazily created repository. A load sets Loading, then ends in Empty, Success with the list,
 * or Error with the failure. A delete removes items through the repository, waits briefly, posts a
 * refresh event and reloads that same list. Each load and the reward refresh keeps its own Job and
 * cancels the previous one, so only the latest call writes its result.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryPackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryVideoRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class HistoryRecorderViewModel : ViewModel() {

    /**
     * The video repository is created only when a video load or delete first runs, and the game
     * repository likewise.
     */
    private val videoRepoLazy = lazy { createVideoRepo() }
    private val packageGameRepoLazy = lazy { createPackageGameRepo() }

    private val videoRepo get() = videoRepoLazy.value
    private val packageGameRepo get() = packageGameRepoLazy.value

    /**
     * Kept so the next call can cancel the coroutine that is still running before it starts
     * another.
     */
    private var videoLoadJob: Job? = null
    private var packageGameLoadJob: Job? = null
    private var freeRewardJob: Job? = null

    private val tabStateData: MutableLiveData<Int> = MutableLiveData(0)
    val tabState: LiveData<Int>
        get() = tabStateData

    private val packageGameStateData: MutableLiveData<State<*>> = MutableLiveData()
    val packageGameState: LiveData<State<*>>
        get() = packageGameStateData

    private val videoStateData: MutableLiveData<State<*>> = MutableLiveData()
    val videoState: LiveData<State<*>>
        get() = videoStateData

    private fun createPackageGameRepo() = HistoryPackageGameRepo()

    private fun createVideoRepo() = HistoryVideoRepo()

    /**
     * The two returned lists are index-aligned, so fragment i goes with title i. With video shown,
     * the whole title array is used, so its first entry must be the game title and its second the
     * video title. Otherwise only entry 0 is kept, beside the game fragment.
     */
    fun buildTabs(
        context: Context,
        isShowVideContent: Boolean
    ): Pair<MutableList<AbsHistoryRecorderFragment<*>>, MutableList<String>> {
        val fragments: MutableList<AbsHistoryRecorderFragment<*>>
        val titles: MutableList<String>
        // 不显示视频内容时，只保留游戏页面及其标题。
        if (isShowVideContent) {
            fragments = listOf(
                HistoryPackageGameFragment.newInstance(),
                HistoryVideoFragment.newInstance()
            ).toMutableList()
            titles = context.resources.getStringArray(R.array.resource_types_tab_title).asList().toMutableList()
        } else {
            fragments = listOf<AbsHistoryRecorderFragment<*>>(HistoryPackageGameFragment.newInstance()).toMutableList()
            titles = listOf(context.resources.getStringArray(R.array.resource_types_tab_title)[0]).toMutableList()
        }
        return Pair(fragments, titles)
    }

    fun deletePackageGames(dataList: List<HistoryPackageGameBean>) {
        viewModelScope.launch {
            packageGameRepo.delete(dataList)
            // The refresh event carries "History_Program" for game history here, and
            // "History_Media" for video history in deleteVideos.
            delay(100)
            EventBus.getDefault().post(PageDataRefreshEvent("History_Program"))
            loadPackageGameData()
        }
    }

    fun deleteVideos(dataList: List<HistoryVideoBean>) {
        viewModelScope.launch {
            videoRepo.delete(dataList)
            delay(100)
            EventBus.getDefault().post(PageDataRefreshEvent("History_Media"))
            loadVideoData()
        }
    }

    fun loadPackageGameData() {
        // Cancelling first stops an older, slower query from overwriting a newer result.
        packageGameLoadJob?.cancel()
        packageGameLoadJob = viewModelScope.launch {
            packageGameStateData.value = State.Loading
            val historyGameResult = packageGameRepo.queryAll()
            if (historyGameResult.isSuccess) {
                val data = historyGameResult.getOrNull()
                // A success with a null or empty list becomes Empty, so Success always holds at
                // least one item.
                packageGameStateData.value = if (data.isNullOrEmpty()) {
                    State.Empty
                } else {
                    State.Success<List<HistoryPackageGameBean>>(data)
                }
            } else {
                val ex = historyGameResult.exceptionOrNull()
                // The message is null when the failure carries none.
                packageGameStateData.value = State.Error(ex?.message, ex)
            }
        }
    }

    fun loadVideoData() {
        videoLoadJob?.cancel()
        videoLoadJob = viewModelScope.launch {
            videoStateData.value = State.Loading
            // Video history is queried by app language, while game history reads every stored row.
            val historyGameResult = videoRepo.getAllByAppLanguage()
            if (historyGameResult.isSuccess) {
                val data = historyGameResult.getOrNull()
                videoStateData.value = if (data.isNullOrEmpty()) {
                    State.Empty
                } else {
                    State.Success<List<HistoryVideoBean>>(data)
                }
            } else {
                val ex = historyGameResult.exceptionOrNull()
                videoStateData.value = State.Error(ex?.message, ex)
            }
        }
    }

    fun refreshFreeReward(callback: () -> Unit) {
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Only the current game state is read. Its data is used when it is a list and is
                // filtered down to BaseBusiness items; otherwise the helper receives null.
                FreeRewardUIHelper.applyFreeReward((packageGameState.value?.dataOrNull as? List<*>)?.filterIsInstance<BaseBusiness>())
            }
            // Runs after the helper returns on Main. It is skipped if a newer call cancels this
            // job first.
            callback.invoke()
        }
    }

    /**
     * Stores the index as given, with no check against the number of tabs built.
     */
    fun setTabState(state: Int) {
        tabStateData.value = state
    }
}
