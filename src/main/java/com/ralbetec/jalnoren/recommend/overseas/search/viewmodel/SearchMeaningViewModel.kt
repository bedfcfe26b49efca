/*
 * Holds the search result list and exposes it as observable state, then re-runs forbidden,
 * free-reward and offline updates over those same items. updateItems must fill the shared items
 * list before any refresh call, because each refresh reads whatever it holds at that moment. Each
 * refresh kind keeps its own job, so a new call cancels only an earlier call of that same kind.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.FreeRewardUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.OfflineUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchMeaningViewModel : ViewModel() {

    /**
     * Kept public and mutable; updateItems replaces its contents in place rather than swapping the
     * list.
     */
    val items: MutableList<BusinessBean> = ArrayList()
    private val mutableState: MutableLiveData<State<List<BusinessBean>>> = MutableLiveData()
    val state: LiveData<State<List<BusinessBean>>> = mutableState

    private var forbiddenJob: Job? = null
    private var freeRewardJob: Job? = null
    private var offlineJob: Job? = null

    fun updateItems(itemList: List<BusinessBean>?) {
        items.clear()
        itemList?.let { items.addAll(itemList) }
        // A null list yields State.Empty, but an empty non-null list yields State.Success with no
        // items. LiveData's value setter requires the main thread.
        mutableState.value = if (itemList == null) {
            State.Empty
        } else {
            State.Success(itemList)
        }
    }

    fun refreshForbidden(event: ForbiddenEvent, callback: () -> Unit) {
        // If the earlier job had not finished, its callback never runs, so with rapid calls only
        // the latest callback is reached.
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Builds a new list holding only the current items that are BaseBusiness; other
                // beans never reach the helper.
                ForbiddenUIHelper.applyForbiddenEvent(event, items.filterIsInstance<BaseBusiness>())
            }
            // Exceptions thrown by the callback are swallowed here. The callback runs back on the
            // main dispatcher after the helper work finishes.
            runCatching { callback() }
        }
    }

    fun refreshFreeReward(callback: () -> Unit) {
        // Independent of the other two jobs, so this does not cancel a pending forbidden or
        // offline refresh.
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                FreeRewardUIHelper.applyFreeReward(items.filterIsInstance<BaseBusiness>())
            }
            runCatching { callback() }
        }
    }

    fun refreshOffline(callback: () -> Unit) {
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                OfflineUIHelper.clearOfflineItems(items.filterIsInstance<BaseBusiness>())
            }
            runCatching { callback() }
        }
    }
}
