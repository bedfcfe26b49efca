/*
 * Keeps one flat display list built from, in order, the headers, an optional page-state row, the
 * real items, an optional paging row and the footers. Each of the five setters stores its new part
 * and then rebuilds the whole flat list, so the combined list stays in step with every part.
 */
package com.ralbetec.android.framework.bav

class WrapperDiffList<T : IVhProxy>(
    headers: List<IVhProxy> = listOf(),
    pageState: AbsPageStateVhProxy? = null,
    realList: List<T> = listOf(),
    pagingState: AbsPagingVhProxy? = null,
    footers: List<IVhProxy> = listOf()
) : WrapperList<T>(headers, footers, realList), IWrapperState {

    /**
     * Built once from the constructor arguments; after that it is replaced only through the
     * combined setter.
     */
    private var items = combine(headers, pageState, realList, pagingState, footers)

    override var combined: List<T>
        get() = items
        protected set(value) {
            items = value
        }

    override var headers = headers
        set(value) {
            field = value
            combined = combine(value, pageState, realList, pagingState, footers)
        }

    override var realList = realList
        set(value) {
            field = value
            combined = combine(headers, pageState, value, pagingState, footers)
        }

    override var footers = footers
        set(value) {
            field = value
            combined = combine(headers, pageState, realList, pagingState, value)
        }

    /**
     * Setting null drops the page-state row from the combined list.
     */
    var pageState: AbsPageStateVhProxy? = pageState
        set(value) {
            field = value
            combined = combine(headers, value, realList, pagingState, footers)
        }

    var pagingState: AbsPagingVhProxy? = pagingState
        set(value) {
            field = value
            combined = combine(headers, pageState, realList, value, footers)
        }

    @Suppress("UNCHECKED_CAST")
    private fun combine(
        headers: List<IVhProxy>, pageState: AbsPageStateVhProxy?, realList: List<T>,
        pagingState: AbsPagingVhProxy?, footers: List<IVhProxy>
    ): List<T> {
        val result = mutableListOf<IVhProxy>()
        result.addAll(headers)
        // A null state row adds nothing, so two headers, no page state, three items, no paging row
        // and no footers give five entries.
        pageState?.let {
            result.add(it)
        }
        result.addAll(realList)
        pagingState?.let {
            result.add(it)
        }
        result.addAll(footers)
        return result as List<T>
    }
}
