/*
 * Wraps a page ID index string as a value whose identity is that index alone. equals and hashCode
 * use only pageIDIndex, so beans with the same index match as set members or map keys.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageConfig

class PageConfigBean(pageID_Index: String) {
    val pageIDIndex: String = pageID_Index

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PageConfigBean) {
            return false
        }
        val bean: PageConfigBean = other
        if (pageIDIndex != bean.pageIDIndex) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return pageIDIndex.hashCode()
    }

    override fun toString(): String {
        return "PageConfigBean(pageID_Index=$pageIDIndex)"
    }

    companion object {

        /**
         * A null response or null index yields an empty index, so all such beans are equal.
         */
        fun fromResponse(res: PageConfig?): PageConfigBean {
            return PageConfigBean(
                pageID_Index = res?.pageID_Index ?: ""
            )
        }
    }
}
