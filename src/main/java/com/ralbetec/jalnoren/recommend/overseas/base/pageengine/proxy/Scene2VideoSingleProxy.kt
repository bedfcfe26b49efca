/*
 * Reports a click on a single-video scene slot by matching the exact page name to one of three
 * EventsReporter calls, after the inherited onPageTracked has run. The recommend event carries the
 * album and video ids. The watch event carries those ids plus the video name. The learn event
 * carries no video fields, and an unmatched page name sends nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class Scene2VideoSingleProxy : AbsScene2Proxy<VideoSingleBean>() {

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The module is 推荐场景- followed by the area name, so areaName A gives 推荐场景-A, and
                // pageNameDesc is passed through unchanged as tabPageName.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    videoAlbumID = data.albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "推荐场景-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                // The learn-page event sends only the unprefixed area name, the position and the
                // operation 点击场景位.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位"
                )
            }
            "首页-好看页" -> {// 好看页
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId,
                    videoName = data.videoName
                )
            }
            else -> {
                // 未埋点数据
            }
        }
    }
}
