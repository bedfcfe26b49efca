/*
 * Reports a click on a second-kind scene mini program item to an analytics call chosen by the page
 * name, after super.onPageTracked has run. The three home-page branches send the area name and
 * position with the same operation and module strings as SceneMiniProgramProxy. A fourth branch
 * covers the search page, and any unmatched name sends nothing extra.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class Scene2MiniProgramProxy : AbsScene2Proxy<MiniProgramBean>() {

    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // pageName must equal one of these strings exactly. pageNameDesc is passed to super but
        // not used in this method.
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
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    position = data.position
                )
            }

            "搜索页-推荐页" -> {
                // Unlike the other branches, this one sends only an operation built from
                // data.proxyClass, with no area name and no position.
                EventsReporter.searchTabPageClick(
                    operation = "点击专题内容-${data.proxyClass}"
                )
            }
        }
    }
}
