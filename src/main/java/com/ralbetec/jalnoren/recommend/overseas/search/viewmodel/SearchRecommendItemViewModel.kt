/*
 * Holds the business items for one search recommend tab and publishes them through LiveData state.
 * The items are built once from area data, and later refresh calls change that same list in place
 * and report through a callback instead of a new state value. Each kind of operation keeps its own
 * job and cancels the previous one, so only the newest call of each kind runs to the end.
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
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PageConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchRecommendItemViewModel : ViewModel() {
    /** 加载Tab */
    private var loadTabJob: Job? = null

    /** 刷新禁用UI */
    private var forbiddenJob: Job? = null

    /** 刷新离线UI */
    private var offlineJob: Job? = null

    /** 刷新免费打赏UI */
    private var freeRewardJob: Job? = null

    /**
     * This list instance is the one placed inside State.Success, so changes made by the refresh
     * helpers are seen by observers holding it.
     */
    val items: MutableList<BusinessBean> = mutableListOf()
    private val mutableState = MutableLiveData<State<MutableList<BusinessBean>>>()
    val state: LiveData<State<MutableList<BusinessBean>>> = mutableState

    fun loadTabData(areaTabId: String, areaDataBean: AreaDataBean?) {
        loadTabJob?.cancel()
        loadTabJob = viewModelScope.launch {
            // Once filled, the list is cached: later calls re-emit it and ignore a different
            // areaTabId or areaDataBean.
            if (items.isNotEmpty()) {
                mutableState.value = State.Success(items)
                return@launch
            }

            items.clear()

            // IP区域数据
            val areaTabData = areaDataBean?.areaTabData
            // A null bean or no matching tab leaves the list empty, so a tab id absent from
            // areaTabData ends as State.Empty.
            val areaTabInfo = areaTabData?.firstOrNull { it.areaTabId == areaTabId }
            areaTabInfo?.let {
                items.addAll(PageConverter.convertAreaTabs("IPRecommend", it))
            }

            mutableState.value = if (items.isNotEmpty()) {
                State.Success(items)
            } else {
                State.Empty
            }
        }
    }

    /**
     * 刷新禁用UI
     */
    fun refreshForbidden(event: ForbiddenEvent, callback: () -> Unit) {
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // Runs the helper on the main thread, where observers also read the shared list.
            withContext(Dispatchers.Main) {
                ForbiddenUIHelper.applyForbiddenEvent(event, items)
            }
            // 发送修改通知
            runCatching {
                callback()
            }
        }
    }

    /**
     * 刷新免费打赏UI
     */
    fun refreshFreeReward(callback: () -> Unit) {
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                FreeRewardUIHelper.applyFreeReward(items)
            }
            // 发送修改通知
            runCatching {
                callback()
            }
        }
    }

    /**
     * 刷新离线UI
     */
    fun refreshOffline(callback: () -> Unit) {
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                OfflineUIHelper.clearOfflineItems(items)
            }
            // 发送修改通知
            runCatching {
                callback()
            }
        }
    }
}
