/*
 * Default error-page video album item. It diffs by class with areaId and cover, both fixed at 0 by
 * its constructor, reports a span size of 0, and exposes a read-only title.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

class PageErrorDefaultVideoAlbumBean protected constructor() :
    PageErrorDefaultBean(
        0,
        0
    ) {
    private val title: String? = null
    private val proxyClazz: Class<*>? = null
    private val spanSize = 0

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz!!
    }

    /**
     * Both fields are always 0, so any two PageErrorDefaultVideoAlbumBean instances match here and
     * in areContentsTheSame.
     */
    override fun areItemsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultVideoAlbumBean && areaId == item.areaId
    }

    override fun areContentsTheSame(item: Any): Boolean {
        return item is PageErrorDefaultVideoAlbumBean && cover == item.cover
    }

    override fun getSpanSize(): Int {
        return spanSize
    }

    fun getTitle(): String? {
        return title
    }
}
