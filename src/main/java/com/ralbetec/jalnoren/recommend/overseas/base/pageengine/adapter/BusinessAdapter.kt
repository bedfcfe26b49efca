/*
 * Provides a diff adapter over IVhProxy items for a named page, with headers, footers, page state
 * and paging state defaulting to GlobalConfig values. It also holds an optional business callback,
 * a nested exposure listener and a lifecycle owner as public properties, and nothing shown here
 * calls or reads any of them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter

import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.PageStateConfig
import com.ralbetec.android.framework.bav.PagingStateConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

open class BusinessAdapter(
    val pageName: String,
    val callback: BusinessCallback? = null,
    var nestedExposure: OnNestedExposure? = null,
    headers: List<IVhProxy> = GlobalConfig.defaultHeaders,
    footers: List<IVhProxy> = GlobalConfig.defaultFooters,
    pageStateConfig: PageStateConfig? = GlobalConfig.defaultPageStateConfig,
    pagingStateConfig: PagingStateConfig? = GlobalConfig.defaultPagingStateConfig
) : BasicDiffAdapter<IVhProxy>(
    headers = headers,
    footers = footers,
    pageState = pageStateConfig,
    pagingState = pagingStateConfig
) {

    /**
     * Starts null and can only be set after construction, since no constructor parameter fills it.
     */
    var lifecycleOwner : LifecycleOwner? = null

    /**
     * Every hook has an empty body, so implementers override only the ones they need.
     */
    interface BusinessCallback {
        // 背景色修改
        fun onBgColorChanged(bgColor: Int) {}

        // 刷新
        fun onRefresh() {}

        // 区域顶部某个区域滚动到顶部
        fun onAreaScanMore(
            areaScanMoreBean: AreaScanMoreBean,
            position: Int
        ) {
        }
    }
}
