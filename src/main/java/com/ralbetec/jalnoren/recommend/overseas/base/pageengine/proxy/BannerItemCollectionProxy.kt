package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

class BannerItemCollectionProxy : AbsBannerItemProxy<CollectionBean>() {

    /**
     * All three home pages report clicks using the plain module name, without the irregular-banner
     * prefix.
     */
    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.instance.mainPageClick(
                        data.moduleInfo.name,
                        data.moduleIndex,
                        "点击banner",
                        data.moduleDesc
                )
            }
            "首页-好看页" -> {
                // Unlike the irregular video banner, no album or video details are sent.
                EventsReporter.instance.watchPageClick(
                        data.moduleInfo.name,
                        data.moduleIndex,
                        "点击banner",
                        data.moduleDesc
                )
            }
            "首页-推荐页" -> {
                EventsReporter.instance.recommendPage(
                        "点击banner",
                        ageTag = AgePageHelper.getAgeStage(),
                        refModuleName = data.moduleInfo.name,
                        refModuleIndex = data.moduleIndex,
                        moduleDesc = data.moduleDesc,
                        entryPage = pageNameDesc
                )
            }
        }
    }
}
