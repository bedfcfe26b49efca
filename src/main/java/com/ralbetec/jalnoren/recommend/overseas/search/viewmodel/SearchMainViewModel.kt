/*
 * Backs the search main screen with three independent flows, each delivered to observers as a
 * State through LiveData: the recommend page with its area tabs, a keyword search, and a rotating
 * hot word. Each flow keeps its own Job, which is cancelled before a new one starts, so a slower
 * earlier request cannot overwrite a newer result. buildAreaTabs reads areaData, which only
 * loadData sets, so tabs should be built after the page state reports success.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.SearchRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.search.converter.SearchResultConverter
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.RecommendItemFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class SearchMainViewModel : ViewModel() {

    private var loadJob: Job? = null
    private var hotWordsJob: Job? = null
    private var searchJob: Job? = null
    private val pageState = MutableLiveData<State<PageBean>>()
    private val pageStateLive: LiveData<State<PageBean>> = pageState
    private val hotWordsState = MutableLiveData<State<String>>()
    private val hotWordsStateLive: LiveData<State<String>> = hotWordsState
    private val searchState = MutableLiveData<State<List<BusinessBean>>>()
    private val searchStateLive: LiveData<State<List<BusinessBean>>> = searchState
    /**
     * Not reset when polling restarts, so the rotation resumes from the last word shown.
     */
    private var hotWordIndex = 0
    var areaData: AreaDataBean? = null

    // Cycles through the hot words, one every six seconds, while the scope is active.
    private suspend fun doTimerScheduler(coroutineScope: CoroutineScope, hotWords: List<String>) {
        while (coroutineScope.isActive) {
            // Pre-incremented, so starting from 0 with three words the sequence is words[1],
            // words[2], words[0], words[1] and so on.
            val index = ++hotWordIndex % hotWords.size
            hotWordsState.value = State.Success(hotWords[index])
            delay(6 * 1000)
        }
    }

    /**
     * Created on first use by any of the load or search calls.
     */
    private val repo by lazy { createRepo() }

    fun buildAreaTabs(): Pair<List<RecommendItemFragment>, List<String>> {
        val titles = ArrayList<String>()
        val pages = ArrayList<RecommendItemFragment>()
        // If areaData is still null, both lists come back empty.
        areaData?.areaTabData?.forEach {
            titles.add(it.style.headerTitle)
            pages.add(RecommendItemFragment.newInstance(it.areaTabName, it.areaTabId))
        }
        // Tabs are given in reverse order for right-to-left layouts.
        return if (LayoutUtils.isRtlLayout()) {
            // Both lists are reversed together, so page i still matches title i.
            pages.reversed() to titles.reversed()
        } else {
            pages to titles
        }
    }

    fun getHotWordsLive(): LiveData<State<String>> = hotWordsStateLive

    fun getSearchStateLive(): LiveData<State<List<BusinessBean>>> = searchStateLive

    fun getPageStateLive(): LiveData<State<PageBean>> = pageStateLive

    fun loadData() {
        // Cancelling the previous load keeps a late response from replacing the newer page state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            pageState.value = State.Loading
            pageState.value = repo.getRecommendPageData().transform {
                if (it != null && it.areaData.isNotEmpty()) {
                    // The first area that is a tab, has module code IPRecommend and has tab data
                    // wins. If none match, areaData becomes null and the page is reported Empty
                    // even though the response had areas.
                    areaData = it.areaData.find { areaBean ->
                        areaBean.isAreaTab == 1 && areaBean.moduleCode == "IPRecommend" && !areaBean.areaTabData.isNullOrEmpty()
                    }
                    if (areaData == null) {
                        State.Empty
                    } else {
                        State.Success(it)
                    }
                } else {
                    State.Empty
                }
            }
        }
    }

    fun refresh() {
        loadData()
    }

    fun searchPackageMeaningWord(keyWord: String) {
        // With an empty keyword or no network, any pending search is cancelled and Empty is
        // published at once, so stale results cannot arrive afterwards.
        if (keyWord.isEmpty() || !NetworkUtils.isConnected(BBModuleManager.getContext())) {
            searchJob?.cancel()
            searchState.value = State.Empty
            return
        }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                searchState.value = repo
                    .searchPackageMeaningWord(keyWord)
                    .transform {
                        if (it != null && it.packageList.isNotEmpty()) {
                            State.Success(SearchResultConverter().toPackageGameBeans(it, true))
                        } else {
                            State.Empty
                        }
                    }
            } catch (e: CancellationException) {
                e.printStackTrace()
            }
        }
    }

    fun startHotWordsPolling(shallStart: Boolean) {
        // Any running poller is stopped first so two timers never emit at the same time; passing
        // false only stops polling.
        cancelHotWordsPolling()
        if (!shallStart) return
        val hotSet = GlobalConfig.getHotSearchWordConfig()?.getHotList()
        // With no configured hot words, Empty is published and no job is started.
        if (hotSet.isNullOrEmpty()) {
            hotWordsState.value = State.Empty
            return
        }
        hotWordsJob = viewModelScope.launch {
            if (!isActive) return@launch
            doTimerScheduler(this, hotSet)
        }
    }

    fun cancelHotWordsPolling() {
        // Only a job that is still running is cancelled; a null or finished job is left as it is.
        hotWordsJob?.takeIf { it.isActive && !it.isCancelled }?.cancel()
    }

    private fun createRepo(): SearchRepo = SearchRepo()

}
