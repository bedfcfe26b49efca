/*
 * Holds one recommend tab page's name, page id, version id, colour style and tab visibility flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.bean

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean

data class RecommendTabPageInfo(
    val tabPageName: String,
    val pageId: String,
    val verId: Int,
    val pageColorStyleBean: PageColorStyleBean,
    val showTab: Boolean,
)
