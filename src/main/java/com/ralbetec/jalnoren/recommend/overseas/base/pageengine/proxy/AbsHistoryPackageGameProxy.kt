/*
 * Uses mini-program covers for sub-package game history items and adds click reporting on top of
 * the base page tracking. After super runs, onPageTracked picks an operation label from isVip and
 * sends it to one of two EventsReporter events chosen by the page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

/**
 * 子包游戏历史记录样式-视图代理
 */
abstract class AbsHistoryPackageGameProxy<VB : ViewBinding> :
    AbsOfflineProxy<HistoryPackageGameBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    override fun onPageTracked(data: HistoryPackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP entries get a separate label, so the reports can count them apart from ordinary
        // sub-package games.
        val contentName = if (data.isVip) "点击VIP子包" else "点击子包游戏"
        // This is an exact string match on pageName. For a VIP item on that page, operation is
        // "点击VIP子包". On any other page the operation becomes "互动TAB-点击VIP子包" and goes to
        // historyRecordPageClick.
        if (pageName == "个性页-历史记录tab栏") {
            EventsReporter.personalityPageClick(
                operation = contentName
            )
        } else {
            EventsReporter.historyRecordPageClick(
                operation = "互动TAB-$contentName"
            )
        }
    }
}
