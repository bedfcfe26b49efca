/*
 * Default error-page banner item. It always renders through PageErrorDefaultBannerItemProxy,
 * reports a span size of 0, and passes fixed zeros for areaId and cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultBannerItemProxy

class PageErrorDefaultBannerBean protected constructor() : PageErrorDefaultBean(0, 0) {

    private val proxyClazz: Class<*> = PageErrorDefaultBannerItemProxy::class.java
    private val spanSize = 0

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    /**
     * A match needs the same class; with both ids fixed at 0, any two banner items count as the
     * same item.
     */
    override fun areItemsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultBannerBean && areaId == item.areaId
    }

    override fun areContentsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultBannerBean && cover == item.cover
    }

    override fun getSpanSize(): Int {
        return spanSize
    }

}
