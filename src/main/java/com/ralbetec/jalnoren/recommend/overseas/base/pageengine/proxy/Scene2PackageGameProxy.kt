/*
 * Tracks game package scene slot events: the base onPageTracked runs, then the page name selects
 * one of three EventsReporter calls labelled with data.areaConfig.areaName.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 配置推荐-游戏包 视图代理
 */
class Scene2PackageGameProxy : AbsScene2Proxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        // Runs before the dispatch on every call, whether or not a branch matches.
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Area "A" yields module "推荐场景-A"; age group is fetched at call time.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // Main and watch pages share the operation "点击场景位" and the unprefixed area name.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击场景位"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击场景位"
                )
            }
        }
    }

}
