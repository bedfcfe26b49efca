/*
 * Reports a click on a single audio item of the scene-3 kind after the inherited onPageTracked has
 * run. An event is sent only when the page name equals 首页-推荐页. The learn and watch branches and
 * unmatched names send nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class Scene3AudioSingleProxy: AbsScene3Proxy<AudioSingleBean>() {

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // Unlike the audio-album slot, the module here uses the 场景位3- prefix, so areaName
                // A gives 场景位3-A. The age group and pageNameDesc are sent along with it.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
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
