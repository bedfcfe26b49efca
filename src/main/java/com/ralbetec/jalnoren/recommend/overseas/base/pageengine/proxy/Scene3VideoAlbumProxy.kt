/*
 * Reports a click on a video-album slot of the scene-3 kind by matching the page name to one of
 * three EventsReporter calls, after the inherited onPageTracked has run. The album id goes out on
 * the recommend and watch pages but not the learn page. Each event uses the operation 点击场景位3, and
 * unmatched names send nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class Scene3VideoAlbumProxy : AbsScene3Proxy<VideoAlbumBean>() {

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // 可埋点数据
        when (pageName) {
            "首页-推荐页" -> {// 推荐页
                // The module is 场景位3- plus the area name, so areaName A becomes 场景位3-A, sent with
                // albumId, the age group and pageNameDesc.
                EventsReporter.recommendPage(
                    operation = "点击场景位3",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "场景位3-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {// 好学页
                // The learn-page event carries no album id, only the unprefixed area name, the
                // position and the operation.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3"
                )
            }
            "首页-好看页" -> {// 好看页
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位3",
                    videoAlbumId = data.albumId
                )
            }
            else -> {
                // 未埋点数据
            }
        }
    }
}
