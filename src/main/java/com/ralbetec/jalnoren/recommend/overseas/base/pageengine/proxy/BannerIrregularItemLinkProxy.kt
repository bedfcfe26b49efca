package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

/**
 * 异形Banner ViewHolder代理类—链接
 */
class BannerIrregularItemLinkProxy : AbsBannerIrregularItemProxy<LinkBean>() {

    /**
     * The promotion fields are bound after super.bindItem for this position.
     */
    override fun bind(data: LinkBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.businessStyle
        )
    }

    /**
     * The base click report runs first for every page name; only the three listed pages add an
     * event.
     */
    override fun onPageTracked(data: LinkBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // The block name gets the 异形banner- prefix in every branch. A link sends no
                // content id.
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
