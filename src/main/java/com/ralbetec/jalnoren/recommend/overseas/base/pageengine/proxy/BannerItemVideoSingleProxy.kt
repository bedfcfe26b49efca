package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 单个视频类型轮播项的点击上报
 */
class BannerItemVideoSingleProxy : AbsBannerItemProxy<VideoSingleBean>() {
    /**
     * Base handling runs first. A single-video banner reports both its album and its video:
     * albumId is the resourceID and videoId the videoNumId on the recommend page.
     */
    override fun onBannerClick(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onBannerClick(data, pageName, pageNameDesc)
        // Unmatched page names send nothing extra.
        when (pageName) {
            "首页-推荐页" -> {
                EventsReporter.instance.recommendPage(
                    bannerClick = "点击banner",
                    ageGroup = AgePageHelper.ageGroup,
                    resourceID = data.albumId,
                    source = data.source,
                    abtestId = data.abtestId,
                    videoNumId = data.videoId,
                    specialId = data.specialInfo.id,
                    PageName = pageNameDesc
                )
            }

            "首页-好看页" -> {
                // The watch page also gets album and video names; the learn page below gets only
                // the shared fields.
                EventsReporter.instance.watchPageClick(
                    specialId = data.specialInfo.id,
                    source = data.source,
                    click = "点击banner",
                    abtestId = data.abtestId,
                    albumID = data.albumId,
                    albumName = data.albumName,
                    videoNumId = data.videoId,
                    videoName = data.videoName
                )
            }

            "首页-好学页" -> {
                EventsReporter.instance.mainPageClick(
                    specialId = data.specialInfo.id,
                    source = data.source,
                    click = "点击banner",
                    abtestId = data.abtestId
                )
            }

            else -> {}
        }
    }
}
