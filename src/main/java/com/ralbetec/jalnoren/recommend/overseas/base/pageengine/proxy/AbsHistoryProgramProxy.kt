/*
 * Base proxy for history-record cover items backed by HistoryPackageGameBean. It uses the
 * mini-program cover drawable as both placeholder and error image. onPageTracked sends one click
 * event, and the reporter and its fields depend on the host page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 *@description：历史记录
 */
abstract class AbsHistoryProgramProxy<VB : ViewBinding> : BusinessCoverProxy<HistoryPackageGameBean, VB>() {


    override val placeholderResId: Int get() = R.drawable.default_view_holder_mini_program_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_mini_program_cover

    override fun onPageTracked(data: HistoryPackageGameBean, pageName: String, pageNameDesc: String) {
        // Checked in order, so a bean that is both limit-free and VIP is reported as a limit-free
        // click.
        val clickType = when {
            data.isLimitFree -> "点击限免子包游戏"
            data.isVip -> "点击VIP子包"
            else -> "点击子包游戏"
        }
        // Only these two page names report; any other name sends nothing. The module appends the
        // area name, so area "A" gives "历史记录栏目-A".
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    position = data.position,
                    operation = clickType,
                    name = data.title
                )
            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = clickType,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "历史记录栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    name = data.title,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
