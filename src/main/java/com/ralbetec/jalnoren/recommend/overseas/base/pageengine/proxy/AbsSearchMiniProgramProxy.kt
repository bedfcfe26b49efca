/*
 * Base proxy for search-result mini program items on BusinessCoverProxy: every tracked click sends
 * one fixed search-page event, and the mini program cover drawable is both error and placeholder
 * image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import androidx.viewbinding.ViewBinding

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultMiniProgramBean

/**
 * 搜索小程序  [SearchResultMiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsSearchMiniProgramProxy<VB : ViewBinding> :
    BusinessCoverProxy<SearchResultMiniProgramBean, VB>() {

    /**
     * The parent is not called and data, pageName and pageNameDesc are ignored, so the event is
     * the same on every page.
     */
    override fun onPageTracked(data: SearchResultMiniProgramBean, pageName: String, pageNameDesc: String) {
        EventsReporter.searchPageClick(
            operation = "搜索结果页-小程序tab-点击小程序"
        )
    }

    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
