/*
 * Reports a click on a link item in the three-column role scene module, after the base proxy's own
 * tracking. The page name selects one of three EventsReporter methods, each sending the fixed
 * operation "点击角色场景位" with the area name and position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class MediaRoleScene3ColumnLinkProxy : AbsMediaRoleScene3ColumnProxy<LinkBean>() {
    override fun onPageTracked(
        data: LinkBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names are matched exactly; an unmatched name falls through with no report and no
        // error.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
            "首页-推荐页" -> {
                // Unlike the other two tabs, the module here is "角色场景-" plus the area name, with
                // the age group and tab description added.
                EventsReporter.recommendPage(
                    operation = "点击角色场景位",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "角色场景-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
        }
    }
}
