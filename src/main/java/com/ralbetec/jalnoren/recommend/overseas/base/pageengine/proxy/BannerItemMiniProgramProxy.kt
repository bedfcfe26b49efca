package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

/**
 * Banner click reporting for mini programs. The parent binding runs before the page-specific
 * event.
 */
class BannerItemMiniProgramProxy : AbsBannerItemProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Pages other than these three report nothing beyond what the parent sends.
        when (pageName) {
            "首页-推荐页" -> {
                EventsReporter.reportHomeRecommendClick(
                    itemName = "点击banner",
                    productId = data.getProgramId(),
                    columnName = data.column.name,
                    columnIndex = data.position,
                    columnContentName = data.key,
                    ageFlag = AgePageHelper.getAgeFlag(),
                )
            }

            "首页-好看页" -> {
                // The watch page event carries no program id, while the recommend and learn events
                // do.
                EventsReporter.reportHomeWatchClick(
                    columnName = data.column.name,
                    columnIndex = data.position,
                    itemName = "点击banner",
                    key = data.key,
                )
            }

            "首页-好学页" -> {
                EventsReporter.reportHomeLearnClick(
                    columnName = data.column.name,
                    columnIndex = data.position,
                    itemName = "点击banner",
                    key = data.key,
                    nameNew = data.key,
                    productId = data.getProgramId(),
                )
            }
        }

    }
}
