/*
 * Tracks clicks on single videos in the history media column. The base class's tracking runs
 * first. A second event is then chosen by page name: a watch-page click on the home watch tab, or
 * a recommend-page click on the home recommend tab. Other pages get no extra event.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean

class HistoryMediaVideoSingleProxy :
    AbsHistoryMediaColumnProxy<HistoryVideoBean>() {

    override fun onPageTracked(data: HistoryVideoBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // On the watch tab, the module is the bare area name. This event also carries the album
        // name, which the recommend-tab event does not.
        if (pageName == "首页-好看页") {
            EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                operation = "点击历史记录栏目",
                name = data.title,
                videoAlbumId = data.albumId,
                videoAlbumName = data.albumName,
                videoId = data.videoId
            )
        } else if (pageName == "首页-推荐页") {
            // On the recommend tab, the module is prefixed with the history column label. An area
            // X gives 历史记录栏目-X.
            EventsReporter.recommendPage(
                operation = "点击视频",
                videoAlbumID = data.albumId,
                videoID = data.videoId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "历史记录栏目-${data.areaConfig.areaName}",
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }
}
