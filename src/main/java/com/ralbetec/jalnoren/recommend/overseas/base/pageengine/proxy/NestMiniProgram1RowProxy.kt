/*
 * Sets the nested RecyclerView up as one horizontal row with an EvenlyItemDecoration and the
 * nested adapter, once the view is attached.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.EvenlyItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestProxy

class NestMiniProgram1RowProxy : AbsNestProxy() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        val rv = vBinding.root
        val gm = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        rv.layoutManager = gm
        rv.addItemDecoration(
            EvenlyItemDecoration(
                maxSpan = 3f,
                paddingStart = 12f
            )
        )
        // The adapter is attached only after the layout manager and decoration are in place.
        rv.adapter = nestAdapter
    }
}
