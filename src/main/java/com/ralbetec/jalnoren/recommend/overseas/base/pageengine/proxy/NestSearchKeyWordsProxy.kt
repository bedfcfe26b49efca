/*
 * Lays out nested search keywords with a flexbox layout manager. It places items in rows, starts a
 * new line when a row fills, and centres each line.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.layoutmanager.AdvanceFlexboxLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestProxy

/**
 * <pre>
 * desc   : 嵌套搜索关键词
 * </pre>
 */
class NestSearchKeyWordsProxy : AbsNestProxy() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()

        vBinding.root.let { recyclerView ->
            recyclerView.layoutManager = AdvanceFlexboxLayoutManager(
                recyclerView.context, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.CENTER
            )
            // Each item's decoration gets the values 0, 10, 8, 0. As in the other nested proxies,
            // the adapter is set last, after the layout manager and decoration.
            recyclerView.addItemDecoration(
                PageItemDecoration(
                    0f, 10f, 8f, 0f
                )
            )
            recyclerView.adapter = nestAdapter
        }
    }
}
