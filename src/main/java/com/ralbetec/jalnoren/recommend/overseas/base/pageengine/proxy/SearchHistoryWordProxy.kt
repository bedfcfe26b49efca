/*
 * Binds one search-history row: the word goes into the text view, and the delete icon is shown
 * only when the entry's isHot flag is set. When page-view tracking runs, the trimmed word is
 * passed to the hosting context, but only if that context implements ISearchCallback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchHistoryWordBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchHistoryBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import com.ralbetec.jalnoren.recommend.overseas.base.search.ISearchCallback

/**
 * 搜索历史词项
 */
class SearchHistoryWordProxy :
    BusinessProxy<SearchHistoryBean, ViewHolderSearchHistoryWordBinding>() {

    override fun bind(data: SearchHistoryBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            tvWord.text = data.title
            // Visibility is set on every bind, in both directions, so a reused row never keeps the
            // previous entry's icon state.
            ivDelete.visibility = if (data.isHot) View.VISIBLE else View.GONE
        }
    }

    override fun trackPageView(data: SearchHistoryBean, pageName: String) {
        (context as? ISearchCallback)?.onTitleSelected(data.title.trim())
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // Runs after the base attach setup; the debounced handler passed here performs no action.
        vBinding.ivDelete.setGlobalDebouncedClick(listener = this::ignoreClick)
    }

    private fun ignoreClick(view: View) {
        // do nothing
    }
}
