/*
 * Reports clicks on a video collection shown in the one-column media style. Only onPageTracked is
 * overridden; binding comes from the base class. After the superclass call, the page name picks
 * which analytics call runs, and each call carries the area name and the item's position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 *desc 视频1列样式-视频集合
 */
class MediaAlbum1ColumnCollectionProxy
    : AbsMediaAlbum1ColumnProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // pageName must match one of these four labels exactly. Any other page sends no event
        // beyond whatever the superclass reports.
        when (pageName) {
            //专题详情页
            "专题详情页" -> {
                // The subject page folds the area name into the operation. For example, area "A"
                // gives "视频内容栏目-A-点击视频集合".
                EventsReporter.subjectPageClick(
                    operation = "视频内容栏目-${data.areaConfig.areaName}-点击视频集合",
                    position = data.position
                )
            }
            //好学页
            "首页-好学页" -> {
                // The main learning page passes the area as a separate module field with a fixed
                // operation.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目"
                )
            }
            //好看页
            "首页-好看页" -> {
                // The watch page sends the same fields as the learning page, but to its own
                // reporter.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目"
                )
            }
            //推荐页
            "首页-推荐页" -> {
                // The recommend page also sends the current age group and pageNameDesc as the tab
                // name. Its module string prefixes the area name.
                EventsReporter.recommendPage(
                    operation = "点击视频",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "视频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
