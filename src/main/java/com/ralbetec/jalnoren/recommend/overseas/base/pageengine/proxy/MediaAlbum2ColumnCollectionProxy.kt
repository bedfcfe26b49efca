/*
 * Reports clicks on a video-collection card in the two-column album layout, while all rendering
 * stays with the base proxy. onPageTracked runs the base tracking and then makes one analytics
 * call, chosen by the page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 2列专辑视频集合
 */
class MediaAlbum2ColumnCollectionProxy : AbsMediaAlbum2ColumnProxy<CollectionBean>() {
    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Every branch here uses fixed labels and sends only module and position data, with no
        // album id, VIP flag or video name. Example: areaName "A" on "专题详情页" gives
        // "视频内容栏目-A-点击视频集合". Page names outside these four send nothing extra.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = "点击视频",
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "视频内容栏目-${ data.areaConfig.areaName }",
                position = data.position,
                tabPageName = pageNameDesc
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击视频内容栏目"
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击视频内容栏目"
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                operation = "视频内容栏目-${ data.areaConfig.areaName }-点击视频集合",
                position = data.position
            )
        }
    }
}
