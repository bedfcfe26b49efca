/*
 * Gives paging widget proxies diff equality: two proxies are the same item, with the same content,
 * when their VhProxyPagingState values are equal.
 */
package com.ralbetec.android.framework.bav

/**
 * 加载数据
 */
abstract class AbsPagingVhProxy(private val state: VhProxyPagingState) : IWidgetVhProxy, IDiff {

    /**
     * Identity and content both compare only the state, so a proxy is treated as changed only when
     * its paging state differs.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is AbsPagingVhProxy && (this.state == other.state)
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return other is AbsPagingVhProxy && (this.state == other.state)
    }
}
