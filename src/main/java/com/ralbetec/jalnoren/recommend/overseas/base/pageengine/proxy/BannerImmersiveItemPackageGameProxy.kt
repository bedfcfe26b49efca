/*
 * Reports clicks on immersive banner items that carry a game package. After the base class's
 * tracking runs, the page name picks one of three EventsReporter calls. Each call carries the
 * package ID and uses the area name as the module.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 沉浸式Banner ViewHolder代理类—游戏包
 */
class BannerImmersiveItemPackageGameProxy : AbsBannerImmersiveItemProxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The match on pageName is an exact string comparison. Any page other than these three
        // sends no extra event, only the base tracking.
        when (pageName) {
            "首页-推荐页" -> {
                // Only this page's event also sends the age group and uses pageNameDesc as the tab
                // name. The age group is read from AgePageHelper on every click.
                EventsReporter.recommendPage(
                    operation = "点击沉浸式banner",
                    packageGameId = data.packageInfoBean.packageId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner",
                    packageGameId = data.packageInfoBean.packageId
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击沉浸式banner",
                    packageGameId = data.packageInfoBean.packageId
                )
            }
        }
    }

}
