/*
 * Logs events for a route-type promotion card: after the base onPageTracked, the host page name
 * selects one of four EventsReporter calls, each labelled with data.areaConfig.areaName.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 * 配置推广-卡片模块 视图代理
 */
class PromoteRouteProxy : AbsPromoteProxy<RouteBean>() {

    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // No else branch, so pages outside these four names get only the base handling.
        when (pageName) {
            "首页-推荐页" -> {
                // pageNameDesc is used only here, as tabPageName; area "A" becomes module
                // "通用推广模块-A".
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // On this and the next branch the bare area name is the module, with no prefix.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}"
                )
            }
        }
    }

}
