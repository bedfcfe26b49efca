package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

/**
 * Click reporting for an immersive banner showing a mini program. The parent binding runs before
 * the page event.
 */
class BannerImmersiveItemMiniProgramProxy : AbsBannerImmersiveItemProxy<MiniProgramBean>() {

    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Other page names send only what the parent binding sends. Here the watch page event also
        // carries the program id.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.reportHomeRecommendClick(
                itemName = "点击沉浸式banner",
                productId = data.getProgramId(),
                columnName = data.column.name,
                columnIndex = data.position,
                columnContentName = data.key,
                ageFlag = AgePageHelper.getAgeFlag(),
            )
            "首页-好看页" -> EventsReporter.reportHomeWatchClick(
                columnName = data.column.name,
                columnIndex = data.position,
                itemName = "点击沉浸式banner",
                key = data.key,
                productId = data.getProgramId(),
            )
            "首页-好学页" -> EventsReporter.reportHomeLearnClick(
                columnName = data.column.name,
                columnIndex = data.position,
                itemName = "点击沉浸式banner",
                key = data.key,
                nameNew = data.key,
                productId = data.getProgramId(),
            )
        }
    }
}
