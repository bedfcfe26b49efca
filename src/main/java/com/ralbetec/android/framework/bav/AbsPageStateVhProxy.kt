/*
 * Gives page-state widget proxies diff equality: two proxies are the same item, with the same
 * content, when their VhProxyPageState values are equal.
 */
package com.ralbetec.android.framework.bav

/**
 * 页面状态
 */
abstract class AbsPageStateVhProxy(private val state: VhProxyPageState) : IWidgetVhProxy, IDiff {

    /**
     * Identity and content both compare only the state, so two proxies with the same state count
     * as unchanged.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is AbsPageStateVhProxy && (this.state == other.state)
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return other is AbsPageStateVhProxy && (this.state == other.state)
    }
}
