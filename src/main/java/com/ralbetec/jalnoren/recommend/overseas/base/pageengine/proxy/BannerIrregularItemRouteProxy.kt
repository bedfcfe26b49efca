/*
 * Binds and reports clicks for irregular banner items that hold a route. After the base binding it
 * applies the promotion title, subtitle and style. After the base tracking it sends one
 * EventsReporter event chosen by exact page name, and that event carries no route data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 * 异形Banner ViewHolder代理类—路由
 */
class BannerIrregularItemRouteProxy : AbsBannerIrregularItemProxy<RouteBean>() {

    override fun bind(data: RouteBean, position: Int) {
        super.bind(data, position)
        // This call comes after super.bind, so the base binding is already done when the promotion
        // fields are passed on.
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.style
        )
    }

    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // There is no else branch, so other page names report nothing here.
        when (pageName) {
            "首页-推荐页" -> {
                // For example, areaName "Banner1" is reported as module "异形banner-Banner1".
                EventsReporter.recommendPage(
                    operation = "点击异形banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "异形banner-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner"
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner"
                )
            }
        }
    }

}
