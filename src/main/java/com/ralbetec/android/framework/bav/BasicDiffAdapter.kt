/*
 * A RecyclerView adapter that rebuilds a WrapperDiffList (headers, page-state cell, items, paging
 * cell, footers) on every submit and hands it to AsyncListDifferentiator, which diffs on the given
 * dispatcher. Paging states pick between a whole-page placeholder when items are empty and a
 * paging cell after the items. Binding a position near the end launches the paging callback.
 * Header and footer edits made while hasUpdated is set are held by a one-shot data observer until
 * a change is seen with the flag cleared. Detaching from the RecyclerView cancels any pending
 * submit.
 */
package com.ralbetec.android.framework.bav

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BasicDiffAdapter<T : IVhProxy>(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    headers: List<IVhProxy> = GlobalConfig.defaultHeaders,
    footers: List<IVhProxy> = GlobalConfig.defaultFooters,
    pageState: PageStateConfig? = GlobalConfig.defaultPageStateConfig,
    pagingState: PagingStateConfig? = GlobalConfig.defaultPagingStateConfig,
    itemClickListener: ((View, Int, T) -> Unit)? = null,
) : AbsAdapter<T>(headers, footers, itemClickListener) {
    companion object {
        private val TAG = BasicDiffAdapter::class.java.simpleName
    }
    /**
     * These values are read as constructor defaults, so changing the state configs affects only
     * adapters created afterwards; the header and footer vals hold whatever AbsAdapter's defaults
     * were when this object first initialized.
     */
    object GlobalConfig {
        val defaultHeaders = AbsAdapter.GlobalConfig.defaultHeaders
        val defaultFooters = AbsAdapter.GlobalConfig.defaultFooters

        var defaultPageStateConfig: PageStateConfig? = null
        var defaultPagingStateConfig: PagingStateConfig? = null
    }

    private val pageStateConfig: PageStateConfig? = pageState
    private val pagingStateConfig: PagingStateConfig? = pagingState

    /**
     * Set only by buildWrapperList; preloadIfNeeded does nothing while it is false.
     */
    private var hasNextPage: Boolean = false
    /**
     * Raised in preloadIfNeeded and lowered only when a paging Error, End or Success is built, so
     * a Loading state keeps it raised.
     */
    private var isPageLoading: Boolean = false
    /**
     * Every submit sets this flag, and widgetUpdate defers header and footer edits while it is
     * true; it is atomic because it may be read and written from different threads.
     */
    val hasUpdated = AtomicBoolean(false)
    /**
     * Lazy so that `this` is passed once construction is done; the first list holds the
     * constructor's headers and footers and no items.
     */
    private val listDifferentiator: AsyncListDifferentiator<T> by lazy {
        AsyncListDifferentiator(
            this,
            WrapperDiffList(headers, footers = footers),
            dispatcher
        )
    }

    /**
     * Read again on each access, so callers always see the list the differentiator holds at that
     * moment.
     */
    @Suppress("UNCHECKED_CAST")
    override val wrapperList: WrapperDiffList<T>
        get() = listDifferentiator.list as WrapperDiffList<T>

    /**
     * 如果需要，自动加载下一页数据
     */
    private fun preloadIfNeeded(position: Int) {
        // 根据当前滚动位置判断有可能加载新的页
        val config = pagingStateConfig ?: return
        // Example: with itemCount 50 and preloadNumber 5, only binds at position 45 or later
        // qualify, and only while the success paging cell is the one shown and no load is in
        // flight.
        if (!hasNextPage
            || position < itemCount - config.preloadNumber
            || config.successVhProxy != wrapperList.pagingState
            || isPageLoading
        ) {
            return
        }
        // Raised before the callback so the following binds near the end don't start it again.
        isPageLoading = true
        preloadNextPagingData()
    }

    private fun preloadNextPagingData() {
        // With no callback set, nothing is launched.
        pagingStateConfig?.pagingDataCallback?.let {
            listDifferentiator.launch {
                it.invoke()
            }
        }
    }

    fun submitList(list: List<T>, pagingState: VhProxyPagingState? = null) {
        submitListForced(
            list,
            pagingState,
            isForceUpdate = false
        )
    }

    /**
     * 与 [submitList] 相同，但可通过 isForceUpdate 要求强制更新数据。
     */
    fun submitListForced(
        list: List<T>,
        pagingState: VhProxyPagingState?,
        isForceUpdate: Boolean
    ) {
        // Set before building so header or footer edits that arrive during the diff are deferred.
        hasUpdated.set(true)
        val newWrapperList = buildWrapperList(list, pagingState)
        listDifferentiator.submitList(
            newWrapperList,
            isForceUpdate
        )
    }

    /**
     * With no submit flagged, the change applies at once. Otherwise it waits for a data change seen
     * after hasUpdated is cleared, so it doesn't race an in-flight diff.
     */
    private fun widgetUpdate(updateWidgetBlock: () -> Unit) {
        if (hasUpdated.get()) {
            // Each deferred edit gets its own observer, which removes itself after running once.
            registerAdapterDataObserver(UpdateWidgetAdapterDataObserver(updateWidgetBlock))
        } else {
            updateWidgetBlock.invoke()
        }
    }

    /**
     * Every range callback is routed to onChanged, so any kind of notification can release the
     * held edit.
     */
    private inner class UpdateWidgetAdapterDataObserver(private val updateWidgetBlock: () -> Unit) :
        RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            // A submit is still flagged, so stay registered and wait for the next notification.
            if (hasUpdated.get()) {
                return
            }
            // Unregistering first keeps notifications raised by the block itself from running it a
            // second time.
            unregisterAdapterDataObserver(this)
            updateWidgetBlock.invoke()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }
    }

    /**
     * All header and footer overrides below wrap the super call in widgetUpdate, so they share the
     * same deferral rule.
     */
    override fun addFooter(vhProxy: IWidgetVhProxy, index: Int) {
        widgetUpdate {
            super.addFooter(vhProxy, index)
        }
    }

    override fun addHeader(vhProxy: IWidgetVhProxy, index: Int) {
        widgetUpdate {
            super.addHeader(vhProxy, index)
        }
    }

    override fun removeFooter(vhProxy: IWidgetVhProxy) {
        widgetUpdate {
            super.removeFooter(vhProxy)
        }
    }

    override fun removeFooter(index: Int) {
        widgetUpdate {
            super.removeFooter(index)
        }
    }

    override fun removeAllFooter() {
        widgetUpdate {
            super.removeAllFooter()
        }
    }

    override fun removeHeader(vhProxy: IWidgetVhProxy) {
        widgetUpdate {
            super.removeHeader(vhProxy)
        }
    }

    override fun removeHeader(index: Int) {
        widgetUpdate {
            super.removeHeader(index)
        }
    }

    override fun removeAllHeader() {
        widgetUpdate {
            super.removeAllHeader()
        }
    }

    /**
     * Starts from a shallow copy of the current wrapper's five parts and replaces only what the
     * paging state calls for.
     */
    private fun buildWrapperList(
        realList: List<T>,
        pagingState: VhProxyPagingState?
    ): WrapperDiffList<T> {
        // 基于当前列表浅拷贝构建新列表
        val newWrapperList = WrapperDiffList(
            wrapperList.headers,
            wrapperList.pageState,
            wrapperList.realList,
            wrapperList.pagingState,
            wrapperList.footers
        )
        // With no paging state, only the items are replaced; the page and paging cells stay as
        // they were.
        if (pagingState == null) {
            newWrapperList.realList = realList
            return newWrapperList
        }
        // Whole-page handling runs only with a page config, and only when the current or the new
        // item list is empty.
        pageStateConfig?.apply {
            if (wrapperList.isRealListEmpty || realList.isEmpty()) {
                hasNextPage = false
                when (pagingState) {
                    is VhProxyPagingState.Loading -> {
                        // Example: a first load reported as Loading with no items shows just the
                        // loading page cell, with no items and no paging cell.
                        newWrapperList.pageState = loadingVhProxy
                        newWrapperList.realList = emptyList()
                        newWrapperList.pagingState = null
                        return newWrapperList
                    }
                    is VhProxyPagingState.Error -> {
                        newWrapperList.pageState = errorVhProxy
                        newWrapperList.realList = emptyList()
                        newWrapperList.pagingState = null
                        return newWrapperList
                    }
                    is VhProxyPagingState.Success -> {
                        // An empty Success still shows the loading page cell and asks for the next
                        // page at once.
                        if (realList.isEmpty()) {
                            newWrapperList.pageState = loadingVhProxy
                            newWrapperList.realList = emptyList()
                            newWrapperList.pagingState = null
                            preloadNextPagingData()
                            return newWrapperList
                        }
                        // Success or End with items clears the page cell and falls through to the
                        // paging cell below.
                        hasNextPage = true
                        newWrapperList.pageState = null
                    }
                    is VhProxyPagingState.End -> {
                        if (realList.isEmpty()) {
                            newWrapperList.pageState = emptyVhProxy
                            newWrapperList.realList = emptyList()
                            newWrapperList.pagingState = null
                            return newWrapperList
                        }
                        hasNextPage = true
                        newWrapperList.pageState = null
                    }
                    else -> return newWrapperList
                }
            }
        }
        // Picks the paging cell shown after the items.
        pagingStateConfig?.apply {
            when (pagingState) {
                is VhProxyPagingState.Loading -> {
                    // Loading leaves isPageLoading unchanged.
                    newWrapperList.pagingState = loadingVhProxy
                }
                is VhProxyPagingState.Error -> {
                    isPageLoading = false
                    newWrapperList.pagingState = errorVhProxy
                }
                is VhProxyPagingState.End -> {
                    hasNextPage = false
                    isPageLoading = false
                    // Example: End with isShowAfterEnd false removes the paging cell entirely.
                    if (isShowAfterEnd) {
                        newWrapperList.pagingState = endVhProxy
                    } else {
                        newWrapperList.pagingState = null
                    }
                }
                is VhProxyPagingState.Success -> {
                    hasNextPage = true
                    isPageLoading = false
                    newWrapperList.pagingState = successVhProxy
                }
            }
        }
        // Items are taken only here, after both state sections have run.
        newWrapperList.realList = realList
        return newWrapperList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs for every bound position, headers and footers included, before the normal bind.
        this.preloadIfNeeded(position)
        super.onBindViewHolder(holder, position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Dropped so that a diff finishing after detach is not applied.
        listDifferentiator.cancelPendingSubmit()
    }
}
