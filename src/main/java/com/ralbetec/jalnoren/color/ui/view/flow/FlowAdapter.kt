/*
 * Holds its own copy of the items and lets the flow layout create and bind one view per item.
 * setData replaces the copy, with null emptying it, and then calls the layout's callback.
 */
package com.ralbetec.jalnoren.color.ui.view.flow

import android.view.View
import android.view.ViewGroup

/**
 * 流式布局的适配器：提供条目视图，数据变化时通知布局重建
 */
abstract class FlowAdapter<T> {

    private val items = ArrayList<T>()
    internal var onDataChanged: (() -> Unit)? = null

    abstract fun createView(parent: ViewGroup?, item: T?, position: Int): View

    abstract fun bindView(view: View, item: T?, position: Int)

    fun setData(data: List<T>?) {
        items.clear()
        data?.let { items.addAll(it) }
        onDataChanged?.invoke()
    }

    fun getCount(): Int = items.size

    fun getItem(position: Int): T? = items.getOrNull(position)
}
