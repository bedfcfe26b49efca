/*
 * Holds the paged module list for one nested page and publishes it through liveData. It first
 * posts Loading, then the transformed result of the page request. Callers set the page code, name,
 * age mode and color style, then call reset or load. load picks the recommend-page request when
 * the page code matches the recommend tab and ageMode is not 1, and otherwise uses the page-name
 * request. Each non-empty page is converted to BusinessBean items, appended to the shared itemList
 * and scanned for history modules. The refresh methods change that same itemList inside
 * viewModelScope and then call back, and refreshByModuleCode reads the history flags set during
 * loading.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.viewmodel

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
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.applyPageColorStyle
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NestedPageViewModel : ViewModel() {
    /**
     * 年龄模式，为 1 时使用开龄数据
     */
    private var ageMode = 0

    /**
     * 页面编码
     */
    private var pageCode = ""

    /**
     * 页面名称
     */
    private var pageName = ""

    /**
     * 配色方案
     */
    private var colorStyle: PageColorStyleBean? = null

    /**
     * 页面id
     */
    private var pageId = 0

    /**
     * 分页页码
     */
    private var pageIndex = 0

    /**
     * 当前是否有历史视频
     */
    private var hasHistoryMedia = false

    /**
     * 当前是否有历史程序
     */
    private var hasHistoryProgram = false


    /**
     * Kept as a Lazy object so the repository is built only on the first getPageRepo call.
     */
    private val pageRepoLazy = lazy { createPageRepo() }

    private val offlinePackageGameRepo by lazy { OfflinePackageGameRepo() }

    private fun createPageRepo(): PageRepo {
        return PageRepo()
    }

    private fun getPageRepo(): PageRepo {
        return pageRepoLazy.value
    }

    private val mutableData = MutableLiveData<State<List<BusinessBean>>>()

    val liveData: LiveData<State<List<BusinessBean>>> = mutableData

    /**
     * Accumulates items across pages and is cleared only when a page arrives with pageIndex 0. The
     * same list instance is passed to State.Success and to the refresh helpers.
     */
    private var itemList = ArrayList<BusinessBean>()

    /**
     * Cancelled before each new load, so a pending earlier request cannot write to mutableData
     * after the new one starts.
     */
    private var loadJob: Job? = null

    private var moduleJob: Job? = null

    /**
     * 禁用控制的job
     */
    private var forbiddenJob: Job? = null
    private var offlineJob: Job? = null
    private var freeRewardJob: Job? = null

    fun setColorStyle(colorStyle: PageColorStyleBean?) {
        this.colorStyle = colorStyle
    }

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    fun setAgeMode(ageMode: Int) {
        this.ageMode = ageMode
    }

    fun getColorStyle(): PageColorStyleBean? {
        return colorStyle
    }

    fun getPageName(): String {
        return pageName
    }

    fun getItemList(): List<BusinessBean> {
        return itemList
    }

    /**
     * Returns 0 when the download list result is a failure or holds null.
     */
    suspend fun getOfflineVideoCount(): Int {
        return VideoDownloadManager.getAlbumDownloadList(
            "离线模式页-视频tab"
        ).getOrNull()?.size ?: 0
    }

    fun getPageCode(): String {
        return pageCode
    }

    fun setPageCode(pageCode: String) {
        this.pageCode = pageCode
    }

    fun getPageId(): Int {
        return pageId
    }

    fun setPageId(pageId: Int) {
        this.pageId = pageId
    }

    /**
     * Restarting at page 0 makes the next non-empty load clear itemList before appending. The
     * history flags are then rebuilt from that first page onward.
     */
    fun reset() {
        pageIndex = 0
        resetHistoryFlags()
        load()
    }

    private fun loadDataOpenAge() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableData.value = State.Loading
            // A null page or one with no areaData yields Empty and leaves pageIndex and itemList
            // unchanged, so the next load asks for the same page again.
            mutableData.value = getPageRepo().getPageData(pageName, pageIndex).transform {
                if (it == null || it.areaData.isEmpty()) {
                    return@transform State.Empty
                }
                // Example: after reset, the first page clears the list and pageIndex becomes 1.
                // The next load then requests index 1 and appends to the list.
                if (pageIndex == 0) {
                    itemList.clear()
                }
                pageIndex += 1
                val dataList = PageConverter.convertPage(it)
                updateHistoryFlags(dataList)
                // Called with the style even when it is null, whereas the recommend path skips
                // this step when no style is set.
                dataList.applyPageColorStyle(colorStyle)
                itemList.addAll(dataList)
                return@transform State.Success(itemList)
            }
        }
    }


    private fun loadDataCloseAge() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableData.value = State.Loading
            // Requests by pageCode rather than pageName. Paging, clearing and empty handling match
            // loadDataOpenAge.
            mutableData.value = getPageRepo().getRecommendPageData(
                pageCode, pageIndex
            ).transform {
                if (it == null || it.areaData.isEmpty()) {
                    return@transform State.Empty
                }
                if (pageIndex == 0) {
                    itemList.clear()
                }
                pageIndex += 1
                val result = PageConverter.convertPage(it)
                updateHistoryFlags(result)
                colorStyle?.let { style -> result.applyPageColorStyle(style) }
                itemList.addAll(result)
                return@transform State.Success(itemList)
            }
        }
    }

    private fun resetHistoryFlags() {
        hasHistoryMedia = false
        hasHistoryProgram = false
    }

    /**
     * The flags are sticky: once any loaded page contains a matching module, the flag stays true
     * until resetHistoryFlags, even if later pages lack it.
     */
    private fun updateHistoryFlags(dataList: List<BusinessBean>) {
        if (!hasHistoryMedia) {
            hasHistoryMedia = dataList.any {
                it.areaConfig.moduleCode == "History_Media"
            }
        }
        if (!hasHistoryProgram) {
            hasHistoryProgram = dataList.any {
                it.areaConfig.moduleCode == "History_Program"
            }
        }
    }

    fun isRecommendTab(): Boolean {
        return pageCode == "推荐页-推荐tab栏"
    }

    /**
     * Example: the recommend-tab page code with ageMode 0 is close-age mode. With ageMode 1, or
     * with any other page code, it is not.
     */
    private fun isCloseAgeMode(): Boolean {
        return isRecommendTab() && ageMode != 1
    }

    fun load() {
        if (isCloseAgeMode()) {
            return loadDataCloseAge()
        }
        loadDataOpenAge()
    }

    /**
     * 禁用控制
     */
    fun refreshForbidden(event: ForbiddenEvent, callback: () -> Unit) {
        // A still-pending earlier forbidden job is cancelled so that it cannot run its callback
        // after this one is queued.
        forbiddenJob?.cancel()
        forbiddenJob = viewModelScope.launch {
            // The helper works on itemList on the same dispatcher as the loads; the callback runs
            // after it returns, in viewModelScope.
            ForbiddenUIHelper.applyForbiddenEvent(event, itemList)
            callback()
        }
    }

    /**
     * 离线模式下刷新列表状态
     */
    fun refreshOffline(callback: () -> Unit) {
        // Follows the same pattern as refreshForbidden: the previous job is cancelled, the helper
        // works on itemList, and the callback runs afterward.
        offlineJob?.cancel()
        offlineJob = viewModelScope.launch {
            OfflineUIHelper.clearOfflineItems(itemList)
            callback()
        }
    }


    fun refreshFreeReward(callback: () -> Unit) {
        freeRewardJob?.cancel()
        freeRewardJob = viewModelScope.launch {
            FreeRewardUIHelper.applyFreeReward(itemList)
            callback()
        }
    }

    //刷新指定模块的数据：历史模块数量变化时重置对应标记
    fun refreshByModuleCode(dataList: List<BusinessBean>, moduleCode: String, listener: () -> Unit) {
        // Refreshing a history module is skipped while no loaded page has contained that module.
        if (moduleCode == "History_Media" && !hasHistoryMedia
            || moduleCode == "History_Program" && !hasHistoryProgram
        ) {
            return
        }
        moduleJob?.cancel()
        moduleJob = viewModelScope.launch {
            // The list size is compared before and after PageConverter.refresh. Example: 5 items
            // before and 4 after clears the matching history flag, so later refreshes of that
            // module are skipped until a load finds it again.
            val preCount = dataList.size
            val result = PageConverter.refresh(dataList, moduleCode)
            val currCount = dataList.size
            if (preCount != currCount) {
                if (moduleCode == "History_Media") {
                    hasHistoryMedia = false
                }
                if (moduleCode == "History_Program") {
                    hasHistoryProgram = false
                }
            }
            // The listener runs only when refresh returns true, whether or not the size changed.
            if (result) {
                listener()
            }
        }
    }

}
