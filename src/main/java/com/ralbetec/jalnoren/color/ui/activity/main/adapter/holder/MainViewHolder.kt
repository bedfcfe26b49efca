/*
 * Base holder for main list rows that gives each row type four overridable hooks: bind for full
 * binds, bindPayloads returning false unless overridden, and attach and detach around visibility.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.view.View
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.MainItem

open class MainViewHolder(view: View) : QuickViewHolder(view) {

    /**
     * 绑定时调用。
     */
    open fun bind(item: MainItem) {}

    /**
     * 仅绑定会局部更新时调用。
     */
    open fun bindPayloads(item: MainItem, payloads: MutableList<Any>): Boolean = false

    /**
     * 滑上来时调用。
     */
    open fun attach(item: MainItem) {}

    /**
     * 滑下去时调用。
     */
    open fun detach(item: MainItem) {}
}
