/*
 * Reports events for a single promoted video: once the base onPageTracked has run, the page name
 * chooses one EventsReporter call that carries the area name and, on three of the four pages,
 * album and video details.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 配置推广-视频单体 视图代理
 */
class PromoteVideoSingleProxy : AbsPromoteProxy<VideoSingleBean>() {

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Exact match on page name with no fallback; any other name sends nothing more.
        when (pageName) {
            "首页-推荐页" -> {
                // videoId is what gets reported as the video, here and on the subject page.
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    videoAlbumID = data.albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // Sends only module and operation, with no video or album fields.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "首页-好看页" -> {
                // This page identifies the video by name rather than by id, alongside album id and
                // album name.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName,
                    videoName = data.videoName
                )
            }
            "专题详情页" -> {
                // The area name is folded into the operation text here, e.g. "点击通用推广图-A".
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    albumId = data.albumId,
                    mediaID = data.videoId
                )
            }
        }
    }

}
