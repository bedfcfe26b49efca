/*
 * Single-video version of the animated card. The base class shows the bean's static or animated
 * image, bind adds the title, and onPageTracked reports clicks with both the album id and the
 * video id. Layout setup and page matching mirror the album card line for line.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class NestCardGifVideoSingleProxy: AbsNestCardGifProxy<VideoSingleBean>() {
    /**
     * Both URLs read the nullable data, so they are null before the first bind.
     */
    override val staticUrl: String? get() = data?.cardImgUrl

    override val gifUrl: String? get() = data?.cardGifUrl

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        vBinding.tvTitle.text = data.title
    }


    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Only "专题详情页" and "首页-推荐页" produce reports here. The video id goes out as mediaID on the
        // first and as videoID on the second.
        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                operation = "点击通用动图-${data.areaConfig.areaName}",
                albumId = data.albumId,
                mediaID = data.videoId,
                position = data.position
            )
        } else if (pageName == "首页-推荐页") {
            EventsReporter.recommendPage(
                operation = "点击通用动图",
                videoAlbumID = data.albumId,
                videoID = data.videoId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "通用动图-${data.areaConfig.areaName}",
                position = data.position,
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }


    /**
     * Runs after the base listener setup so the ratio, the two-line title limit and the hidden
     * subtitle override base defaults.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        with(vBinding) {
            ivCoverBanner.setRatio("h,80:50")
            tvTitle.maxLines = 2
            tvSubTitle.visibility = View.GONE
        }
    }
}
