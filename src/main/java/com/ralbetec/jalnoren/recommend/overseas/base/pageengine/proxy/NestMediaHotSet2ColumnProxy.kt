/*
 * Lays out the nested items of a media hot-set area in a two-column vertical grid, using the
 * adapter the nested exposure base provides.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

/**
 * 影音精选集嵌套代理 for the second layout: the items in two columns.
 */
class NestMediaHotSet2ColumnProxy : AbsNestedExposureProxy() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.run {
            // Two spans filled left to right: items 1 and 2 share the first row, and item 3 starts
            // the second.
            layoutManager = GridLayoutManager(this.context, 2, RecyclerView.VERTICAL, false)
            addItemDecoration(PageItemDecoration(16f, 16f, 0f, 0f))
            adapter = nestAdapter
        }
    }
}
