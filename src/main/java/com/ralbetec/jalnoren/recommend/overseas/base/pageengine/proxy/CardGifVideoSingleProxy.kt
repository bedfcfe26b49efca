/*
 * Adapts a single-video bean to the shared animated-card base, with the same getters, bind,
 * tracking and layout as the album card. The getters return null or false until data is bound;
 * bind fills only the title after the base bind; addAttachStateListener applies the "w,74:46"
 * cover ratio, two title lines and a hidden subtitle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class CardGifVideoSingleProxy : AbsCardGifProxy<VideoSingleBean>() {
    override val gifUrl: String?
        get() = data?.cardGifUrl
    override val coverUrl: String?
        get() = data?.cardImgUrl
    override val isBannerVisible: Boolean
        get() = data?.showDataSwitch ?: false

    override fun bind(data: VideoSingleBean, position: Int) {
        // The base bind runs first, so the title set below is applied after whatever the base sets
        // up for this bean.
        super.bind(data, position)
        vBinding.apply {
            tvTitle.text = data.title
        }
    }

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Both events identify the item by the bean's albumId; page names other than these two
        // send nothing beyond the base call.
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
