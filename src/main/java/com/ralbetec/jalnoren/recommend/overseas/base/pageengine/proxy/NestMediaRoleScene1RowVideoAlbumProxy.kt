package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 媒体位-视频合集代理
 */
class NestMediaRoleScene1RowVideoAlbumProxy : AbsNest1RowMediaRoleSceneItemProxy<VideoAlbumBean>() {
    /**
     * The base tracking runs first. The three named pages each send their own event, and other
     * page names add nothing.
     */
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    briefName = data.info.name,
                    serialNumber = data.position,
                    name = "点击角色场景位",
                    card = data.cardTitle
                )
            }
            "首页-好看页" -> {
                // Unlike the route item, album clicks on this page also carry the album id and
                // albumName4.
                EventsReporter.watchPageClick(
                    briefName = data.info.name,
                    serialNumber = data.position,
                    eventName = "点击角色场景位",
                    card = data.cardTitle,
                    albumId = data.albumId,
                    albumName = data.albumName4
                )
            }
            "首页-推荐页" -> {
                // The album id is sent here too. The scene name is prefixed with "角色场景-" and the
                // age section is read at click time.
                EventsReporter.recommendPage(
                    name = "点击角色场景位",
                    albumId = data.albumId,
                    ageSection = AgePageHelper.ageValue(),
                    sceneName = "角色场景-${data.info.name}",
                    serialNumber = data.position,
                    card = data.cardTitle,
                    pageName = pageNameDesc
                )
            }
            else -> {}
        }
    }
}
