package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class Scene3MiniProgramProxy : AbsScene3Proxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Unmatched page names get only the base report. Unlike Scene2MiniProgramProxy, there is
        // no search-page branch.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.reportLearnPageClick(
                    data.category.name,
                    data.position,
                    "点击场景位3",
                    data.proxyClass,
                    data.proxyClass,
                    data.programId
                )
            }

            "首页-好看页" -> {
                EventsReporter.reportWatchPageClick(
                    videosType = data.category.name,
                    position = data.position,
                    operationName = "点击场景位3",
                    location = data.proxyClass,
                )
            }

            "首页-推荐页" -> {
                // homePageType is fetched on every click rather than stored. The functionName
                // prefix drops the click wording used in the label.
                EventsReporter.reportRecommendPageClick(
                    "点击场景位3",
                    data.programId,
                    homePageType = AgePageHelper.getHomePageType(),
                    functionName = "场景位3-${data.category.name}",
                    positionNum = data.position,
                    clickPosition = data.proxyClass
                )
            }
        }
    }
}
