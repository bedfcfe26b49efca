package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class BannerImmersiveItemLinkProxy :
    AbsBannerImmersiveItemProxy<LinkBean>() {

    /**
     * Reports link banner clicks the same way as collection banners: on both home tabs and on
     * "首页-推荐页", with no item id attached.
     */
    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                // The action label and the bean's positionName go in positionName and operationId
                // respectively, and columnPosition serves as rankId.
                EventsReporter.mainPageClick(
                    rankName = data.column.name,
                    rankId = data.columnPosition,
                    positionName = "点击沉浸式banner",
                    operationId = data.positionName
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    rankName = data.column.name,
                    rankId = data.columnPosition,
                    positionName = "点击沉浸式banner",
                    operationId = data.positionName
                )
            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    "点击沉浸式banner",
                    blockName = AgePageHelper.getAgeString(),
                    rankName = data.column.name,
                    rankPosition = data.columnPosition,
                    positionName = data.positionName,
                    recommendId = pageNameDesc
                )
            }
        }
    }
}
