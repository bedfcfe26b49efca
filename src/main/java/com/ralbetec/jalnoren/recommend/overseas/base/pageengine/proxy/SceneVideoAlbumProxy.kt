/*
 * Sends a click event for a video album scene slot after the base class's tracking. The
 * mainPageClick branch sends the shared area name, position and title. The watchPageClick branch
 * adds the album id and name. The recommend branch sends a prefixed module, the album id, the age
 * group and the page description. Other page names add nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class SceneVideoAlbumProxy : AbsSceneProxy<VideoAlbumBean>() {
    /**
     * 上报场景埋点
     */
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title
                )
            }

            "首页-好看页" -> {
                // Besides the shared fields, the album id and album name fill videoAlbumId and
                // videoAlbumName on this page only.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击场景位",
                    name = data.title,
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }

            // 首页-推荐页：点击推荐场景位
            "首页-推荐页" -> {
                // The prefix makes an area named "Cartoons" report as "推荐场景-Cartoons", unlike the
                // bare name used by the two branches above.
                val sceneFirstLevelModules = "推荐场景-${data.areaConfig.areaName}"
                val sceneSecondLevelModules = data.position
                val sceneThirdLevelModules = data.title
                // The album id, not a per-episode id, is what fills videoID in the recommend
                // event.
                val id = data.albumId

                EventsReporter.recommendPage(
                    module = sceneFirstLevelModules,
                    position = sceneSecondLevelModules,
                    name = sceneThirdLevelModules,
                    videoID = id,
                    operation = "点击推荐场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
