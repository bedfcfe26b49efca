/*
 * Turns a click on any view inside a RecyclerView item into a callback carrying the clicked view,
 * the item's index in the adapter's itemsCopy and the item itself. onClick finds the nearest
 * RecyclerView, then the item view that contains the clicked view, then that item's adapter
 * position. It maps the position past the adapter's fixed rows, looking through an IWrapperAdapter
 * to the AbsAdapter inside it. A click that cannot be mapped to an item calls nothing.
 */
package com.ralbetec.android.framework.bav.click

import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.framework.bav.AbsAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.ifs.IVhProxyOnClickListener
import com.ralbetec.android.framework.bav.ifs.IWrapperAdapter

/**
 * 通过RecyclerView查找点击事件
 */
internal class VhProxyOnClickListener<T : IVhProxy>(
    val listener: (View, Int, T) -> Unit
) : IVhProxyOnClickListener<T> {

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the nearest RecyclerView
     * ancestor, or null once the parent chain leaves View objects.
     */
    private fun findRecyclerView(view: View): RecyclerView? {
        return when (view) {
            is RecyclerView -> view
            else -> {
                var parent: ViewParent? = view.parent
                var rv: RecyclerView? = null
                while (parent is View && rv == null) {
                    if (parent is RecyclerView) {
                        rv = parent
                    } else {
                        parent = (parent as View).parent
                    }
                }
                rv
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        findRecyclerView(v)?.let { rv ->
            rv.layoutManager?.let { lm ->
                lm.findContainingItemView(v)?.let { child ->
                    val position = rv.getChildAdapterPosition(child)
                    val adapterAndPair: Pair<AbsAdapter<*>?, Int> = rv.adapter?.let { adapter ->
                        when (adapter) {
                            is IWrapperAdapter -> {
                                adapter.getWrappedAdapter().let { sub ->
                                    when (sub) {
                                        is AbsAdapter<*> -> {
                                            // A wrapper that reports Int.MAX_VALUE items is
                                            // treated as repeating the real items, so the position
                                            // wraps. With totalFixedCount 1 and 4 items, position
                                            // 10 maps to (10 - 1) % 4 = 1.
                                            if (adapter.itemCount == Int.MAX_VALUE) {
                                                sub to (position - sub.totalFixedCount) % sub.itemsCopy.size
                                            } else {
                                                sub to position - sub.totalFixedCount
                                            }
                                        }
                                        else -> null to position
                                    }
                                }
                            }
                            is AbsAdapter<*>-> adapter to position - adapter.totalFixedCount
                            else -> {
                                // Adapters of any other type, or no adapter at all, give -1, so
                                // nothing is dispatched.
                                null to -1
                            }
                        }
                    } ?: null to -1
                    val adapter = adapterAndPair.first
                    val pos = adapterAndPair.second
                    // Negative results (NO_POSITION, or positions before totalFixedCount) are
                    // dropped here. Indexes past the items become null through getOrNull, so they
                    // never reach the listener either.
                    if (adapter != null && pos >= 0) {
                        @Suppress("UNCHECKED_CAST")
                        val item = adapter.itemsCopy.getOrNull(pos) as? T
                        item?.let {
                            listener.invoke(v, pos, it)
                        }
                    }
                }
            }
        }
    }
}
