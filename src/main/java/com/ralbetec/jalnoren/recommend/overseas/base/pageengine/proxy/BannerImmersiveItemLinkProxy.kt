/*
 * Reports taps on a link slide in the immersive banner, with the same dispatch as the collection
 * slide. "首页-好学页" goes to mainPageClick, "首页-好看页" to watchPageClick, and "首页-推荐页" to
 * recommendPage. Other page names add nothing beyond the base handling.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class BannerImmersiveItemLinkProxy :
    AbsBannerImmersiveItemProxy<LinkBean>() {

    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击沉浸式banner"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击沉浸式banner"
                )
            }
            "首页-推荐页" -> {
                // Like the collection slide, no ID is sent. Module, position and tab description
                // are all that identify the tapped link.
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
