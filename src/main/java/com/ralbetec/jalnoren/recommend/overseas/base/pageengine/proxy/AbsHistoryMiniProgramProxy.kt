/*
 * Base proxy for history mini program items on AbsOfflineProxy: on tracking it runs the parent's
 * logic first, then sends a collection-record click event with a fixed operation label whatever
 * the page, and the mini program cover drawable is both error and placeholder image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryMiniProgramBean

/**
 * 历史记录小程序  [HistoryMiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsHistoryMiniProgramProxy<VB : ViewBinding> :
    AbsOfflineProxy<HistoryMiniProgramBean, VB>() {

    override fun onPageTracked(data: HistoryMiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Sent on every tracked call, ignoring pageName and pageNameDesc.
        EventsReporter.collectionRecordPageClick(
            operation = "互动TAB-点击小程序"
        )
    }

    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
