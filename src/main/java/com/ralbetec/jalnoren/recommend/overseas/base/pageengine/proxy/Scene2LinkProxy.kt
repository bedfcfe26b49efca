/*
 * Reports link scene slot events: after the base onPageTracked, the page name picks the
 * recommendPage, watchPageClick or mainPageClick call, each labelled by area name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

/**
 * 配置推荐-链接 视图代理
 */
class Scene2LinkProxy : AbsScene2Proxy<LinkBean>() {

    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Branch order does not matter, as the page names are distinct exact strings; others
        // report nothing.
        when (pageName) {
            "首页-推荐页" -> {
                // Only this branch adds the "推荐场景-" prefix and sends pageNameDesc and age group.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击场景位"
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击场景位"
                )
            }
        }
    }

}
