/*
 * Sends a click event for a collection scene slot. The base class's onPageTracked runs first. Then
 * the page name picks one of three reporter calls: mainPageClick, watchPageClick or recommendPage.
 * A name matching none of the three sends nothing more.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class SceneCollectionProxy : AbsSceneProxy<CollectionBean>() {
    /**
     * 上报埋点事件
     */
    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                // The area config name goes out as module, with position and title as position and
                // name. The next branch sends the same four values to watchPageClick.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            "首页-好看页" -> {
                // The fields are the same as the branch above, and only the reporter method
                // differs. Keep the two field lists in step when changing either one.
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

                // The operation text here is "点击推荐场景位", not the "点击场景位" used by the other two
                // branches. The age group and the page description travel with it.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
