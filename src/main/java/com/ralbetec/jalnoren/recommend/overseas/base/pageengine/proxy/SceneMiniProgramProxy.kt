/*
 * Reports a click on a scene mini program item to the analytics call for its page, after
 * super.onPageTracked has run. The three home-page branches send the area name and position, and
 * the recommend page also sends the current age group. This proxy has no search-page branch, so
 * clicks there only get the base tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class SceneMiniProgramProxy : AbsSceneProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // pageName is compared for exact equality. pageNameDesc goes only to super.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位"
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位"
                )
            }

            "首页-推荐页" -> {
                // The age group comes from AgePageHelper when the click is tracked, not when the
                // item was bound.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    position = data.position
                )
            }
        }
    }
}
