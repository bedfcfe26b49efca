/*
 * After the base tracking, reports a click on a long-image card backed by a LinkBean, but only on
 * one fixed page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

internal class H5ImageLinkProxy : AbsH5ImageProxy<LinkBean>() {

    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The page name must match this exact string; on any other page only the base tracking
        // runs. The event carries the age group, the item's position and the page description.
        if (pageName == "首页-推荐页") {
            val label = "通用长图-${data.getVhProxyClazz().simpleName}"
            val index = data.position
            val clickTitle = data.title
            //上报推荐页的点击
            EventsReporter.recommendPage(
                operation = "点击通用长图",
                ageGroup = AgePageHelper.getAgeGroup(),
                position = index,
                tabPageName = pageNameDesc
            )
        }
    }
}
