/*
 * Binds and reports clicks for irregular banner items that hold a game package. bind applies the
 * promotion title, subtitle and style on top of the base binding. onPageTracked runs the base
 * tracking and then makes one EventsReporter call picked by page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 异形Banner ViewHolder代理类—游戏包
 */
class BannerIrregularItemPackageGameProxy : AbsBannerIrregularItemProxy<PackageGameBean>() {

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.style
        )
    }

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // A page name outside the three cases sends nothing beyond the base tracking.
        when (pageName) {
            "首页-推荐页" -> {
                // The package ID is sent on this page and on the third page, but the middle page's
                // event leaves it out.
                EventsReporter.recommendPage(
                    operation = "点击异形banner",
                    packageGameId = data.packageInfoBean.packageId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "异形banner-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner"
                )
            }
            "首页-好学页" -> {
                // This event uses the same prefixed module as the other pages and adds the package
                // ID.
                EventsReporter.mainPageClick(
                    module = "异形banner-${data.areaConfig.areaName}",
                    operation = "点击异形banner",
                    packageGameId = data.packageInfoBean.packageId
                )
            }
        }
    }

}
