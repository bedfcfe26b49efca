/*
 * Video album card that shows a static cover or an animated image from the bound bean, with the
 * album title under it, and reports click analytics for two pages. The base class reads staticUrl
 * and gifUrl. bind fills the title after the base binding. onPageTracked adds page-specific
 * reports on top of whatever the base reports.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 通用动图
 */
class NestCardGifVideoAlbumProxy: AbsNestCardGifProxy<VideoAlbumBean>() {
    /**
     * Reads the nullable data property, so it is null until a bean is bound.
     */
    override val staticUrl: String? get() = data?.cardImgUrl

    override val gifUrl: String? get() = data?.cardGifUrl

    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        vBinding.tvTitle.text = data.title
    }


    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Page names are matched by exact string; any other page gets only the base tracking.
        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                operation = "点击通用动图-${data.areaConfig.areaName}",
                albumId = data.albumId,
                position = data.position
            )
        } else if (pageName == "首页-推荐页") {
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


    override fun addAttachStateListener() {
        super.addAttachStateListener()
        with(vBinding) {
            // Runs after the base setup so these values win: a fixed cover ratio string, a title
            // of at most two lines and a hidden subtitle.
            ivCoverBanner.setRatio("h,80:50")
            tvTitle.maxLines = 2
            tvSubTitle.visibility = View.GONE
        }
    }
}
