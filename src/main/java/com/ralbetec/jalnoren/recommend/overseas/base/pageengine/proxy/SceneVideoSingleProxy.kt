/*
 * Sends a click event for a single video scene slot after the base class's tracking. The
 * mainPageClick branch sends area name, position and title. The watchPageClick branch also sends
 * the album and video ids and names. The recommend branch sends the prefixed module with both the
 * album id and the video id. Page names other than these three add nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class SceneVideoSingleProxy : AbsSceneProxy<VideoSingleBean>() {
    /**
     * 上报场景埋点
     */
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                // Only the four shared fields go out here. The album and video identifiers are
                // sent only by the two branches below.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            "首页-好看页" -> {
                // albumId and albumName fill the video fields, while videoId and videoName fill
                // the episode fields.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title,
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName,
                    videoId = data.videoId,
                    videoName = data.videoName
                )
            }

            // 首页-推荐页：点击推荐场景位
            "首页-推荐页" -> {
                // For an area named "Songs", the module becomes "推荐场景-Songs".
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title
                // The album id goes out as videoAlbumID, while data.videoId fills videoID.
                // SceneVideoAlbumProxy instead puts its album id into videoID.
                val albumId = data.albumId

                // Named arguments let the operation come first without changing what each
                // parameter receives.
                EventsReporter.recommendPage(
                    operation = "点击推荐场景位",
                    module = sceneFirstLevelModules,
                    position = sceneSecondLevelModules,
                    name = sceneThirdLevelModules,
                    videoAlbumID = albumId,
                    videoID = data.videoId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
