/*
 * Shared base for community work lists. onBindingReady connects the subclass's RecyclerView and
 * SmartRefreshLayout to a lazily built adapter, a staggered grid layout manager and a view pool
 * held by ColorMainViewModel. Pull-to-refresh and load-more gestures call the abstract
 * onRefreshData and onLoadMoreData. Subclasses then pass the resulting states to handlePageState
 * and handleLoadMoreState, which swap the list, the empty or error view and the footer flags. Card
 * clicks open the creation page and send tracking points chosen by sourceName, and card exposure
 * reports go through the item set by setClassifyItem.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.item.MainCommunityItem
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreSuccess
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeCommunityAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshFooter
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshHeader
import com.ralbetec.jalnoren.color.util.typeLabel
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import com.ralbetec.jalnoren.color.util.applicationViewModels
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.launch

/**
 * 社区内容列表的通用基类。
 * - 统一处理瀑布流列表初始化、曝光上报、分页加载与页面状态切换。
 * - 使用应用级 ColorMainViewModel，刷新/加载步骤交由子类提供。
 */
abstract class BaseCommunityContentFragment<VB : ViewBinding> : BaseOnceBindingFragment<VB>() {

    /**
     * Null until setClassifyItem is called; the exposure callback calls reportStaticExpose on it
     * either way, so that call takes a nullable receiver.
     */
    private  var classifyItem: MainClassifyItem?=null

    protected val currentClassifyItem: MainClassifyItem?
        get() = classifyItem

    /**
     * The view pool and the visibleIds set used for exposure reports both come from this ViewModel
     * instead of from this fragment.
     */
    protected val mainViewModel: ColorMainViewModel by applicationViewModels()

    /**
     * Built on first use in onBindingReady, so sourceName and lifecycle are read at that point;
     * every clicked item is cast to ColorCommunityItem before reaching onCommunityItemClick.
     */
    protected val adapter by lazy {
        ColorThemeCommunityAdapter(
            pageFrom = sourceName,
            lifecycle = lifecycle,
            onItemClickListener = { onCommunityItemClick(it as ColorCommunityItem) }
        )
    }

    private val layoutManager = MainStaggeredGridLayoutManager()

    // region UI 初始化
    /**
     * 绑定完成后初始化列表相关 UI。
     */
    override fun onBindingReady() {
        super.onBindingReady()
        // With no item animator, list replacements and notifyDataSetChanged in handlePageState
        // redraw without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // Recycled card holders are shared with any other RecyclerView given the same pool.
        recyclerView.setRecycledViewPool(mainViewModel.communityViewPool)
        //设置 RecyclerView 的内边距
        MainThemeListHelper.setListPadding(recyclerView, 0)
        MainThemeListHelper.applyItemDecoration(recyclerView)

        // 卡片曝光时，按位置上报社区作品的曝光。
        MainThemeListHelper.run { recyclerView.setItemExploreListener { index ->
            val data = adapter.items.getOrNull(index)
            // Only community work cards are reported; getOrNull makes an index past the current
            // list end a no-op instead of an exception.
            if (data is ColorCommunityItem) {
                classifyItem.reportStaticExpose(
                    paintShowSet = mainViewModel.visibleIds,
                    themeId = data.themeId,
                    position = index
                )
            }
        } }

        refreshLayout.apply {
            // Pull-to-refresh stays off until handlePageState receives a state other than
            // ListLoadingState.
            setEnableRefresh(false)
            setEnableLoadMore(false) // 默认禁用上拉加载，待数据返回后再根据 hasMoreData 决定是否开启
            // Auto load-more fires onLoadMoreData when the list reaches the bottom, but only after
            // load-more has been enabled by a data state.
            setEnableAutoLoadMore(true)
            setRefreshHeader(
                SwiperRefreshHeader(requireContext()),
                RecyclerView.LayoutParams.MATCH_PARENT,
                100.pxToAutoInt()
            )

            setOnRefreshListener { onRefreshData() }

            setRefreshFooter(SwiperRefreshFooter(refreshLayout.context))

            setOnLoadMoreListener { onLoadMoreData() }
            setFooterHeightPx(160.pxToAutoIntValue())
        }
    }
    // endregion

    /**
     * 当社区列表卡片被点击时，统一跳转到创作详情页，并上报埋点。
     */
    protected open fun onCommunityItemClick(item: ColorCommunityItem) {
        // A detached fragment returns here, so neither navigation nor tracking happens.
        val activity = activity ?: return
        ThemeHelper.openCreation(
            activity,
            CreationOpenParam.CREATOR.newBuilder()
                .setCreationId(item.creationId)
                .setClassify(item.categoryId)
                .setThemeId(item.themeId)
                .setSource(sourceName)
                .setLikeNum(item.likeCount.toInt())
                .build()
        )
        // The follow-list source sends one follow-dynamic click point; every other sourceName
        // sends a community page action plus an AioClickPoint click.
        if (sourceName == "关注作品列表页") {
            //点击作品
            MainSharjahPoint.reportFollowUserDynamicActionClick(
                "点击作品",
            )
        } else {
            // The theme id goes through textOrDefaultForType with the item's diyType, and the type
            // is also sent as its label.
            MainSharjahPoint.reportCommunityPageAction(
                item.themeId.textOrDefaultForType(item.diyType),
                item.diyType.typeLabel(),
                "查看作品",
                item.creationId
            )

            AioClickPoint.communityCreationClick(
                "查看详情",
                item.themeId
            )
        }
    }


    /**
     * Only later exposure reports and currentClassifyItem see the new item; the list is not
     * reloaded.
     */
    open fun setClassifyItem(item: MainClassifyItem){
        this.classifyItem=item
    }

    // region 状态切换
    /**
     * 根据分页状态控制 Footer 以及加载更多按钮的可用性。
     */
    protected fun handleLoadMoreState(loadMoreState: ListLoadMoreUiState<*>) {
        // Loading plays the footer animation without calling onLoadMoreData. Final turns load-more
        // off and shows the no-more-data footer. Data and Success finish the footer and turn
        // load-more off only when hasMoreData is false. Error finishes as failed and leaves
        // load-more enabled.
        when (loadMoreState) {
            is ListLoadMoreLoading -> refreshLayout.autoLoadMoreAnimationOnly()
            is ListLoadMoreFinal -> {
                refreshLayout.setEnableLoadMore(false)
                refreshLayout.finishLoadMoreWithNoMoreData()
                // 触底后增加列表底部外边距
                val layoutParams = refreshLayout.layoutParams
                // The extra bottom margin is applied only when the parent supplies
                // MarginLayoutParams; reassigning layoutParams requests a new layout. Nothing in
                // this class clears the margin afterwards.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = 120.pxToAutoIntValue()
                    refreshLayout.layoutParams = layoutParams
                }
            }

            is ListLoadMoreData<*> -> {
                refreshLayout.finishLoadMore(true)
                if (loadMoreState.hasMoreData.not()) {
                    refreshLayout.setEnableLoadMore(false)
                }
            }

            is ListLoadMoreSuccess -> {
                refreshLayout.finishLoadMore(true)
                if (loadMoreState.hasMoreData.not()) {
                    refreshLayout.setEnableLoadMore(false)
                }
            }

            is ListLoadMoreError -> refreshLayout.finishLoadMore(false)
            else -> {}
        }
    }

    /**
     * 页面状态（加载中 / 空态 / 错误 / 下拉刷新）的统一分发。
     */
    protected fun handlePageState(pageState: ListUiState<*>) {
        // The full-page loader shows only while loading an empty list, so a reload over existing
        // items keeps them visible. Refresh is off during loading, so a pull cannot start a second
        // load.
        loadingView.setVisible(pageState is ListLoadingState && adapter.items.isEmpty())
        refreshLayout.setEnableRefresh(pageState !is ListLoadingState)

        when (pageState) {
            is ListDataState<*> -> {
                adapter.stateView = null
                // Only MainCommunityItem entries are kept, copied into a new ArrayList so the
                // adapter never holds the state's own list.
                val newData = ArrayList(pageState.data.filterIsInstance<MainCommunityItem>())
                adapter.submitList(newData) {
                    // With isUpdateData set, the list changes in place and the refresh state,
                    // footer and scroll position stay as they are. Otherwise the callback rebinds
                    // everything, ends the refresh and scrolls to the top. For example,
                    // hasMoreData false gives setNoMoreData(true) and load-more disabled.
                    if (pageState.isUpdateData) {
                        return@submitList
                    }
                    adapter.notifyDataSetChanged()
                    refreshLayout.finishRefresh()
                    refreshLayout.setNoMoreData(!pageState.hasMoreData)
                    refreshLayout.setEnableLoadMore(pageState.hasMoreData)
                    recyclerView.scrollToPosition(0)
                }

            }

            is ListEmptyState -> {

                // All items are removed before the empty view becomes the adapter's state view; on
                // an empty list the range is empty.
                adapter.removeAtRange(adapter.items.indices)
                adapter.stateView = emptyView
                emptyView.setEmptyText(BBModuleManager.getContext().getString(R.string.color_community_empty))
                refreshLayout.setEnableLoadMore(false)
            }

            is ListErrorState -> {
                // Same handling as the empty state, but the shown text is the state's error
                // message.
                adapter.removeAtRange(adapter.items.indices)
                adapter.stateView = emptyView
                emptyView.setEmptyText(pageState.error)
                refreshLayout.setEnableLoadMore(false)
            }

            is ListSwiperLoadingState -> {
                // Drives only the header animation: visible starts it without calling
                // onRefreshData, and hidden ends the refresh as failed.
                if (pageState.visible) {
                    refreshLayout.autoRefreshAnimationOnly()
                } else {
                    refreshLayout.finishRefresh(false)
                }
            }

            else -> {}
        }

    }
    // endregion

    /**
     * 供子类实现的下拉刷新逻辑。
     */
    protected abstract fun onRefreshData()

    /**
     * 供子类实现的上拉加载逻辑。
     */
    protected abstract fun onLoadMoreData()

    /**
     * 来源标记，用于跳转参数与埋点上报。
     */
    protected abstract val sourceName: String

    /**
     * 子类提供刷新布局。
     */
    protected abstract val refreshLayout: SmartRefreshLayout

    /**
     * 子类提供社区 RecyclerView，基类负责绑定与状态管理。
     */
    protected abstract val recyclerView: RecyclerView

    /**
     * Shown by handlePageState only while the page loads with no items.
     */
    protected abstract val loadingView: ColorLoadingView

    /**
     * Becomes the adapter's state view for both empty and error states, and its text is set there.
     */
    protected abstract val emptyView: ContentEmptyView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Each time the view reaches RESUMED, an exposure pass is scheduled on the list's
            // expose util, so exposure checks restart when the page is shown again.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                MainThemeListHelper.run { recyclerView.getOrCreateExposeUtil() }.scheduleExpose()
            }
        }
    }

}
