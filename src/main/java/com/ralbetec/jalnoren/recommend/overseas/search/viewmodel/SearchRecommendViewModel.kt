/*
 * Loads the recommend page for the currently selected age and keeps the first area that is an
 * `IPRecommend` tab area with tab data. It publishes Loading, then Success or Empty, through
 * `stateData`. `buildTabFragments` reads that stored area, so it returns empty lists until
 * `loadData` has stored a matching area or `setAreaData` has supplied one. Each `loadData` call
 * cancels the previous job, so only the newest request writes state.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.SearchRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.RecommendItemFragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchRecommendViewModel : ViewModel() {
    /**
     * The repository is only created the first time the `searchRepo` getter below reads it.
     */
    private val searchRepoLazy = lazy { SearchRepo() }
    private val mutableStateData: MutableLiveData<State<PageBean>> =
        MutableLiveData()

    val stateData: LiveData<State<PageBean>>
        get() = mutableStateData

    /**
     * Holds the running load, so that a new load can cancel it before its result overwrites newer
     * state.
     */
    private var loadJob: Job? = null
    /**
     * Written by `loadData`'s transform or by `setAreaData`, and read by `buildTabFragments` to
     * build the tabs.
     */
    private var areaData: AreaDataBean? = null
    private val searchRepo: SearchRepo
        get() {
            return searchRepoLazy.value
        }

    /**
     * 根据 areaData 的每个 Tab 构建 Fragment 与标题
     * RTL 布局时两者倒序
     */
    fun buildTabFragments(pageName: String): Pair<List<BaseFragment<*>>, List<String>> {
        val tabTitles = mutableListOf<String>()
        val fragments = mutableListOf<BaseFragment<*>>()
        // If `areaData` is null or has no tab data, both returned lists stay empty.
        areaData?.areaTabData?.forEach { tabData ->
            tabTitles.add(tabData.tabHeader().headerTitle) // 填充标题
            val fragment =
                RecommendItemFragment.newInstance(
                    pageName,
                    tabData.tabId(),
                    tabData.areaId()
                ) // 为每个 tab 填充 fragment(内容)
            fragments.add(fragment)
        }

        // Both lists are reversed together so each title keeps the same index as its fragment; for
        // example, tabs A, B, C become C, B, A in both lists.
        return if (LayoutUtils.isRtlLayout()) {
            Pair(fragments.reversed(), tabTitles.reversed())
        } else {
            Pair(fragments, tabTitles)
        }
    }

    fun loadData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Loading is posted before the request starts, so observers can show progress until
            // the transformed result replaces it.
            mutableStateData.value = State.Loading
            mutableStateData.value =
                searchRepo.getRecommendPage(AgePageHelper.getSelectedAge()).transform {
                    if (it?.areaData.isNullOrEmpty()) {
                        State.Empty
                    } else {
                        // 取第一个带 Tab 数据的 IPRecommend 区域
                        areaData = it?.areaData?.firstOrNull { areaDataBean ->
                            areaDataBean.isAreaTab == 1 && areaDataBean.moduleCode == "IPRecommend" && !areaDataBean.areaTabData.isNullOrEmpty()
                        }
                        // A page that has areas but none matching the filter is still reported as
                        // Empty.
                        if (areaData == null) {
                            State.Empty
                        } else {
                            State.Success(it)
                        }
                    }
                }
        }
    }

    fun refresh() {
        loadData()
    }

    /**
     * 暴露 AreaDataBean
     */
    fun getAreaData(): AreaDataBean? {
        return areaData
    }
    fun setAreaData(areaDataBean: AreaDataBean?) {
        areaData = areaDataBean
    }

}
