package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * Package-game slots in Scene3; the tabs differ in which package fields they carry.
 */
class Scene3PackageGameProxy : AbsScene3Proxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        // Base tracking runs before the tab-specific event.
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // Only the recommend tab sends packageid, beside the prefixed scene and age info.
                EventsReporter.recommendPage(
                    recommendScene = "点击场景位3",
                    scene = "场景位3-${data.sceneInfo.name}",
                    position = data.position,
                    situation = data.situation,
                    ageInfo = AgePageHelper.getAgeInfo(),
                    packageid = data.id,
                    page = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                EventsReporter.mainPageClick(
                    scene = data.sceneInfo.name,
                    position = data.position,
                    action = "点击场景位3",
                    situation = data.situation,
                    courseid = data.situation,
                    coursename = data.id
                )
            }
            "首页-好看页" -> {// 好看页
                // The watch tab sends no package fields.
                EventsReporter.watchPageClick(
                    scene = data.sceneInfo.name,
                    position = data.position,
                    action = "点击场景位3",
                    situation = data.situation
                )
            }
            else -> {
                // 未埋点数据
            }
        }
    }
}
