/*
 * Default error-page promote item. It always renders through PageErrorDefaultPromoteProxy, reports
 * a span size of 0, and passes fixed zeros for areaId and cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultPromoteProxy

class PageErrorDefaultPromoteBean protected constructor() :
    PageErrorDefaultBean(0, 0) {

    private val proxyClazz: Class<*> = PageErrorDefaultPromoteProxy::class.java
    private val spanSize = 0

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    /**
     * A match needs the same class; with areaId fixed at 0, every promote item is treated as the
     * same item.
     */
    override fun areItemsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultPromoteBean && areaId == item.areaId
    }

    override fun areContentsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultPromoteBean && cover == item.cover
    }

    override fun getSpanSize(): Int {
        return spanSize
    }


}
