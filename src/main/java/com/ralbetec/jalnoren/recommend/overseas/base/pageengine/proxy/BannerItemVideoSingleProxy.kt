/*
 * Reports a banner event for a single-video item after the superclass's onPageTracked has run,
 * picking the EventsReporter call by an exact match on pageName. The recommend page gets album and
 * video ids, and the watch page gets those ids plus both names. The "首页-好学页" branch sends only the
 * operation, and other page names report nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 单个视频类型轮播项的点击上报
 */
class BannerItemVideoSingleProxy : AbsBannerItemProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Note the parameter spelling videoAlbumID and videoID here, while watchPageClick
                // uses videoAlbumId and videoId.
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    videoAlbumID = data.albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    operation = "点击banner",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName,
                    videoId = data.videoId,
                    videoName = data.videoName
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
