/*
 * Carries a page state, a page name and an optional retry callback, and fixes at construction
 * which view holder proxy class renders it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsPageStateVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState

/**
 * 页面状态数据
 */
class PageStateBean(
    state: VhProxyPageState,
    //页面名称
    val pageName: String = "首页",
    val callback: (() -> Unit)? = null,
) : AbsPageStateVhProxy(state) {

    // 创建时根据页面状态与页面名称确定布局项
    private val vhProxyClazz: Class<*> = when (state) {
        is VhProxyPageState.Loading -> PageLoadingProxy::class.java
        is VhProxyPageState.Error -> PageErrorProxy::class.java
        is VhProxyPageState.Empty -> {
            // Empty is matched by exact pageName; the default "首页" or any unlisted name falls to
            // PageEmptyProxy.
            when(pageName){
                "个性页-历史记录tab栏" -> PageEmptyGuideProxy::class.java
                "个性页-我的收藏tab栏", "个性页-离线模式tab栏" -> PageEmptyPagProxy::class.java
                else -> PageEmptyProxy::class.java
            }
        }
    }

    /**
     * Returns the class chosen at construction, so it never changes for this bean.
     */
    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }

}
