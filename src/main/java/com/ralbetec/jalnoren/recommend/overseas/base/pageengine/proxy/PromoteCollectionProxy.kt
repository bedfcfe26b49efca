/*
 * Reports taps on a collection promotion. Unlike the audio promotion proxies, it sends an event
 * from all four listed pages, each to its own reporter method.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 合辑 广告位运营数据 适配器
 *
 */

class PromoteCollectionProxy: AbsPromoteProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when(pageName){
            "首页-推荐页" -> {
                // The recommend page prefixes the area name and adds the age group and tab
                // description; for example, area "B" gives module "通用推广模块-B".
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // The study and watch pages pass the raw area name as the module with a fixed
                // operation; other page names send nothing.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击推广图"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击推广图"
                )
            }
            "专题详情页" -> {
                // The topic detail page puts the area name into the operation text.
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    position = data.position
                )
            }
        }
    }

}
