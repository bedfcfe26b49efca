/*
 * Reports a single-audio scene slot, but only on the recommend page, sending both audio and album
 * ids after the base onPageTracked.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

/**
 * 配置推荐-音频单体 视图代理
 */
class Scene2AudioSingleProxy : AbsScene2Proxy<AudioSingleBean>() {

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Single branch with no else: other page names add no event.
        when (pageName) {
            "首页-推荐页" -> {
                // Module is "推荐场景-" plus the area name, and pageNameDesc goes out as tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    audioID = data.audioId,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )

            }
        }
    }

}
