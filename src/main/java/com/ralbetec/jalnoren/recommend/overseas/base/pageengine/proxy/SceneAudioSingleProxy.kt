/*
 * Sends a click event for a single audio scene slot, and only on the recommend page. The base
 * tracking runs first through super. An unmatched page name adds nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class SceneAudioSingleProxy: AbsSceneProxy<AudioSingleBean>() {
    /**
     * 上报场景埋点
     */
    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The match is on the exact page-name string, so a page whose name differs by any
        // character gets no extra event.
        when (pageName) {
            // 首页-推荐页：点击推荐场景位
            "首页-推荐页" -> {
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title
                val id = data.albumId

                // The age group is looked up at send time. The readable page description goes out
                // as tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
