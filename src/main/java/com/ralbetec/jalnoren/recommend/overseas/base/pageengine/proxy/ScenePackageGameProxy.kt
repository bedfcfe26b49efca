/*
 * Sends a click event for a package game scene slot after the base class's tracking. Two page
 * names send area name, position and title to mainPageClick or watchPageClick. The recommend page
 * builds a fuller recommendPage event carrying a prefixed module, the age group and the bean's id.
 * Other page names add nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

class ScenePackageGameProxy : AbsSceneProxy<PackageGameBean>() {
    /**
     * 上报场景埋点
     */
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only these three exact page names lead to an extra event.
        when (pageName) {
            "首页-好学页" -> {
                // Here module is the bare areaName. Only the recommend branch below adds a prefix.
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
                // The module gets a "推荐场景-" prefix, so an area named "Games" is reported as
                // "推荐场景-Games".
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title
                // The age group is read once into a local and passed as ageGroup.
                val userinfoAgegroup = AgePageHelper.getAgeGroup()
                // data.id is the only identifier this branch sends with the event.
                val id = data.id

                // Here packageId is sent as packageGameId, unlike the videoId field used on the
                // learn tab.
                EventsReporter.recommendPage(
                    module = sceneFirstLevelModules,
                    position = sceneSecondLevelModules,
                    name = sceneThirdLevelModules,
                    ageGroup = userinfoAgegroup,
                    packageGameId = id,
                    operation = "点击推荐场景位",
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
