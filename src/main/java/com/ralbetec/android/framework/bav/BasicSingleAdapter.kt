/*
 * An adapter that skips diffing: it edits the item list inside the current wrapper list and then
 * notifies RecyclerView directly, by inserted range for addData or by a whole-set change for
 * setNewData.
 */
package com.ralbetec.android.framework.bav

import android.view.View

/**
 * 仅提供少量方法的 [AbsAdapter] 实现，不做 diff，直接通知 RecyclerView 刷新。
 */
open class BasicSingleAdapter<T : IVhProxy>(
    headers: List<IVhProxy> = AbsAdapter.GlobalConfig.defaultHeaders,
    footers: List<IVhProxy> = AbsAdapter.GlobalConfig.defaultFooters,
    itemClickListener: ((View, Int, T) -> Unit)? = null
) : AbsAdapter<T>(headers, footers, itemClickListener) {

    /**
     * Example: with 2 headers and 10 items, insertIndex 3 inserts at item 3 and returns 5, while
     * -1 or 10 appends and returns 12.
     */
    private fun insertData(insertIndex: Int, data: List<T>): Int {
        val wrapperList = wrapperList
        val newWrapperRealList = wrapperList.realList.toMutableList()
        val positionStart = if (insertIndex >= 0 && insertIndex < wrapperList.realListSize) {
            newWrapperRealList.addAll(insertIndex, data)
            wrapperList.headersSize + insertIndex
        } else {
            wrapperList.headersSize + wrapperList.realListSize.also {
                newWrapperRealList.addAll(data)
            }
        }
        wrapperList.realList = newWrapperRealList
        return positionStart
    }

    /**
     * 向adapter中增加数据
     *
     * @param list 数据集
     * @param insertIndex 插入位置,-1插入尾部
     */
    fun addData(list: List<T>, insertIndex: Int = -1) {
        notifyItemRangeInserted(insertData(insertIndex, list), list.size)
    }

    /**
     * 刷新整个列表。这个方法没有任何RecyclerView.Adapter局部刷新的动画表现，它实际就是调用[RecyclerView.Adapter.notifyDataSetChanged]。
     */
    fun setNewData(list: List<T>) {
        wrapperList.realList = list
        notifyDataSetChanged()
    }
}
