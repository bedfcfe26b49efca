/*
 * Loads the tab column list from PageRepo, turns each usable column into a NestedPageFragment and
 * publishes the fragments with their ColumnInfoBeans through the state LiveData. refresh and
 * restart run loadColumnData; loadColumnDataOpenAge is an age-aware variant that also needs a
 * matching age group. Both loaders set State.Loading before the request, then publish Success or
 * Empty from the transformed result. loadCount grows by one on each parsed response and is what
 * isFirstLoad reads. tabIndex is copied into every fragment when it is built, so setTabIndex must
 * run before a load for the new value to reach that load's fragments.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoListBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.PageRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ParseRouteUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.ui.main.bean.RecommendTabPageInfo
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.NestedPageFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainTabRecPageViewModel : ViewModel() {
    private val pageRepo: PageRepo by lazy { PageRepo() }
    private val offlineRepo: OfflinePackageGameRepo by lazy { OfflinePackageGameRepo() }
    /**
     * Age level matched against each entry's ageLevel in loadColumnDataOpenAge; callers can read
     * it but only this class can change it.
     */
    var currentAgeGroup = 7
        private set

    private val mutableState =
        MutableLiveData<State<Pair<List<BaseFragment<*>>, List<ColumnInfoBean>>>>()
    val state: LiveData<State<Pair<List<BaseFragment<*>>, List<ColumnInfoBean>>>> = mutableState

    /**
     * Counts responses whose column list was non-empty; it still grows when every column is then
     * filtered out and the state ends as Empty.
     */
    private var loadCount = 0
    /**
     * Held so a new loadColumnData cancels the previous request, which stops an older response
     * from overwriting a newer state.
     */
    private var loadJob: Job? = null
    private var tabIndex = 0

    fun setTabIndex(index: Int) {
        tabIndex = index
    }

    /**
     * A key missing from the parsed map becomes the string "null" through toString, so a column
     * without an action is never a recommend route.
     */
    fun isRecommendRoute(data: ColumnInfoBean): Boolean {
        val pageIdMap =
            ParseRouteUtil.parseParams(data.id)
        return data.dataCode == "RouteInfo" && pageIdMap["action"].toString() == "RecommondPage"
    }

    /**
     * All three branches return the same test, so the answer depends only on loadCount: true only
     * after exactly one counted load since construction or the last restart.
     */
    fun isFirstLoad(): Boolean {
        if (state.value is State.Empty) {
            return loadCount == 1
        } else if (state.value is State.Success) {
            return loadCount == 1
        } else {
            return loadCount == 1
        }
    }

    // 加载栏目列表数据
    private fun loadColumnData() {
        // 取消之前的加载任务
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            //顶部列表数据
            val recommendTabFragmentList: MutableList<BaseFragment<*>> = ArrayList()
            //顶部列表数据
            val recommendTabInfoList: MutableList<ColumnInfoBean> = ArrayList()

            // 开始加载
            mutableState.value = State.Loading

            //详情请求结果
            var result: Result<ColumnInfoListBean>

            // 请求API
            result = pageRepo.getColumnInfoList()

            // The lambda maps a successful ColumnInfoListBean to Success with both lists, or to
            // Empty.
            mutableState.value = result.transform { it ->
                //接口数据处理
                val bean = it
                // Columns lacking a shown name or an id are dropped. In a right-to-left layout the
                // order is reversed, so [A, B, C] becomes [C, B, A].
                if (bean != null && bean.indexColumnInfoList.isNotEmpty()) {
                    // 数据解析
                    loadCount++
                    val columns = bean.indexColumnInfoList.filter { item ->
                        item.columnNameShow.isNotEmpty() && item.id.isNotEmpty()
                    }.let { list -> if (LayoutUtils.isRtlLayout()) list.reversed() else list }

                    // Counted after filtering: three columns with one empty id leave two, so this
                    // is true.
                    val moreThanOneColumn = columns.size > 1

                    columns.forEach { columnInfoBean ->
                        recommendTabInfoList.add(columnInfoBean)
                        val pageIdMap =
                            ParseRouteUtil.parseParams(
                                columnInfoBean.id
                            )
                        // A column id without PageID yields the string "null" here, not an empty
                        // value.
                        var pageId = pageIdMap["PageID"].toString()
                        val isRecommendRoute = isRecommendRoute(columnInfoBean)
                        // A recommend-route column gets a fixed title and an empty page id; any
                        // other column gets its columnName in the title and its own PageID.
                        val fragment =
                            NestedPageFragment.newInstance(
                                RecommendTabPageInfo(
                                    if (isRecommendRoute) "推荐页-推荐tab栏" else "推荐页-${columnInfoBean.columnName}tab栏",
                                    if (isRecommendRoute) "" else pageId,
                                    tabIndex,
                                    columnInfoBean.pageColorStyleBean,
                                    moreThanOneColumn
                                )
                            )
                        recommendTabFragmentList.add(fragment)
                    }

                    // Both lists grow together, one entry per column, so this only fails when
                    // filtering left no columns.
                    if (recommendTabFragmentList.isNotEmpty() && recommendTabInfoList.isNotEmpty())
                        State.Success(Pair(recommendTabFragmentList, recommendTabInfoList))
                    else
                        State.Empty
                } else {
                    State.Empty
                }
            }
        }
    }

    // 加载栏目列表数据
    private fun loadColumnDataOpenAge() {
        viewModelScope.launch {
            // 开始加载
            mutableState.value = State.Loading

            // 请求API
            val result = pageRepo.getColumnInfoList()

            mutableState.value = result.transform { it ->
                //顶部列表数据
                val recommendTabFragmentList: MutableList<BaseFragment<*>> = mutableListOf()
                //顶部列表数据
                val recommendTabInfoList: MutableList<ColumnInfoBean> = mutableListOf()

                //接口数据处理
                val bean = it

                // Besides columns, this path needs a non-empty ageGroupList. With no entry whose
                // ageLevel equals currentAgeGroup, or with an empty pageIDIndex, the result is
                // Empty and loadCount stays unchanged.
                if (bean != null && bean.indexColumnInfoList.isNotEmpty() && bean.ageGroupList.isNotEmpty()) {
                    val ageGroupBean =
                        bean.ageGroupList.firstOrNull { ageGroup -> ageGroup.ageLevel == currentAgeGroup }
                    val pageIdIndex = ageGroupBean?.pageConfig?.pageIDIndex ?: ""

                    if (pageIdIndex.isEmpty()) {
                        State.Empty
                    } else {
                        loadCount++

                        // 数据解析
                        val columns = bean.indexColumnInfoList.filter { item ->
                            item.columnNameShow.isNotEmpty() && item.id.isNotEmpty()
                        }.let { list -> if (LayoutUtils.isRtlLayout()) list.reversed() else list }

                        val moreThanOneColumn = columns.size > 1

                        columns.forEach { columnInfoBean ->
                            recommendTabInfoList.add(columnInfoBean)
                            val pageIdMap =
                                ParseRouteUtil.parseParams(
                                    columnInfoBean.id
                                )
                            var pageId = pageIdMap["PageID"].toString()
                            val isRecommendRoute = isRecommendRoute(columnInfoBean)
                            val fragment =
                                NestedPageFragment.newInstance(
                                    RecommendTabPageInfo(
                                        if (isRecommendRoute) "推荐页-推荐tab栏" else "推荐页-${columnInfoBean.columnName}tab栏",
                                        if (isRecommendRoute) pageIdIndex else pageId,
                                        tabIndex,
                                        columnInfoBean.pageColorStyleBean,
                                        moreThanOneColumn
                                    )
                                )

                            recommendTabFragmentList.add(fragment)
                    }

                        if (recommendTabFragmentList.isNotEmpty() && recommendTabInfoList.isNotEmpty())
                            State.Success(Pair(recommendTabFragmentList, recommendTabInfoList))
                        else
                            State.Empty
                    }
                } else {
                    State.Empty
                }
            }
        }
    }

    // 重新加载数据
    fun restart() {
        // Reset first so the load that refresh starts is counted as the first one again.
        loadCount = 0
        refresh()
    }

    // 刷新数据
    fun refresh() {
        loadColumnData()
    }

    /**
     * 离线模式Tab: 离线视频数量
     */
    suspend fun countOfflineVideos(): Int =
        VideoDownloadManager.getDownloadList("离线模式页-视频tab").getOrNull()?.size ?: 0

    companion object
}
