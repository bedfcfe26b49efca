/*
 * Same single horizontal row as the media history card, but for program-list history items. The
 * nested list gets a horizontal linear layout and the shared nestAdapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.EvenlyItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

/**
 * 历史记录-节目单
 */
class NestHistoryProgram1RowProxy: AbsNestedExposureProxy() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Differs from the media history row only in these decoration arguments: 3.2f and a 12
            // dp row spacing.
            addItemDecoration(EvenlyItemDecoration(3.2f, rowSpaceDp = 12f))
            adapter = nestAdapter
        }
    }
}
