/*
 * Loads a paged "more" list from one of three sources picked by dataCode, appends each page into
 * the shared items list and publishes the outcome through state as Loading, Error, Empty or
 * Success. Callers set the source fields (pageId, areaId, collectId, keyword, pageType) before
 * calling loadData or reload. Each loadData call fetches the page at pageIndex and advances it
 * only when that page has data. The three refresh methods rewrite the same items list in place on
 * the main thread through UI helpers, then run the caller's callback. Each kind of work keeps its
 * own Job, so a new call cancels only the earlier call of the same kind.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.more.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.OfflineUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchMediaBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.SearchRepo
import com.ralbetec.jalnoren.recommend.overseas.search.converter.SearchResultConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoreViewModel : ViewModel() {

    /**
     * 页面数据仓库，懒加载
     */
    private val pageRepo by lazy {
        createPageRepo()
    }

    /**
     * 搜索仓库，懒加载
     */
    private val searchRepo by lazy {
        createSearchRepo()
    }

    /**
     * 内部可变的状态流
     */
    private val stateData = MutableLiveData<State<List<BusinessBean>>>()

    /**
     * 对外暴露的状态流，供界面观察
     */
    val state: LiveData<State<List<BusinessBean>>> = stateData

    /**
     * 当前页码
     */
    private var pageIndex = 0

    /**
     * 页面类型
     */
    var pageType: String? = null

    /**
     * 当前已展示的更多列表数据集合
     */
    val items: MutableList<BusinessBean> = mutableListOf()

    /**
     * 数据源编码（AreaInfo、CollectInfo、SearchAlbum）
     */
    var dataCode = "AreaInfo"

    /**
     * 页面ID
     */
    var pageId = ""

    /**
     * 区域ID
     */
    var areaId = ""

    /**
     * 关键词
     */
    var keyword = ""

    /**
     * 合集ID
     */
    var collectId = ""

    /**
     * 搜索模型
     */
    var searchFilter = ""

    /**
     * 创建仓库
     */
    private fun createSearchRepo(): SearchRepo {
        return SearchRepo()
    }

    /**
     * 创建仓库
     */
    private fun createPageRepo(): PageRepo {
        return PageRepo()
    }

    /**
     * 加载专栏页
     */
    private suspend fun loadColumnPage(
        data: ColumnBean?,
        areaName: String
    ): State<List<BusinessBean>> {
        // A null or empty page yields State.Empty without touching items or pageIndex, so the next
        // loadData asks for the same page again.
        if (data == null || data.data.isEmpty()) return State.Empty
        // Clearing happens here, after a non-empty response, not in reload; so reload followed by
        // an empty first page publishes Empty while items still holds the earlier rows.
        if (pageIndex == 0) {
            items.clear()
        }
        // Advanced only on a non-empty page: starting from 0, a successful load leaves it at 1 and
        // the next loadData requests page 1.
        pageIndex++
        val list = PageConverter.convertColumns(
            moduleCode = pageType.orEmpty(),
            areaName = areaName,
            pageId = pageId,
            areaId = areaId,
            columnData = data
        )
        items.addAll(list)
        // Success carries items with every page loaded so far, not just the page that arrived.
        return State.Success(items)
    }

    /**
     * 加载搜索结果页
     */
    private suspend fun loadSearchPage(bean: SearchMediaBean?): State<List<BusinessBean>> {
        // Same paging rule as loadColumnPage, keyed on topicList being empty.
        if (bean == null || bean.topicList.isEmpty()) return State.Empty
        if (pageIndex == 0) {
            items.clear()
        }
        pageIndex++
        val list = SearchResultConverter().toVideoAlbumBeans(bean)
        items.addAll(list)
        return State.Success(items)
    }

    /**
     * 载入数据
     */
    private var loadJob: Job? = null
    fun loadData() {
        // Cancelling the earlier load keeps two overlapping requests from both appending pages
        // into items.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Loading is set before the dataCode check, so even the error branches first emit
            // Loading.
            stateData.value = State.Loading
            when (dataCode) {
                "AreaInfo" -> {
                    // Area pages need both ids; this error returns without changing pageIndex or
                    // items.
                    if (pageId.isEmpty() || areaId.isEmpty()) {
                        stateData.value = State.Error("pageId or areaId is empty")
                        return@launch
                    }
                    val result = pageRepo.getAreaData(pageId, areaId, pageIndex)
                    // keyword is what PageConverter receives as areaName.
                    stateData.value = result.transform { data ->
                        loadColumnPage(data, keyword)
                    }
                }

                "CollectInfo" -> {
                    if (collectId.isEmpty()) {
                        stateData.value = State.Error("collectId is empty")
                        return@launch
                    }
                    // Collection pages need only collectId, with pageIndex as the page to fetch.
                    val result = pageRepo.getCollectData(collectId, pageIndex)
                    stateData.value = result.transform { data ->
                        loadColumnPage(data, keyword)
                    }
                }

                "SearchAlbum" -> {
                    // keyword is not checked here; an empty keyword goes to the repository as is.
                    val result = searchRepo.getResultPageMediaAlbumData(keyword, pageIndex)
                    stateData.value = result.transform { data ->
                        loadSearchPage(data)
                    }
                }

                else -> {
                    // Any dataCode other than the three strings above ends in an error state.
                    stateData.value = State.Error("unSupport dataCode")
                }
            }
        }
    }

    /**
     * 从第一页重新加载
     */
    fun reload() {
        // Resetting to 0 makes the next non-empty response clear items before appending.
        pageIndex = 0
        loadData()
    }

    /**
     * 刷新禁播标识
     */
    private var forbiddenJob: Job? = null
    fun refreshForbidden(
        event: ForbiddenEvent,
        callback: () -> Unit,
    ) {
        // Only an earlier forbidden refresh is cancelled; loads and the other refreshes keep
        // running.
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // The helper works over items on the main thread; the callback runs only after it
            // returns.
            withContext(Dispatchers.Main) {
                //展示出来吧
                ForbiddenUIHelper.applyForbiddenEvent(event, items)
            }
            // The callback runs after the helper finishes; any exception it throws is caught and
            // dropped, so it cannot fail the coroutine.
            runCatching {
                //刷新完成
                callback.invoke()
            }
        }
    }

    /**
     * 刷新限免
     */
    private var freeRewardJob: Job? = null
    fun refreshFreeReward(callback: () -> Unit) {
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            // The helper edits items in place, the list that loadColumnPage and loadSearchPage
            // pass to State.Success.
            withContext(Dispatchers.Main) {
                //展示出来吧
                FreeRewardUIHelper.applyFreeReward(items)
            }
            runCatching {
                //刷新完成
                callback.invoke()
            }
        }
    }

    /**
     * 刷新离线
     */
    private var offlineJob: Job? = null
    fun refreshOffline(callback: () -> Unit) {
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            // clearOfflineItems likewise works on items on the main thread before the callback
            // runs.
            withContext(Dispatchers.Main) {
                //展示出来吧
                OfflineUIHelper.clearOfflineItems(items)
            }
            // As in refreshForbidden, an exception from the callback is swallowed.
            runCatching {
                //刷新完成
                callback.invoke()
            }
        }
    }
}
