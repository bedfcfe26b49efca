/*
 * Deprecated base for package game items in search results. It shares the mini-program cover
 * drawables. On a click it reports to searchTabPageClick when the page is the suggestion page or
 * the interactive result tab.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

@Deprecated("")
abstract class AbsSearchPackageGameProxy<VB : ViewBinding> :
    BusinessCoverProxy<SearchResultPackageGameBean, VB>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_mini_program_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_mini_program_cover
    override fun onPageTracked(
        data: SearchResultPackageGameBean,
        pageName: String,
        pageNameDesc: String
    ) {
        // There is no limit-free case here; only VIP decides the label.
        val positionName = if (data.isVip) {
            "点击VIP子包"
        }else {
            "点击子包游戏"
        }
        // Both branches call the same reporter and differ only in the operation prefix; other page
        // names report nothing.
        when(pageName){
            "首页搜索页-联想词页"->{
                EventsReporter.searchTabPageClick(
                    operation = "搜索联想词页-${positionName}"
                )
            }
            "首页搜索页-结果页-互动tab"->{
                EventsReporter.searchTabPageClick(
                    operation = "搜索结果页-互动tab-${positionName}"
                )
            }
        }
    }

}
