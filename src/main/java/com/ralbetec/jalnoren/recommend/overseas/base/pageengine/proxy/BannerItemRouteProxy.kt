/*
 * Reports a banner event for a route-type item after the superclass's onPageTracked has run,
 * picking the EventsReporter call by an exact match on pageName. Only the three listed page names
 * send an event, and any other name falls to the empty else.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 * 路由类型轮播项的点击上报
 */
class BannerItemRouteProxy : AbsBannerItemProxy<RouteBean>() {
    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Only the recommend-page event carries extra fields: the age group from
                // AgePageHelper and pageNameDesc as the tab name. The route bean itself adds
                // nothing to any event.
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    operation = "点击banner"
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    operation = "点击banner"
                )
            }

            else -> {}
        }
    }
}
