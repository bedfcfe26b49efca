/*
 * Binds and tracks a video-collection card in the irregular album layout. bind first runs the base
 * binding and then hands the collection's promotion fields to the base bindPromotion.
 * onPageTracked follows the base tracking with one event chosen by the page name, and its module
 * and operation labels carry the "异形" prefix.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class MediaAlbumIrregularCollectionProxy : AbsMediaAlbumIrregularProxy<CollectionBean>() {
    override fun bind(data: CollectionBean, position: Int) {
        // The promotion title, subtitle and style are passed only after the base bind has
        // finished.
        super.bind(data, position)
        bindPromotion(
            data.promotionTitle, data.promotionSubTitle, data.style
        )
    }

    override fun onPageTracked(
        data: CollectionBean, pageName: String, pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // No branch sends an album id. Example: areaName "A" gives the module "异形视频内容栏目-A" on the
        // recommend page and the operation "异形视频内容栏目-A-点击视频集合" on the subject page. Unmatched page
        // names send nothing extra.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = "点击视频",
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "异形视频内容栏目-${data.areaConfig.areaName}",
                position = data.position,
                tabPageName = pageNameDesc
            )
            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击异形视频内容栏目"
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击异形视频内容栏目"
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                operation = "异形视频内容栏目-${data.areaConfig.areaName}-点击视频集合",
                position = data.position
            )
        }
    }
}
