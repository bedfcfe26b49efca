/*
 * Binds an album entry in the video search results: it adds the mark-tag icon and album count on
 * top of the shared one-column video binding. On page tracking it runs the base tracking and then
 * reports a click event whose label depends on isVip.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 * 搜索结果-视频流子窗口
 */
class SearchResultVideoAlbumProxy :
    AbsSearchResultVideo1ColumnProxy<SearchResultVideoAlbumBean>() {

    override fun bind(data: SearchResultVideoAlbumBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
            )
            // The album count text is written and its view is shown here.
            tvAlbumNumber.visibility = View.VISIBLE
            // Visibility is forced on here rather than left to the layout, since the single-video
            // card hides this same view.
            tvAlbumNumber.text = data.albumNumber
        }
    }

    override fun onPageTracked(
        data: SearchResultVideoAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // For example, isVip true produces the operation "搜索结果页-视频tab-点击VIP视频"; otherwise the
        // suffix is "点击视频专辑".
        val page = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        EventsReporter.searchTabPageClick(
            operation = "搜索结果页-视频tab-$page"
        )
    }
}
