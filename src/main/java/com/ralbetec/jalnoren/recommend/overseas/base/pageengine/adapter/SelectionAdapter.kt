/*
 * Provides a diff adapter for items that are both IVhProxy and ISelectionKeyProvider, passing
 * headers, footers, page and paging state and an item click listener on to BasicDiffAdapter. It
 * holds an optional OfflineSelectionCallBack and nested exposure listener as properties but never
 * calls them. A secondary constructor builds the same adapter with a null callback and no exposure
 * listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter

import android.view.View
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.PageStateConfig
import com.ralbetec.android.framework.bav.PagingStateConfig
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

/**
 * Because callback has no default, a call that passes only pageName resolves to the secondary
 * constructor. Every later parameter has a default, so callers name just the ones they change. The
 * click listener receives the View, an Int and the typed item.
 */
class SelectionAdapter<T>(
    val pageName: String?,
    val callback: OfflineSelectionCallBack<T>?,
    var nestedExposure: OnNestedExposure? = null,
    headers: List<IVhProxy> = GlobalConfig.defaultHeaders,
    footers: List<IVhProxy> = GlobalConfig.defaultFooters,
    pageState: PageStateConfig? = GlobalConfig.defaultPageStateConfig,
    pagingState: PagingStateConfig? = GlobalConfig.defaultPagingStateConfig,
    itemClickListener: ((View, Int, T) -> Unit)? = null
) : BasicDiffAdapter<T>(
    headers = headers,
    footers = footers,
    pageState = pageState,
    pagingState = pagingState,
    itemClickListener = itemClickListener
) where T : IVhProxy, T : ISelectionKeyProvider {

    // 不带选择回调的构造
    constructor(
        pageName: String?,
        headers: List<IVhProxy> = GlobalConfig.defaultHeaders,
        footers: List<IVhProxy> = GlobalConfig.defaultFooters,
        pageState: PageStateConfig? = GlobalConfig.defaultPageStateConfig,
        pagingState: PagingStateConfig? = GlobalConfig.defaultPagingStateConfig,
        itemClickListener: ((View, Int, T) -> Unit)? = null
    ) : this(
        pageName,
        null,
        headers = headers,
        footers = footers,
        pageState = pageState,
        pagingState = pagingState,
        itemClickListener = itemClickListener
    )
}
