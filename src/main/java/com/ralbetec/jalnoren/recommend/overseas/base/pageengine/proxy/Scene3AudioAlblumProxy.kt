/*
 * Reports a click on an audio-album slot of the scene-3 kind once the inherited onPageTracked has
 * run. Only the page name 首页-推荐页 leads to a reporter call. The learn and watch branches, like any
 * unmatched name, add no event.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class Scene3AudioAlblumProxy: AbsScene3Proxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The module is 场景位- plus the area name, so areaName A gives 场景位-A, sent with the
                // operation 点击场景位3, the age group and pageNameDesc.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
            }
            "首页-好看页" -> {// 好看页
            }
            else -> {
                // 未埋点数据
            }
        }
    }
}
