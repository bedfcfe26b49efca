/*
 * Adds banner-click tracking for an AudioAlbumBean item on top of the base AbsBannerItemProxy
 * tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

/**
 * @Describe banner对象
 */
class BannerItemAudioAlbumProxy : AbsBannerItemProxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only 首页-推荐页 sends an event, using the bare area name as module and the age group read at
        // that moment. The other two named pages and any unknown name add nothing.
        when (pageName) {
            "首页-好学页" -> {}
            "首页-好看页" -> {}
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
