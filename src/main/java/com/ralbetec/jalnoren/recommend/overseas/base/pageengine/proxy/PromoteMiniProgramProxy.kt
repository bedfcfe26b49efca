/*
 * Reports a click on a promotion mini program item to an analytics call chosen by the page it
 * appears on, after the base proxy's own tracking. onPageTracked runs super first, then matches
 * pageName against four page names, and each branch sends the item's area name and position to a
 * different EventsReporter method. Any other pageName sends nothing beyond what super does.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class PromoteMiniProgramProxy : AbsPromoteProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Matching is exact string equality, so a name that differs in any character sends no
        // extra event; pageNameDesc is not read here.
        when (pageName) {
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    position = data.position
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击推广图"
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击推广图"
                )
            }

            "首页-推荐页" -> {
                // Only this branch adds the age group from AgePageHelper, and it prefixes the
                // module with a fixed label before the area name.
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    position = data.position
                )
            }
        }
    }
}
