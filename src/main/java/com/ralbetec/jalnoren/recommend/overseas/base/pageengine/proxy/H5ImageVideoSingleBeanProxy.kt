/*
 * Sends a click analytics event for single-video items in the generic long-image module. The base
 * class's page tracking runs first. A recommend-page event is added only on the home recommend
 * tab.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * Description: 通用长图-视频Item的点击埋点
 */
class H5ImageVideoSingleBeanProxy : AbsH5ImageProxy<VideoSingleBean>() {
    override fun onPageTracked(
        data: VideoSingleBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Any other page name skips the extra event, so only the base tracking runs.
        if (pageName == "首页-推荐页") {
            val pageVersion = "通用长图-${data.areaConfig.areaName}"
            // The event carries the item's albumId and title. Like the album proxy, it labels the
            // module with the area name under the long-image prefix.
            EventsReporter.recommendPage(
                operation = "点击通用长图",
                videoAlbumID = data.albumId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = pageVersion,
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }
}
