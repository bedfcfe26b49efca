/*
 * Binds and reports clicks for irregular banner items that hold a collection. Binding runs the
 * base binding first, then hands the item's promotion title, subtitle and style to bindPromotion.
 * Click tracking runs the base tracking, then sends one event chosen by page name. The module is
 * prefixed so that these clicks are kept apart from immersive-banner clicks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 异形Banner ViewHolder代理类—合集
 */
class BannerIrregularItemCollectionProxy : AbsBannerIrregularItemProxy<CollectionBean>() {

    override fun bind(data: CollectionBean, position: Int) {
        // The base binding runs before bindPromotion, so the promotion values are applied last.
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.style
        )
    }

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // The module is prefixed: for example, areaName "Top" gives "异形banner-Top". No
                // collection ID is sent on any page.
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
