/*
 * Default error-page item for an area header. It always renders through
 * PageErrorDefaultAreaHeaderProxy and reports a span size of 0.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultAreaHeaderProxy

class PageErrorDefaultAreaHeaderBean protected constructor() :
    PageErrorDefaultBean(
        0,
        0
    ) {
    private val proxyClazz: Class<*> = PageErrorDefaultAreaHeaderProxy::class.java
    private val spanSize = 0
    val title: String? = null

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    /**
     * Only another PageErrorDefaultAreaHeaderBean can match. Its constructor fixes areaId and
     * cover at 0, so any two such headers compare equal in both checks.
     */
    override fun areItemsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultAreaHeaderBean && areaId == item.areaId
    }

    override fun areContentsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultAreaHeaderBean && cover == item.cover
    }

    override fun getSpanSize(): Int {
        return spanSize
    }

}
