/*
 * Drives the search result screen: it builds the tab fragments with their titles, then loads paged
 * results for whichever fragment class was last set and publishes Loading, then Empty or Success,
 * through state. setFragmentClass must be called before loadForCurrentFragment or resetAndReload,
 * because a null or unknown class starts no load. Both loaders share page, results and loadJob, so
 * starting a load cancels the previous one, and items keep accumulating until a load runs with
 * page 0. The three refresh methods edit results in place on the main thread, then run a callback
 * whose exceptions are caught.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.OfflineUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.SearchRepo
import com.ralbetec.jalnoren.recommend.overseas.search.R
import com.ralbetec.jalnoren.recommend.overseas.search.converter.SearchResultConverter
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultPackageGameFragment
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultVideoFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchResultViewModel : ViewModel() {

    /**
     * Zero-based index of the next page to request. Each non-empty response advances it by one,
     * and a non-empty response at page 0 clears results first.
     */
    private var page = 0

    /**
     * Holds the one running load, so a new load cancels it and only the latest request writes to
     * state.
     */
    private var loadJob: Job? = null

    /**
     * Any class other than the two result fragments, including null, makes loadForCurrentFragment
     * do nothing.
     */
    private var currentFragmentClass: Class<*>? = null

    /**
     * createRepo runs only once, on the first access.
     */
    private val repoLazy: SearchRepo by lazy { createRepo() }


    private val mutableState = MutableLiveData<State<List<BusinessBean>>>()

    val state: LiveData<State<List<BusinessBean>>> = mutableState

    var keyword: String = ""

    /**
     * Success always carries this same list object, so observers see later pages appended to the
     * list they already hold.
     */
    val results: MutableList<BusinessBean> = mutableListOf()

    fun buildTabs(
        context: Context,
        isShowVideContent: Boolean,
        params: Bundle
    ): Pair<MutableList<BaseFragment<*>>, MutableList<String>> {

        // The package-game fragment comes first in both branches, so the first entry of the title
        // array names its tab whether or not video is shown.
        return if (isShowVideContent) {
            listOf<BaseFragment<*>>(
                ResultPackageGameFragment.newInstance(params),
                ResultVideoFragment.newInstance(params)
            ).toMutableList() to context.resources.getStringArray(R.array.resource_types_tab_title)
                .toList().toMutableList()
        } else {
            listOf<BaseFragment<*>>(
                ResultPackageGameFragment.newInstance(params)
            ).toMutableList() to listOf(
                context.resources.getStringArray(R.array.resource_types_tab_title).toList()[0]
            ).toMutableList()
        }

    }

    // ---------------------------
    // 加载资源包游戏
    // ---------------------------
    private fun loadPackageGame() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            mutableState.value = State.Loading

            // The lambda passed to transform turns the response into Empty or Success, requesting
            // 30 items per page.
            mutableState.value = repoLazy.getResultPagePackageGameData(
                keyword,
                page,
                30
            ).transform {

                // A null response or an empty list gives Empty and leaves page and results
                // unchanged, so the next load asks for the same page again.
                if (it?.packageList.isNullOrEmpty()) {
                    State.Empty
                } else {

                    // For example, after two non-empty loads starting from page 0, page is 2 and
                    // results holds both pages of items.
                    if (page == 0) results.clear()

                    page++

                    val list = SearchResultConverter().toPackageGameBeans(it!!)

                    results.addAll(list)

                    State.Success(results)
                }
            }
        }
    }

    // ---------------------------
    // 加载视频数据
    // ---------------------------
    private fun loadVideoData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableState.value = State.Loading
            mutableState.value = repoLazy.getResultPageMediaData(
                keyword,
                page,
                15,
                4
            ).transform {
                // Empty only when media and topics are both missing. Either one alone is enough
                // for Success.
                if (it?.mediaList.isNullOrEmpty() && it?.topicList.isNullOrEmpty()) {
                    State.Empty
                } else {

                    if (page == 0) results.clear()

                    // The converter gets the page before it is incremented, unlike the package
                    // path, which increments page before converting.
                    val list = SearchResultConverter().buildVideoItems(
                        it!!,
                        keyword,
                        page
                    )
                    results.addAll(list)

                    page++

                    State.Success(results)
                }
            }
        }
    }

    private fun createRepo(): SearchRepo {
        return SearchRepo()
    }

    /**
     * Chooses the loader by exact class equality, so subclasses of either fragment match neither
     * branch.
     */
    fun loadForCurrentFragment() {
        if (currentFragmentClass == ResultVideoFragment::class.java) {
            loadVideoData()
        } else if (currentFragmentClass == ResultPackageGameFragment::class.java) {
            loadPackageGame()
        }
    }

    // ---------------------------
    // 控制当前要加载的 Fragment
    // ---------------------------
    fun setFragmentClass(cls: Class<*>?) {
        currentFragmentClass = cls
    }

    /**
     * Setting page to 0 makes the next non-empty response replace results rather than append to
     * them.
     */
    fun resetAndReload() {
        page = 0
        loadForCurrentFragment()
    }

    // ===============================
    // 禁止游玩刷新（ForbiddenEvent）
    // ===============================
    private var forbiddenJob: Job? = null

    fun refreshForbidden(
        event: ForbiddenEvent,
        callback: () -> Unit
    ) {
        // Only the latest forbidden refresh is kept running. A cancelled one may already have
        // changed results.
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // The helper works on results on the main thread, as the loads do; the callback then
            // runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                ForbiddenUIHelper.applyForbiddenEvent(event, results)
            }
            // Any exception the callback throws is caught and dropped, so it does not propagate
            // out of the coroutine.
            runCatching {
                callback()
            }
        }
    }

    // ===============================
    // 免费奖励刷新
    // ===============================
    private var freeRewardJob: Job? = null

    fun refreshFreeReward(callback: () -> Unit) {
        // A newer free-reward refresh cancels the older one, as with the other refresh jobs.
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                FreeRewardUIHelper.applyFreeReward(results)
            }
            runCatching {
                callback()
            }
        }
    }

    // ===============================
    // 离线刷新
    // ===============================
    private var offlineJob: Job? = null

    fun refreshOffline(callback: () -> Unit) {
        // The offline refresh removes items from results itself, so the list already sent through
        // Success shrinks too.
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                OfflineUIHelper.clearOfflineItems(results)
            }
            runCatching {
                callback()
            }
        }
    }
}
