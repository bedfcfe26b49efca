/*
 * Sends a click event for a route scene slot after the base class's tracking. The page name picks
 * mainPageClick, watchPageClick or recommendPage. The first two get the same area name, position
 * and title. A page name matching no branch sends nothing further.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

class SceneRouteProxy : AbsSceneProxy<RouteBean>() {
    /**
     * 上报埋点事件
     */
    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                // Module, position and name come straight from the bean, and the operation is the
                // generic scene-slot click.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            "首页-好看页" -> {
                // This sends the same values as the branch above, only through watchPageClick.
                // Changing one list without the other makes the two pages report differently.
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

                // Only the operation, the current age group and the page description are passed on
                // this path.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
