/*
 * Sets up the nested RecyclerView of a search-history block as one horizontal, non-reversed row of
 * items that scrolls sideways.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestProxy

/**
 * <pre>
 * desc   : 一行横向滑动的tag
 * </pre>
 */
class NestSearchHistory1RowProxy : AbsNestProxy() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()

        vBinding.root.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, LinearLayoutManager.HORIZONTAL, false
            )
            // The decoration gets the values 16, 10, 0, 0. nestAdapter is attached only after the
            // layout manager and decoration are in place.
            recyclerView.addItemDecoration(
                PageItemDecoration(
                    16f, 10f, 0f, 0f
                )
            )
            recyclerView.adapter = nestAdapter
        }
    }
}
