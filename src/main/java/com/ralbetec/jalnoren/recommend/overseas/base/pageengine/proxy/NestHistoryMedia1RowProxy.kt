/*
 * Shows history media items in a single horizontal row. On attach, the nested RecyclerView gets a
 * horizontal linear layout, an even-spacing decoration built with 2.2f, and the shared
 * nestAdapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.EvenlyItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

/**
 * 历史记录-媒资
 */
class NestHistoryMedia1RowProxy: AbsNestedExposureProxy() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(EvenlyItemDecoration(2.2f))
            // The adapter is set last, after the layout manager and decoration are in place.
            adapter = nestAdapter
        }
    }
}
