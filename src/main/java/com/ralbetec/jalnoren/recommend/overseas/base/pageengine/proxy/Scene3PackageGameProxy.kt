/*
 * Reports a click on a package-game slot of the scene-3 kind once the inherited onPageTracked has
 * run. It matches the page name exactly against the recommend, learn and watch home pages. Each
 * match sends one event with the area name, position and operation 点击场景位3, and any other page name
 * sends nothing further.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

class Scene3PackageGameProxy : AbsScene3Proxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The recommend event prefixes the area name with 场景位3-, so areaName A gives
                // 场景位3-A, and adds the age group and pageNameDesc as tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                // The learn-page and watch-page events send the area name unprefixed.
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
