/*
 * Sends a click analytics event when a video-album item in the one-row role-scene slot is tracked.
 * After the base onPageTracked, the page name selects one of three EventsReporter calls that share
 * one operation label. Unmatched page names send nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 媒体位-视频合集代理
 */
class NestMediaRoleScene1RowVideoAlbumProxy : AbsNest1RowMediaRoleSceneItemProxy<VideoAlbumBean>() {
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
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
                // This branch and the next include the album id. The first branch sends only
                // module, position and operation.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位",
                    videoAlbumId = data.albumId
                )
            }
            "首页-推荐页" -> {
                // Only this branch adds the age group, pageNameDesc and a prefixed module name.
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
