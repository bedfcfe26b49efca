/*
 * Single-video item of the immersive promotion carousel. The base class renders it, and this
 * subclass reports clicks carrying both the album id and the video id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 通用沉浸式推广-单视频
 */
class NestImmersePromoteVideoSingleItemProxy: AbsNestImmersePromoteItemProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Computed before the branch, but only the subject-page report uses it. Its normal text
        // "点击视频" differs from the album item's "点击视频专辑".
        val clickName = if (data.isVip) "点击VIP视频" else "点击视频"

        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                operation = "通用沉浸式推广-${data.areaConfig.areaName}-$clickName",
                albumId = data.albumId,
                mediaID = data.videoId,
                position = data.position
            )
        } else if (pageName == "首页-推荐页") {
            // The recommend-page report sends a fixed operation with the area name in module.
            // Pages other than these two get nothing beyond the base tracking.
            EventsReporter.recommendPage(
                operation = "点击通用沉浸式推广",
                videoAlbumID = data.albumId,
                videoID = data.videoId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "通用沉浸式推广-${data.areaConfig.areaName}",
                position = data.position,
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }
}
