/*
 * Sets up a nested horizontal list: after the base attach setup, the root RecyclerView gets a
 * horizontal linear layout, an EvenlyItemDecoration and the shared nestAdapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.EvenlyItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

class NestScene3RowProxy : AbsNestedExposureProxy() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // Decorations accumulate on a RecyclerView, so each extra call to this method would
            // add this spacing again.
            addItemDecoration(EvenlyItemDecoration(2.5f, 0f, 10f, 0f, 0f))
            adapter = nestAdapter
        }
    }
}
