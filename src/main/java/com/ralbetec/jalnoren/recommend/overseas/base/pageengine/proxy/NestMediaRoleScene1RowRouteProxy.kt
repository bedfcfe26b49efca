/*
 * Sends a click analytics event when a route item in the one-row role-scene slot is tracked. The
 * base onPageTracked runs first. The page name then picks one of three EventsReporter calls, all
 * with the same operation label, and any other page name reports nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 * 媒体位-路由代理
 */
class NestMediaRoleScene1RowRouteProxy : AbsNest1RowMediaRoleSceneItemProxy<RouteBean>() {
    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
            "首页-推荐页" -> {
                // Only this branch adds the age group and pageNameDesc. It also puts a fixed
                // prefix before the area name in module.
                EventsReporter.recommendPage(
                    operation = "点击角色场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "角色场景-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            else -> {}
        }
    }
}
