/*
 * Sends a recommend-page analytics event for an audio album scene slot after the base
 * onPageTracked, carrying the album id and a module built from the area name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

/**
 * 配置推荐-音频合辑 视图代理
 */
class Scene2AudioAlblumProxy : AbsScene2Proxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the recommend page is handled; every other page name gets the base handling alone.
        when (pageName) {
            "首页-推荐页" -> {
                // Area "A" gives module "推荐场景-A".
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
        }
    }

}
