/*
 * Binds and reports clicks for irregular banner items that hold a video album. Binding puts the
 * promotion title, subtitle and style on top of the base binding. Tracking runs the base tracking,
 * then sends one event picked by page name, and the album data included varies by page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 异形Banner ViewHolder代理类—专辑
 */
class BannerIrregularItemVideoAlbumProxy : AbsBannerIrregularItemProxy<VideoAlbumBean>() {

    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.style
        )
    }

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // On this page the event sends the album ID, the age group, and the tab name taken
                // from pageNameDesc.
                EventsReporter.recommendPage(
                    operation = "点击异形banner",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "异形banner-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                // This page sends both the album ID and the album name.
                EventsReporter.watchPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }
            "首页-好学页" -> {
                // This page sends no album fields, only the prefixed module and the operation.
                EventsReporter.mainPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner"
                )
            }
        }
    }

}
