/*
 * Game-package item of the immersive promotion carousel. Display comes from the base class; this
 * subclass only adds click analytics keyed by page name, using the package id from the bean's
 * packageInfoBean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 通用沉浸式推广-游戏组
 */
class NestImmersePromotePackageGameItemProxy: AbsNestImmersePromoteItemProxy<PackageGameBean>() {
    
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // The subject page gets the area name in the operation. The recommend page gets it in
        // module, plus the age group from AgePageHelper, the title and the tab description. Other
        // page names report nothing here.
        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                operation = "通用沉浸式推广-${data.areaConfig.areaName}",
                packageGameId = data.packageInfoBean.packageId,
                position = data.position
            )
        } else if (pageName == "首页-推荐页") {
            EventsReporter.recommendPage(
                operation = "点击通用沉浸式推广",
                packageGameId = data.packageInfoBean.packageId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "通用沉浸式推广-${data.areaConfig.areaName}",
                position = data.position,
                name = data.title,
                tabPageName = pageNameDesc
            )
        }
    }
}
