/*
 * Video album item of the immersive promotion carousel. Display comes from the base class, and
 * this subclass adds click reports whose label depends on whether the album is VIP.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 通用沉浸式推广-视频专辑
 */
class NestImmersePromoteVideoAlbumItemProxy: AbsNestImmersePromoteItemProxy<VideoAlbumBean>() {
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        if (pageName == "专题详情页") {
            // Only the subject-page report carries the VIP or normal label. For example, a VIP
            // album in area "A" gives "通用沉浸式推广-A-点击VIP视频". The recommend-page report uses a fixed
            // operation.
            val clickName = if (data.isVip) "点击VIP视频" else "点击视频专辑"
            EventsReporter.subjectPageClick(
                operation = "通用沉浸式推广-${data.areaConfig.areaName}-$clickName",
                albumId = data.albumId,
                position = data.position
            )
        } else if (pageName == "首页-推荐页") {
            EventsReporter.recommendPage(
                operation = "点击通用沉浸式推广",
                videoAlbumID = data.albumId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "通用沉浸式推广-${data.areaConfig.areaName}",
                position = data.position,
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }
}
