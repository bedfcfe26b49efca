/*
 * Binds and reports clicks for irregular banner items that hold a link. Binding adds the promotion
 * title, subtitle and style after the base binding. Tracking adds one page-specific EventsReporter
 * event after the base tracking, and that event contains no link data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

/**
 * 异形Banner ViewHolder代理类—链接
 */
class BannerIrregularItemLinkProxy : AbsBannerIrregularItemProxy<LinkBean>() {

    override fun bind(data: LinkBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.style
        )
    }

    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only these three exact page names send an event. The recommend-page event also adds the
        // age group and the tab name.
        when (pageName) {
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击异形banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "异形banner-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                // The module string is "异形banner-" followed by the area name, and it is the same
                // on all three pages.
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
