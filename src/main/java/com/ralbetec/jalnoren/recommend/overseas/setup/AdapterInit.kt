/*
 * Sets the process-wide default page-state and paging-state configurations on
 * BasicDiffAdapter.GlobalConfig. Each VhProxyPageState or VhProxyPagingState is wrapped in the
 * app's PageStateBean or PagingStateBean. The class keeps no state of its own, so any read of the
 * two defaults before initGlobalConfig runs gets whatever GlobalConfig held earlier.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.PageStateConfig
import com.ralbetec.android.framework.bav.PagingStateConfig
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean

/**
 * Page-state Loading, Error and Empty are newly constructed, as is paging Error. Paging Loading,
 * Success and End are passed as shared objects.
 */
class AdapterInit {

    /**
     * Each call to initGlobalConfig replaces both defaults outright and builds new bean wrappers
     * every time. Calling it twice leaves only the second set of wrappers in GlobalConfig, and the
     * paging Loading, Success and End states are shared by both sets.
     */
    companion object {

        /**
         * 初始化全局 Adapter 配置
         */
        fun initGlobalConfig() {
            // BasicDiffAdapter 页面状态设置：自定义加载中、错误、空布局
            BasicDiffAdapter.GlobalConfig.defaultPageStateConfig =
                PageStateConfig(
                    loadingVhProxy = PageStateBean(VhProxyPageState.Loading()),
                    errorVhProxy = PageStateBean(VhProxyPageState.Error()),
                    emptyVhProxy = PageStateBean(VhProxyPageState.Empty()),
                )
            // BasicDiffAdapter 分页状态设置：自定义加载中、成功、错误、全部加载完成布局
            BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig =
                PagingStateConfig(
                    loadingVhProxy = PagingStateBean(VhProxyPagingState.Loading),
                    successVhProxy = PagingStateBean(VhProxyPagingState.Success),
                    errorVhProxy = PagingStateBean(VhProxyPagingState.Error()),
                    endVhProxy = PagingStateBean(VhProxyPagingState.End),
                )
        }
    }
}
