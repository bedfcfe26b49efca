/*
 * Carries a paging state, an image-resource supplier for the Success and End footers and a retry
 * callback for the Error footer, and picks the proxy class once when created.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsPagingVhProxy
import com.ralbetec.android.framework.bav.VhProxyPagingState

/**
 * 分页状态数据
 */
class PagingStateBean(
    state: VhProxyPagingState,
    val successCallback: (() -> Int)? = null,
    val callback: (() -> Unit)? = null,
) : AbsPagingVhProxy(state) {

    // 创建时根据分页状态确定布局项
    private val vhProxyClazz: Class<*> = when (state) {
        // Error is matched by type with is; the other three are matched by equality.
        VhProxyPagingState.Loading -> PagingLoadingProxy::class.java
        VhProxyPagingState.Success -> PagingSuccessProxy::class.java
        is VhProxyPagingState.Error -> PagingErrorProxy::class.java
        VhProxyPagingState.End -> PagingEndProxy::class.java
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }
}
