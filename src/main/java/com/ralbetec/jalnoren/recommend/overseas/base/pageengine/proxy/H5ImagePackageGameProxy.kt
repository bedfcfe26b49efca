/*
 * After the base tracking, reports a click on a long-image card backed by a PackageGameBean, but
 * only on one fixed page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

internal class H5ImagePackageGameProxy : AbsH5ImageProxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The page name must match this exact string, otherwise only the base tracking runs. The
        // event carries the package id from packageInfoBean, the age group, the item's position
        // and the page description.
        if (pageName == "首页-推荐页") {
            val label = "通用长图-${data.areaConfig.areaName}"
            val index = data.position
            val clickTitle = data.title
            //上报推荐页的点击
            EventsReporter.recommendPage(
                operation = "点击通用长图",
                packageGameId = data.packageInfoBean.packageId,
                ageGroup = AgePageHelper.getAgeGroup(),
                position = index,
                tabPageName = pageNameDesc
            )
        }
    }
}
