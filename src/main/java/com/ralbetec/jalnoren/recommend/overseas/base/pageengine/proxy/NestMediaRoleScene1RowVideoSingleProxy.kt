/*
 * Sends a click analytics event when a single-video item in the one-row role-scene slot is
 * tracked. After the base onPageTracked, the page name selects one of three EventsReporter calls
 * that share one operation label. Unmatched page names send nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 媒体位-视频单集代理
 */
class NestMediaRoleScene1RowVideoSingleProxy :
    AbsNest1RowMediaRoleSceneItemProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
            "首页-好看页" -> {
                // This branch sends both the album id and the video name, the most fields of the
                // three branches.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位",
                    videoAlbumId = data.albumId,
                    videoName = data.videoName
                )
            }
            "首页-推荐页" -> {
                // The video name is not sent here. Instead the age group, pageNameDesc and a
                // prefixed module go along with the album id.
                EventsReporter.recommendPage(
                    operation = "点击角色场景位",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "角色场景-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            else -> {}
        }
    }
}
