package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean

class HistoryMediaVideoSingleProxy :
    AbsHistoryMediaColumnProxy<HistoryVideoBean>() {

    /**
     * The two page names send different click events. Any other page gets only the base tracking.
     */
    override fun onPageTracked(data: HistoryVideoBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        if (pageName == "首页-好看页") {
            // The video title is sent both as the play label and as the video title.
            EventsReporter.watchPageClick(
                moduleName = data.routeInfo.name,
                viewType = data.playQueueType,
                operation = "点击历史记录栏目",
                playLible = data.title,
                albumId = data.albumId,
                albumName = data.albumName,
                videoId = data.videoId,
                videoTitle = data.title
            )
        } else if (pageName == "首页-推荐页") {
            // Here albumTitle receives the video title. The page version is the history column
            // prefix plus the route name.
            EventsReporter.recommendPage(
                operation = "点击视频",
                video = data.videoId,
                album = data.albumId,
                ageGroup = AgePageHelper.currentAgeGroup(),
                pageVersion = "历史记录栏目-${data.routeInfo.name}",
                moduleName = pageNameDesc,
                viewType = data.playQueueType,
                albumTitle = data.title
            )
        }
    }
}
