/*
 * Adapts a video-album bean to the shared animated-card base through the GIF URL, cover URL and
 * banner getters, which yield null or false while no data is bound. bind sets only the title after
 * the base bind; onPageTracked reports the click on two named pages; addAttachStateListener
 * applies the "w,74:46" cover ratio, two title lines and a hidden subtitle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class CardGifVideoAlbumProxy : AbsCardGifProxy<VideoAlbumBean>() {
    override val gifUrl: String?
        get() = data?.cardGifUrl
    override val coverUrl: String?
        get() = data?.cardImgUrl
    override val isBannerVisible: Boolean
        get() = data?.showDataSwitch ?: false

    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            tvTitle.text = data.title
        }
    }

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the topic detail page and the home recommend page send an event; the album ID goes
        // out as albumId on the first and as videoAlbumID on the second, and any other page name
        // sends nothing here.
        when (pageName) {
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用动图-" + data.areaConfig.areaName,
                    albumId = data.albumId,
                    position = data.position
                )
            }

            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击通用动图",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用动图-${data.areaConfig.areaName}",
                    position = data.position,
                    name = data.title,
                    tabPageName = pageNameDesc
                )
            }
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()

        vBinding.apply {
            ivCoverBanner.setRatio("w,74:46")
            tvTitle.maxLines = 2
            tvSubTitle.isVisible = false
        }
    }
}
