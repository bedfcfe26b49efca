/*
 * Reports taps on a collection slide in the immersive banner. After the base handling, each of the
 * three home page names sends its own event. "首页-好学页" uses mainPageClick and "首页-好看页" uses
 * watchPageClick, both with module, position and operation. "首页-推荐页" uses recommendPage, which
 * adds age group and tab description.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class BannerImmersiveItemCollectionProxy :
    AbsBannerImmersiveItemProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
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
                // No content ID is sent, so clicks are told apart only by area name and position.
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
