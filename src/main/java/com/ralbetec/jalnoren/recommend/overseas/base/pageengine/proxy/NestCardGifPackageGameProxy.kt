/*
 * Binds a game-package card inside the scrolling card banner and adds page-specific click
 * tracking. The static and animated image URLs come from the bean's card image and card GIF
 * fields. bind fills the title and subtitle after the base binding. addAttachStateListener fixes
 * the cover ratio and title line count. onPageTracked runs the base tracking first and then sends
 * one extra event for two known page names.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerCardGifBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * @desc    :通用卡片滚动-游戏
 */
class NestCardGifPackageGameProxy : AbsNestCardGifProxy<PackageGameBean>() {

    override val staticUrl get() = data?.cardImgUrl

    override val gifUrl get() = data?.cardGifUrl

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            tvTitle.text = data.title
            val description = data.packageInfoBean.description
            // The subtitle is hidden when the description is null or empty, which overrides the
            // visible default set at attach time.
            tvSubTitle.isVisible = !description.isNullOrEmpty()
            tvSubTitle.text = data.packageInfoBean.description
        }
    }

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only these two page names send an extra event. The home page reports the title as the
        // object name.
        when (pageName) {
            "专题详情页" -> {
                // The operation text is the fixed prefix followed by the area name. The position
                // is the bean's own position field, not the adapter position.
                val areaName = "点击通用动图-${data.areaConfig.areaName}"
                val positionOrder = data.position
                EventsReporter.subjectPageClick(
                    operation = areaName,
                    packageGameId = data.packageInfoBean.packageId,
                    position = positionOrder
                )
            }
            "首页-推荐页" -> {
                val btn = "点击通用动图"
                val module = "通用动图-${data.areaConfig.areaName}"
                val objectIndex = data.position
                val objectName = data.title
                // Besides the package id, this event carries the current age group from
                // AgePageHelper and pageNameDesc as the tab page name.
                EventsReporter.recommendPage(
                    operation = btn,
                    packageGameId = data.packageInfoBean.packageId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = module,
                    position = objectIndex,
                    name = objectName,
                    tabPageName = pageNameDesc
                )
            }
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.apply {
            // The ratio string is passed unchanged to setRatio. The title is kept to one line, and
            // the subtitle starts visible until bind decides.
            ivCoverBanner.setRatio("h,42:50")
            tvTitle.maxLines = 1
            tvSubTitle.isVisible = true
        }
    }
}
