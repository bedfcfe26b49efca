/*
 * Maps collection scene slot events to analytics: after the base onPageTracked, one of three
 * EventsReporter calls is chosen by page name, with no collection ids attached.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 配置推荐-合辑 视图代理
 */
class Scene2CollectionProxy : AbsScene2Proxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // No else branch; unlisted page names produce no event beyond the base handling.
        when (pageName) {
            "首页-推荐页" -> {
                // Uses operation "点击推荐场景位" and a "推荐场景-" module prefix, unlike the two branches
                // below.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // Bare area name as module and the shorter operation "点击场景位".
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
