/*
 * Binds the section header of the video search results by writing the item's title into
 * videoNumTv.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchResultVideoHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * 搜索结果-视频流子窗口-专辑/单曲 标题
 */
class SearchResultVideoAreaHeadProxy :
    BusinessProxy<SearchResultAreaHeaderBean, ViewHolderSearchResultVideoHeaderBinding>() {

    override fun bind(data: SearchResultAreaHeaderBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            // Whatever string the bean carries is shown as-is; no count is computed here.
            videoNumTv.text = data.title
        }
    }
}
