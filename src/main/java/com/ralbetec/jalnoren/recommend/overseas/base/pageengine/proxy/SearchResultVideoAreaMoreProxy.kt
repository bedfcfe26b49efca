/*
 * Provides the "see more" row of the video search results; it keeps the base binding and only adds
 * a fixed click report after the base tracking on page tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchResultVideoMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * 搜索结果-视频流子窗口-专辑/单曲 查看更多
 */
class SearchResultVideoAreaMoreProxy :
    BusinessProxy<SearchResultAreaMoreBean, ViewHolderSearchResultVideoMoreBinding>() {

    override fun onPageTracked(
        data: SearchResultAreaMoreBean,
        pageName: String,
        pageNameDesc: String
    ) {
        // The base tracking runs first, so this report always comes after it.
        super.onPageTracked(data, pageName, pageNameDesc)
        EventsReporter.searchTabPageClick(
            operation = "搜索结果页-视频tab-点击查看更多"
        )
    }
}
