/*
 * Default error-page package-game item. Its module code picks between a square and a regular
 * proxy, and that choice also sets the span size. Diffing uses areaId for identity and cover for
 * content, and only matches instances of this class.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultPackageGameSquareProxy

class PageErrorDefaultPackageGameBean(areaId: Int, moduleCode: String, cover: Int) :
    PageErrorDefaultBean(areaId, cover) {

    /**
     * Only the exact, case-sensitive code "Interaction_Irregular_SquareImage" selects the square
     * proxy; any other code falls back to the regular one.
     */
    private val proxyClazz = if (moduleCode == "Interaction_Irregular_SquareImage") {
        PageErrorDefaultPackageGameSquareProxy::class.java
    } else {
        PageErrorDefaultPackageGameProxy::class.java
    }
    /**
     * This must stay below proxyClazz, because initializers run in declaration order and
     * getVhProxyClazz reads proxyClazz. A square proxy gives 30 and any other gives 20.
     */
    private val spanSize: Int = if (getVhProxyClazz() == PageErrorDefaultPackageGameSquareProxy::class.java) {
                30
    } else {
        20
    }

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    override fun areItemsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultPackageGameBean && areaId == item.areaId
    }

    override fun areContentsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultPackageGameBean && cover == item.cover
    }

    override fun getSpanSize(): Int {
        return spanSize
    }


}
