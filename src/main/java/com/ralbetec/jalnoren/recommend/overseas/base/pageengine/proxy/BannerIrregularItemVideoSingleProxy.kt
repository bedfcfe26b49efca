/*
 * Binds an irregular-banner item backed by a VideoSingleBean. After the base bind, it passes the
 * bean's promotion title, subtitle and style to bindPromotion. When a page is tracked, it adds one
 * click event whose reporter depends on the page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class BannerIrregularItemVideoSingleProxy : AbsBannerIrregularItemProxy<VideoSingleBean>() {

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
                data.promotionTitle,
                data.promotionSubTitle,
                data.style
        )
    }

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only three page names send an event here; any other name adds nothing to the base
        // tracking. Each event's module is the irregular-banner prefix joined to the area name, so
        // it differs from the plain banner proxies.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = "异形banner-" + data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击异形banner"
                )
            }
            "首页-好看页" -> {
                // This branch and the 首页-推荐页 branch also carry the album and video ids; only this
                // one adds the video name.
                EventsReporter.watchPageClick(
                    module = "异形banner-" + data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击异形banner",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId,
                    videoName = data.videoName
                )
            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击异形banner",
                    videoAlbumID = data.albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "异形banner-" + data.areaConfig.areaName,
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }

}
