/*
 * Reports a link promotion to analytics after the base onPageTracked runs, choosing the
 * EventsReporter call by host page name and labelling it with data.areaConfig.areaName.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class PromoteLinkProxy : AbsPromoteProxy<LinkBean>() {

    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Exact string match with no else branch: any other page name adds no event.
        when (pageName) {
            "首页-推荐页" -> {
                // Only this branch prefixes the area and sends pageNameDesc; area "A" gives module
                // "通用推广模块-A".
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
                // Here the area goes into the operation, e.g. "点击通用推广图-A", and no module field is
                // sent.
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}"
                )
            }
        }
    }


}
