/*
 * Drives one home tab page. loadData fetches a page of recommended data for the current pageName
 * and pageIndex, converts it into BusinessBean entries gathered in businessList, and publishes
 * Loading, then Empty or Success, through state. reload resets paging and the history flags before
 * loading again. refreshByModuleCode, refreshForbidden and refreshOffline change an already loaded
 * list and report back through a callback. Each of these operations keeps its own Job and cancels
 * the previous one, so a repeated call replaces the earlier work instead of running beside it.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.OfflineUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页 Tab 页面 ViewModel
 */
class MainTabPageViewModel : ViewModel() {

    /**
     * Each job field holds the latest coroutine of one operation, so the next call of that
     * operation can cancel it.
     */
    private var loadDataJob: Job? = null
    private var refreshModuleJob: Job? = null
    private var forbiddenJob: Job? = null
    private var offlineJob: Job? = null

    /**
     * Index of the next page to request; it advances only after a non-empty result and goes back
     * to 0 in reload.
     */
    private var pageIndex = 0

    // ---- 页面状态 ----
    private val mutableState = MutableLiveData<State<List<BusinessBean>>>()
    val state: LiveData<State<List<BusinessBean>>> = mutableState

    // 当前 Tab 的模块 Code
    var moduleCode: String = ""

    // 当前 Tab 的页面名称，推荐页接口按它选择数据类型
    private var pageName: String = ""

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    // 业务 Bean 列表
    val businessList: MutableList<BusinessBean> = mutableListOf()

    // 判断当前页面是否已加载完成
    fun isLoadComplete(): Boolean {
        // After the first successful page pageIndex is 1, so Success counts as complete only then;
        // after two pages it is 2 and this returns false. Empty and every other state count as
        // complete only while no page has loaded.
        return when (state.value) {
            is State.Empty -> pageIndex == 0
            is State.Success -> pageIndex == 1
            else -> pageIndex == 0
        }
    }

    /**
     * Each flag turns true once a converted page holds its module code, and stays true until
     * reload or a size-changing refresh of that module.
     */
    private var hasHistoryMedia = false
    private var hasHistoryProgram = false


    private val pageRepoLazy = lazy {
        PageRepo()
    }
    private val pageRepo: PageRepo
        get() = pageRepoLazy.value

    private val offlineRepoLazy = lazy {
        OfflinePackageGameRepo()
    }
    private val offlineRepo: OfflinePackageGameRepo
        get() = offlineRepoLazy.value

    fun loadData() {
        loadDataJob?.cancel()
        loadDataJob = viewModelScope.launch {
            mutableState.value = State.Loading
            // A missing or empty areaData gives Empty and leaves businessList and pageIndex
            // unchanged.
            mutableState.value = pageRepo.getRecommendPageData(pageName, pageIndex).transform { pageBean ->
                if (pageBean?.areaData.isNullOrEmpty()) {
                    State.Empty
                } else {
                    // Only the first page replaces earlier content; later pages are appended.
                    if (pageIndex == 0) {
                        businessList.clear()
                    }
                    pageIndex++
                    val convertedList = PageConverter.convertPage(pageBean!!)
                    updateHistoryFlags(convertedList)
                    businessList.addAll(convertedList)
                    State.Success(businessList)
                }
            }
        }
    }

    private fun updateHistoryFlags(list: List<BusinessBean>) {
        // Once a flag is true, later pages are not searched, so a page without that module does
        // not clear it.
        if (!hasHistoryMedia) {
            val historyMediaBean = list.firstOrNull {
                it.areaConfig.moduleCode == "History_Media"
            }
            hasHistoryMedia = historyMediaBean != null
        }

        if (!hasHistoryProgram) {
            val historyProgramBean = list.firstOrNull {
                it.areaConfig.moduleCode == "History_Program"
            }
            hasHistoryProgram = historyProgramBean != null
        }
    }

    private fun resetHistoryFlags() {
        hasHistoryMedia = false
        hasHistoryProgram = false
    }

    fun refreshByModuleCode(dataList: List<BusinessBean>, moduleCode: String, listener: () -> Unit) {
        refreshModuleJob?.cancel()
        refreshModuleJob = viewModelScope.launch {
            // The sizes before and after PageConverter.refresh are compared; if the size of a
            // history module's list changed, its flag is cleared so a later page can set it again.
            val preSize = dataList.size
            val result = PageConverter.refresh(dataList, moduleCode)
            val curSize = dataList.size
            if (curSize != preSize) {
                if (moduleCode == "History_Media") {
                    hasHistoryMedia = false
                } else if (moduleCode == "History_Program") {
                    hasHistoryProgram = false
                }
            }
            // The listener runs only when refresh reports true.
            if (result) {
                listener.invoke()
            }
        }
    }


    fun refreshForbidden(event: ForbiddenEvent, callback: () -> Unit) {
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // The helper changes businessList on the main dispatcher, and the callback runs after
            // it finishes.
            withContext(Dispatchers.Main) {
                ForbiddenUIHelper.applyForbiddenEvent(event, businessList)
            }
            callback.invoke()
        }
    }

    fun refreshOffline(callback: () -> Unit) {
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                OfflineUIHelper.clearOfflineItems(businessList)
            }
            callback.invoke()
        }
    }

    /**
     * 重新加载（重置分页）
     */
    fun reload() {
        // pageIndex is reset before loadData, so the next non-empty result clears businessList
        // first.
        pageIndex = 0
        resetHistoryFlags()
        loadData()
    }


    // 获取离线包游戏数量
    suspend fun getOfflinePackageGameCount(): Int {
        // Runs on the IO dispatcher; a failed result gives 0.
        return withContext(Dispatchers.IO) {
            offlineRepo.getOfflinePackageGameSize().getOrNull() ?: 0
        }
    }

}
