/*
 * Sends a click event for a link scene slot after the base class's tracking. The page name chooses
 * the reporter: two pages share one field set sent to different methods, and the recommend page
 * uses recommendPage. Other page names produce no extra event.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class SceneLinkProxy : AbsSceneProxy<LinkBean>() {
    /**
     * 上报埋点事件
     */
    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Branches are matched by exact string equality on pageName. pageNameDesc is only used in
        // the recommend branch.
        when (pageName) {
            "首页-好学页" -> {
                // Sends the bare areaName as module, with no prefix, together with position, title
                // and the plain scene-slot operation.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            // 首页-推荐页：点击推荐场景位
            "首页-推荐页" -> {
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title

                // This is the only branch that adds the age group and tabPageName to the event.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
