/*
 * Binds one search-keyword row using the same binding type as history rows: the word is shown, and
 * the hot icon appears only when isHot2 is set. Page-view tracking passes the trimmed word to the
 * context if it implements ISearchCallback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchHistoryWordBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchKeyWordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import com.ralbetec.jalnoren.recommend.overseas.base.search.ISearchCallback

/**
 * 搜索关键词项
 */
class SearchKeyWordProxy :
    BusinessProxy<SearchKeyWordBean, ViewHolderSearchHistoryWordBinding>() {

    override fun bind(data: SearchKeyWordBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            tvWord.text = data.title
            // Only ivHot is toggled here; ivDelete's visibility is never set in this class, so it
            // keeps whatever the inflated layout gives it.
            ivHot.visibility = if (data.isHot2) View.VISIBLE else View.GONE
        }
    }

    override fun trackPageView(data: SearchKeyWordBean, pageName: String) {
        (context as? ISearchCallback)?.onTitleSelected(data.title.trim())
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.ivDelete.setGlobalDebouncedClick(listener = this::ignoreClick)
    }

    private fun ignoreClick(view: View) {
        // do nothing
    }
}
