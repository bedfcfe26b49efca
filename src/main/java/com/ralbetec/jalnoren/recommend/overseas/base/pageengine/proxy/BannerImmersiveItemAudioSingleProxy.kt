/*
 * Reports taps on a single audio slide in the immersive banner. After the base handling, only
 * "首页-推荐页" sends an event. The recommendPage call matches the album slide's, including albumId as
 * the only ID.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class BannerImmersiveItemAudioSingleProxy :
    AbsBannerImmersiveItemProxy<AudioSingleBean>() {

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                // The banner operation text is shared with the other immersive banner proxies;
                // only the ID fields differ by content type.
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
