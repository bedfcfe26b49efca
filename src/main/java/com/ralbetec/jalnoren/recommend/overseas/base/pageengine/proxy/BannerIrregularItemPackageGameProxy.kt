package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 异形Banner ViewHolder代理类—游戏包
 */
class BannerIrregularItemPackageGameProxy : AbsBannerIrregularItemProxy<PackageGameBean>() {

    /**
     * Promotion fields are bound after the base binding.
     */
    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle,
            data.promotionSubTitle,
            data.businessStyle
        )
    }

    /**
     * Base report first; other page names get nothing more.
     */
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // Here the package id goes in as blockId, while the block name still carries the
                // 异形banner- prefix.
                EventsReporter.recommendPage(
                    "点击异形banner",
                    blockId = data.packageId,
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
                // desc fills both the fourth and fifth positions, then the package id follows.
                EventsReporter.mainPageClick(
                    "异形banner-${data.blockInfo.name}",
                    data.showDataSwitch,
                    "点击异形banner",
                    data.desc,
                    data.desc,
                    data.packageId
                )
            }
        }
    }

}
