/*
 * Reports clicks on immersive banner items that hold an album, choosing the EventsReporter call by
 * page name after the base tracking has run. How much album data is sent depends on the page: the
 * ID only, the ID and name, or none.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 沉浸式Banner ViewHolder代理类—专辑
 */
class BannerImmersiveItemVideoAlbumProxy : AbsBannerImmersiveItemProxy<VideoAlbumBean>() {

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // The album ID goes under the parameter spelled videoAlbumID here, while
                // watchPageClick below takes videoAlbumId.
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                // This is the only page in this file whose event also sends the album name.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }
            "首页-好学页" -> {
                // This page's event carries only the module and the operation, with no album
                // fields.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner"
                )
            }
        }
    }

}
