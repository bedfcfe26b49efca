/*
 * Adds banner-click tracking for an AudioSingleBean item on top of the base AbsBannerItemProxy
 * tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class BannerItemAudioSingleProxy : AbsBannerItemProxy<AudioSingleBean>() {

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only 首页-推荐页 reports, with the area name as module and the age group read when it fires.
        // The empty branches and unmatched names send nothing beyond the base call.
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
