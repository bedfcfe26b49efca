/*
 * Sends a click event for an audio album scene slot, and only when the page name is the recommend
 * page. The base class's onPageTracked always runs first. Any other page name adds nothing beyond
 * that base call.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class SceneAudioAlbumProxy : AbsSceneProxy<AudioAlbumBean>() {
    /**
     * 上报场景埋点
     */
    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            // 首页-推荐页：点击推荐场景位
            "首页-推荐页" -> {
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title
                val id = data.albumId

                // The age group is read from AgePageHelper when the event is sent, not stored on
                // the bean. pageNameDesc, not pageName, goes out as tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
