/*
 * Sets up the scene row as a horizontal nested list. After the base attach setup, the binding's
 * root RecyclerView gets a horizontal linear layout, a PageItemDecoration and the base class's
 * nestAdapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

/**
 * 场景位嵌套代理
 */
class NestMediaRoleScene1RowProxy : AbsNestedExposureProxy() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // addItemDecoration adds to any decoration already present rather than replacing it,
            // so calling this again would stack the spacing.
            addItemDecoration(PageItemDecoration(16f,16f,0f,0f))
            adapter = nestAdapter
        }
    }
}
