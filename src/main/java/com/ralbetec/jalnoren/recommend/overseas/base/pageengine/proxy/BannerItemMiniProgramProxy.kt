/*
 * Tracks clicks on mini program items in the regular banner: after the parent's tracking it sends
 * a banner click event to the reporter for the matching home page, passing the bean's area name
 * and position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class BannerItemMiniProgramProxy : AbsBannerItemProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Exact match on the three home page names; others add nothing beyond the parent's
        // tracking. Unlike the list item proxy, the module is the bare area name with no prefix.
        when (pageName) {
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    position = data.position
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击banner"
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击banner"
                )
            }
        }

    }
}
