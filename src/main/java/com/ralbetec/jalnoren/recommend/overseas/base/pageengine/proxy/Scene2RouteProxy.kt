/*
 * Reports a click on a RouteBean scene slot to EventsReporter, choosing the event by an exact
 * match on the page name string. The inherited onPageTracked runs first. Then one reporter call
 * fires for the recommend, learn or watch home page, and any other page name sends nothing more.
 * Every call carries the slot's areaConfig.areaName and position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

class Scene2RouteProxy : AbsScene2Proxy<RouteBean>() {
    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The recommend event prefixes the area name, so an areaName of A becomes module
                // 推荐场景-A. It also adds the age group and passes pageNameDesc through as
                // tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位"
                )
            }
            "首页-好看页" -> {// 好看页
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位"
                )
            }
            else -> {
                // 未埋点数据
            }
        }
    }
}
