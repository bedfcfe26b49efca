/*
 * Reports a click on a single-video slot of the scene-3 kind after the inherited onPageTracked has
 * run, choosing the event by an exact page-name match. The recommend event carries the album and
 * video ids. The watch event carries those ids plus the video name, and the learn event carries
 * neither. An unmatched page name sends nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class Scene3VideoSingleProxy : AbsScene3Proxy<VideoSingleBean>() {

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The operation here is 点击推荐场景位3, while the learn and watch branches use 点击场景位3.
                // The module becomes 场景位3-A for an areaName of A.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位3",
                    videoAlbumID = data.albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }
            "首页-好看页" -> {// 好看页
                // The watch event sends the video name along with both ids. The area name goes out
                // unprefixed, as in the learn event.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3",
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
