/*
 * Reports clicks on immersive banner items that hold a route. After the base tracking, the page
 * name picks one of three EventsReporter calls. None of them sends an item ID, only the area name
 * as the module.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 * 沉浸式Banner ViewHolder代理类—路由
 */
class BannerImmersiveItemRouteProxy : AbsBannerImmersiveItemProxy<RouteBean>() {

    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Pages other than the three matched here get only the base class's tracking.
        when (pageName) {
            "首页-推荐页" -> {
                // The recommend-page event adds the current age group and uses pageNameDesc as
                // tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner"
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner"
                )
            }
        }
    }

}
