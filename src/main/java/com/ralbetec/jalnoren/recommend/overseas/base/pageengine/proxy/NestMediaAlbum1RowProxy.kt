/*
 * Lays out the nested items of a media album area as one horizontal scrolling row, using the
 * adapter the nested exposure base provides.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

/**
 * 视频合集嵌套代理: the album items in one horizontal row.
 */
class NestMediaAlbum1RowProxy : AbsNestedExposureProxy() {

    /**
     * The base's attach-state setup runs first, then the nested RecyclerView gets its layout.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(PageItemDecoration(16f, 16f, 0f, 0f))
            // The adapter is set last, once the layout manager and spacing are in place.
            adapter = nestAdapter
        }
    }
}
