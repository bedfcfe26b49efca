/*
 * Reports a click on a third-kind scene mini program item to the analytics call for the page it
 * sits on, after super.onPageTracked has run. Each of the three home-page branches tags its event
 * with an operation string that marks it as this scene type. Any other pageName sends nothing
 * beyond what super does.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class Scene3MiniProgramProxy : AbsScene3Proxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The match is exact equality, so a page outside these three, such as the search page,
        // gets no extra event here.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }

            "首页-推荐页" -> {
                // The age group is read from AgePageHelper at click time, and the module is a
                // fixed prefix followed by the area name.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
                    position = data.position
                )
            }
        }
    }
}
