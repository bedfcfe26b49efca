/*
 * Binds a single-video entry on the shared one-column video card: it hides the album count. On
 * page tracking it reports a click whose label depends on isVip.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoSingleBean

/**
 * 搜索结果-视频流子窗口
 */
class SearchResultVideoSingleProxy :
    AbsSearchResultVideo1ColumnProxy<SearchResultVideoSingleBean>() {

    override fun bind(data: SearchResultVideoSingleBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            // The album-count view is shared with the album card, so it is explicitly hidden here.
            tvAlbumNumber.visibility = View.GONE
        }
    }

    override fun onPageTracked(
        data: SearchResultVideoSingleBean,
        pageName: String,
        pageNameDesc: String
    ) {
        // super.onPageTracked is not called, so only this event is sent; isVip false yields the
        // suffix "点击视频单曲".
        val page = if (data.isVip) "点击VIP视频" else "点击视频单曲"
        EventsReporter.searchTabPageClick(
            operation = "搜索结果页-视频tab-$page"
        )
    }
}
