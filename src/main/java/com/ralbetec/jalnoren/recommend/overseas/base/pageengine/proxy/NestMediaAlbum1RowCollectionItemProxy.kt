/*
 * Item of a single-row video content column for a video collection. The base class handles
 * display, and this subclass maps the page name to one of four analytics calls. Each report uses
 * the area name and the item's position, and every page except the subject page also sends the
 * title.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 视频内容栏目-视频集合
 */
class NestMediaAlbum1RowCollectionItemProxy: AbsNest1RowMediaAlbumItemProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Exact page-name match; an unlisted page falls through the when with no report beyond the
        // base. The subject-page branch sends only the operation and position, with no ids.
        when(pageName) {
            "首页-好看页" -> {
                // 好看页
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目",
                    name = data.title
                )
            }

            "首页-好学页" -> {
                // 好学页
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目",
                    name = data.title
                )
            }

            "专题详情页" -> {
                //专题详情页
                EventsReporter.subjectPageClick(
                    operation = "视频内容栏目-${data.areaConfig.areaName}-点击视频集合",
                    position = data.position
                )
            }

            "首页-推荐页" -> {
                // The recommend-page report sends no ids and no tab name, unlike the other
                // recommend-page reports shown here.
                EventsReporter.recommendPage(
                    operation = "点击视频",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "视频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    name = data.title
                )
            }


        }
    }
}
