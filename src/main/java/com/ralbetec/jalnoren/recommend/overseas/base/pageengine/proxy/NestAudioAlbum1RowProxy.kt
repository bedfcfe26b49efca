/*
 * Configures the nested list of a one-row audio album module as a horizontal row whenever the base
 * exposure proxy attaches its listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.EvenlyItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy

class NestAudioAlbum1RowProxy : AbsNestedExposureProxy() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // The layout is horizontal and not reversed, and the decoration is built with 2.2f. The
        // adapter is set last, once layout and spacing are in place.
        with(vBinding.root) {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(EvenlyItemDecoration(2.2f))
            adapter = nestAdapter
        }
    }
}
