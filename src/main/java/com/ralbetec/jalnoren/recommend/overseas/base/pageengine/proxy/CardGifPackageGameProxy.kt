/*
 * Adapts a package-game bean to the shared animated-card base: the getters supply the GIF URL,
 * cover URL and banner flag, giving null or false while no data is bound. bind sets the action
 * offset, title and optional description after the base bind; onPageTracked adds a click event
 * chosen by page name; addAttachStateListener sets the "h,47:54" cover ratio, one title line and a
 * visible subtitle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

class CardGifPackageGameProxy : AbsCardGifProxy<PackageGameBean>() {
    override val gifUrl: String?
        get() = data?.cardGifUrl
    override val coverUrl: String?
        get() = data?.cardImgUrl
    override val isBannerVisible: Boolean
        get() = data?.showDataSwitch ?: false

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            // 4dp is converted to pixels for the screen density, so the shift looks the same on
            // every device.
            tvAction.translationY = 4.dpToPx().toFloat()
            tvTitle.text = data.title

            // A null or empty description hides the subtitle with GONE, so it takes no space under
            // the title.
            tvSubTitle.isGone = data.packageInfoBean.description.isNullOrEmpty()
            tvSubTitle.text = data.packageInfoBean.description
        }
    }

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names are matched exactly; any other page adds no event here beyond the base call.
        when (pageName) {
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用动图-" + data.areaConfig.areaName,
                    packageGameId = data.packageInfoBean.packageId,
                    position = data.position
                )
            }

            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击通用动图",
                    packageGameId = data.packageInfoBean.packageId,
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
            ivCoverBanner.setRatio("h,47:54")
            tvTitle.maxLines = 1
            tvSubTitle.isVisible = true
        }
    }
}
