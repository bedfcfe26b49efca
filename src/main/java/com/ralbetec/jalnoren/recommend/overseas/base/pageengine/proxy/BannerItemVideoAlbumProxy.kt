/*
 * Reports a banner event for a video-album item after the superclass's onPageTracked has run,
 * choosing the EventsReporter call by an exact match on pageName. The album id is sent on the
 * recommend and watch pages, and the "首页-好学页" branch sends only the operation. Other page names
 * report nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 视频专辑类型轮播项的点击上报
 */
class BannerItemVideoAlbumProxy : AbsBannerItemProxy<VideoAlbumBean>() {
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Sends the album id together with the age group from AgePageHelper and
                // pageNameDesc as the tab name.
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }

            "首页-好看页" -> {
                // The watch page is the only one here that also sends the album name.
                EventsReporter.watchPageClick(
                    operation = "点击banner",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    operation = "点击banner"
                )
            }

            else -> {}
        }
    }
}
