/*
 * Sends the page-specific analytics event for a promoted game package card after the base
 * onPageTracked has run, using the page name to pick the report and data.areaConfig.areaName as
 * its label.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 配置推广-卡片模块 视图代理
 */
class PromotePackageGameProxy : AbsPromoteProxy<PackageGameBean>() {

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        // Called before the page switch, so the base handling happens even when no branch below
        // matches.
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names are compared as exact strings; unmatched ones report nothing here.
        when (pageName) {
            "首页-推荐页" -> {
                // Age group is read fresh from AgePageHelper on each call; the module gets the
                // "通用推广模块-" prefix only on this page.
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}"
                )
            }
        }
    }

}
