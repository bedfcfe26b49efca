package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class BannerImmersiveItemCollectionProxy :
    AbsBannerImmersiveItemProxy<CollectionBean>() {

    /**
     * Unlike the audio banners, collection clicks are also reported on the two home tabs, and no
     * event carries a videoId.
     */
    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                // In mainPageClick and watchPageClick, the fixed action label goes in positionName
                // and the bean's positionName goes in operationId. columnPosition is passed as
                // rankId.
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
