/*
 * Reports a banner event for a package-game item after the superclass's onPageTracked has run,
 * choosing the EventsReporter call by an exact match on pageName. The package id from
 * data.packageInfoBean is sent on two of the three pages, while the watch page sends only the
 * operation. A page name that matches no branch reports nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 游戏包类型轮播项的点击上报
 */
class BannerItemPackageGameProxy : AbsBannerItemProxy<PackageGameBean>() {
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Besides the package id, this event carries the age group from AgePageHelper and
                // pageNameDesc as the tab name.
                EventsReporter.recommendPage(
                    operation = "点击banner",
                    packageGameId = data.packageInfoBean.packageId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    tabPageName = pageNameDesc
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    operation = "点击banner"
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    operation = "点击banner",
                    packageGameId = data.packageInfoBean.packageId
                )
            }
        }
    }
}
