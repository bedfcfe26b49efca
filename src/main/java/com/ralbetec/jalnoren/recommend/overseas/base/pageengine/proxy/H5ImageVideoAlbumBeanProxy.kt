/*
 * Sends a click analytics event for album items in the generic long-image module. The base class's
 * page tracking runs first. A recommend-page event is added only when the page is the home
 * recommend tab.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * Description: 通用长图-专辑Item的点击埋点
 */
class H5ImageVideoAlbumBeanProxy : AbsH5ImageProxy<VideoAlbumBean>() {

    override fun onPageTracked(
        data: VideoAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Other page names get only the base tracking. The exact string has to match the page name
        // passed in.
        if (pageName == "首页-推荐页") {
            // For an area named X, the module label becomes 通用长图-X.
            val pageVersion = "通用长图-${data.areaConfig.areaName}"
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
