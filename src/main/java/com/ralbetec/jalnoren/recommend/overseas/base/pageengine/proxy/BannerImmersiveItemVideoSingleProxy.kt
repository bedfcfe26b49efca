/*
 * Reports clicks on immersive banner items that hold a single video. After the base tracking, the
 * page name selects one of three EventsReporter calls. The item carries its album's ID and name,
 * and these are sent along with the video name where the page's event accepts them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 沉浸式Banner ViewHolder代理类—视频
 */
class BannerImmersiveItemVideoSingleProxy : AbsBannerImmersiveItemProxy<VideoSingleBean>() {

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names that match no case fall through with no extra event.
        when (pageName) {
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                // This is the fullest event in this file: the album ID, album name and video name
                // are all sent here.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName,
                    videoName = data.videoName
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner"
                )
            }
        }
    }

}
