package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 异形Banner ViewHolder代理类—合集
 */
class BannerIrregularItemCollectionProxy : AbsBannerIrregularItemProxy<CollectionBean>() {

    /**
     * Promotion title, subtitle and style are bound after the base binding for this position.
     */
    override fun bind(data: CollectionBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.businessStyle
        )
    }

    /**
     * Base report first; unmatched page names send no further event.
     */
    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Irregular banners prefix the block name in every branch, so block "Hot" is
                // reported as "异形banner-Hot". This keeps them apart from same-named blocks.
                EventsReporter.recommendPage(
                    "点击异形banner",
                    blockName = "异形banner-${data.blockInfo.name}",
                    positionPreview = data.showDataSwitch,
                    blockPosition = data.desc,
                    ageLabel = AgePageHelper.ageLevel(),
                    source = pageNameDesc
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    "异形banner-${data.blockInfo.name}",
                    data.showDataSwitch,
                    "点击异形banner",
                    data.desc
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    "异形banner-${data.blockInfo.name}",
                    data.showDataSwitch,
                    "点击异形banner",
                    data.desc
                )
            }
        }
    }

}
