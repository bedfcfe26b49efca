/*
 * Tracks clicks on mini program items in the immersive banner: after the parent's tracking it
 * sends an immersive-banner click event to the reporter that matches the home page named by
 * pageName, with the bean's area name and position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class BannerImmersiveItemMiniProgramProxy : AbsBannerImmersiveItemProxy<MiniProgramBean>() {

    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the three home pages report here; any other page name gets the parent's tracking
        // alone.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = "点击沉浸式banner",
                ageGroup = AgePageHelper.getAgeGroup(),
                module = data.areaConfig.areaName,
                position = data.position
            )
            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击沉浸式banner"
            )
            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击沉浸式banner"
            )
        }
    }
}
