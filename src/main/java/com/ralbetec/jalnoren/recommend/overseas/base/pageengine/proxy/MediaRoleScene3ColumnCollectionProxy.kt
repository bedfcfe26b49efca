/*
 * Reports a click on a collection item in the three-column role scene module, after the base
 * proxy's own tracking. Each of the three matched home tabs sends the same operation "点击角色场景位"
 * with the item's area name and position, but through a different EventsReporter method. Any other
 * page name sends nothing extra.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class MediaRoleScene3ColumnCollectionProxy : AbsMediaRoleScene3ColumnProxy<CollectionBean>() {
    override fun onPageTracked(
        data: CollectionBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击角色场景位"
                )
            }
            "首页-推荐页" -> {
                // Only this tab prefixes the area name with "角色场景-" and also passes the age group
                // and the tab description.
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
