/*
 * Reports taps on an audio album slide in the immersive banner. After the base handling, only
 * "首页-推荐页" sends an event: a recommendPage call with the age group, the area name as module,
 * position, album ID and tab description. Other page names add nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class BannerImmersiveItemAudioAlbumProxy :
    AbsBannerImmersiveItemProxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                // Module is the bare area name, unlike the audio column proxies, which add a fixed
                // prefix.
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    position = data.position,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
