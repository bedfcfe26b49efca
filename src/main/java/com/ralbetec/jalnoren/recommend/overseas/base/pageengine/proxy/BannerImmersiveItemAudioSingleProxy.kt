package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class BannerImmersiveItemAudioSingleProxy :
    AbsBannerImmersiveItemProxy<AudioSingleBean>() {

    /**
     * Works like the album banner, but also reports audioId as videoPosition. Only "首页-推荐页" sends
     * an event.
     */
    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    "点击沉浸式banner",
                    blockName = AgePageHelper.getAgeString(),
                    rankName = data.column.name,
                    rankPosition = data.columnPosition,
                    positionName = data.positionName,
                    videoPosition = data.audioId,
                    videoId = data.albumId,
                    recommendId = pageNameDesc
                )
            }
        }
    }
}
