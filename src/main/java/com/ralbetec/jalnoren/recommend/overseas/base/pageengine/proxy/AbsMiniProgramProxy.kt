/*
 * Base proxy for mini program items on BusinessCoverProxy that maps each tracked click to a
 * page-specific event. The page name picks the reporter call, and the item label depends on
 * whether the bean is paid; the mini program cover drawable serves as both error and placeholder
 * image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import androidx.viewbinding.ViewBinding

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

/**
 * 小程序  [MiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsMiniProgramProxy<VB : ViewBinding> :
    BusinessCoverProxy<MiniProgramBean, VB>() {

    /**
     * The parent's onPageTracked is not called, so only the events chosen here are sent.
     */
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        // A paid bean yields the free-limit click label and an unpaid one the plain click label;
        // the search branch uses its own fixed label instead.
        val itemName = if (data.isPaid()) "点击限免小程序" else "点击小程序"
        // Page names must match exactly; any page not listed here reports nothing.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = itemName,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "小程序内容栏目-${data.areaConfig.areaName}",
                position = data.position
            )
            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = itemName
            )
            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = itemName
            )
            "搜索页-推荐页" -> EventsReporter.searchPageClick(
                operation = "点击推荐小程序"
            )
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "小程序内容栏目-${data.areaConfig.areaName}-${itemName}",
                    position = data.position
                )
            }
        }
    }

    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
