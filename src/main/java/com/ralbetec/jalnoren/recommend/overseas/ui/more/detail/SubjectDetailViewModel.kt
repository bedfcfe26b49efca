/*
 * Loads a paged subject detail list from PageRepo and keeps it in one shared items list that the
 * UI observes through state. loadData adds each fetched page after PageConverter converts it, and
 * reload resets the page counter so the next fetch replaces the list. Each refresh method passes
 * the same items list to a UI helper on the main thread, then runs the caller's callback,
 * cancelling its own earlier job first.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.more.detail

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
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubjectDetailViewModel : ViewModel() {
    /**
     * subjectId is sent to the repository as the page id, while pageId is passed to the converter,
     * so the two are used separately.
     */
    var subjectId: String = ""
    /**
     * Zero means the next fetch is the first page. It advances only after a non-empty page, so an
     * empty result retries the same index next time.
     */
    private var pageIndex = 0
    var pageTitle: String? = null
        private set
    var pageId: String? = null
    var headerData: AreaDataBean? = null
    private var loadJob: Job? = null
    private var forbiddenJob: Job? = null
    private var freeRewardJob: Job? = null
    private var offlineJob: Job? = null
    private val repo by lazy { createRepo() }

    private val mutableState = MutableLiveData<State<List<BusinessBean>>>()

    val state: LiveData<State<List<BusinessBean>>> = mutableState

    /**
     * The same list object goes into every State.Success, so observers see later appends and
     * helper edits through it rather than through a new list.
     */
    val items = mutableListOf<BusinessBean>()

    private fun createRepo() : PageRepo {
        return PageRepo()
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun loadData() {
        // Cancelling the earlier load stops two fetches from both advancing pageIndex and adding
        // pages out of order.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableState.value = State.Loading
            mutableState.value = repo.getPageData(pageId = subjectId, pageIndex = pageIndex).transform {
                // An empty first page clears old items. An empty later page keeps what was loaded:
                // if page 3 has no areas, pages 0 to 2 stay in items while state is Empty.
                if (it == null || it.areaData.isEmpty()) {
                    if (pageIndex == 0) {
                        items.clear()
                    }
                    State.Empty
                } else {
                    if (pageIndex == 0) {
                        items.clear()
                    }
                    pageIndex++
                    // The first "Header" module of the page becomes the header data
                    val header = run {
                        val areaDataList = it.areaData
                        var headerArea: AreaDataBean? = null
                        for (element in areaDataList) {
                            if (element.moduleCode == "Header") {
                                headerArea = element
                                break
                            }
                        }
                        headerArea
                    }
                    // Every non-empty page overwrites this, so a later page without a Header
                    // module resets it to null.
                    headerData = header
                    items.addAll(PageConverter.convert(it, pageId.orEmpty()))
                    State.Success(items)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun refreshForbidden(event: ForbiddenEvent, callback: () -> Unit) {
        // A newer event cancels the earlier run, which then skips its callback once its helper
        // block returns.
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // The helper rewrites items on the main thread, and the callback then runs on the
            // scope's main dispatcher.
            withContext(Dispatchers.Main) {
                ForbiddenUIHelper.applyForbiddenEvent(event, items)
            }
            // runCatching swallows any exception from the callback, so it cannot fail the job.
            runCatching { callback() }
        }
    }

    fun refreshFreeReward(callback: () -> Unit) {
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                FreeRewardUIHelper.applyFreeReward(items)
            }
            runCatching { callback() }
        }
    }

    fun refreshOffline(callback: () -> Unit) {
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                OfflineUIHelper.clearOfflineItems(items)
            }
            runCatching { callback() }
        }
    }

    /**
     * With pageIndex at 0, the next non-empty load clears items before adding, replacing the list
     * instead of appending to it.
     */
    fun reload() {
        pageIndex = 0
        loadData()
    }
}
