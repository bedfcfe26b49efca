/*
 * Reports a click on a RouteBean slot of the scene-3 kind, choosing the EventsReporter call by the
 * exact page name after the inherited onPageTracked has run. All three matched pages use the
 * operation 点击场景位3 and send the slot's area name and position. Any other page name adds no event.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

class Scene3RouteProxy: AbsScene3Proxy<RouteBean>() {
    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The module is 场景位3- followed by the area name, so areaName A yields 场景位3-A. Only
                // this event adds the age group and the tab description.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                // The learn and watch events send the plain area name instead of a prefixed
                // module.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }
            "首页-好看页" -> {// 好看页
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }
            else -> {
                // 未埋点数据
            }
        }
    }

}
