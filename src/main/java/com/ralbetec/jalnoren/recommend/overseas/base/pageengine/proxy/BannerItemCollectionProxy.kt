/*
 * Adds banner-click tracking for a CollectionBean item, picking one reporter per page name after
 * the base tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class BannerItemCollectionProxy : AbsBannerItemProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Unlike the audio proxies, all three named pages report here. The module is the bare area
        // name without the irregular-banner prefix, no album or video ids are sent, and unmatched
        // names add nothing.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击banner"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击banner"
                )
            }
            "首页-推荐页" -> {
                // Only this event carries the age group and the page description passed in as
                // tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
