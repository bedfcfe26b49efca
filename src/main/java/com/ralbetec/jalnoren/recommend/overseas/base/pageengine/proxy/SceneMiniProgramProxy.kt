package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class SceneMiniProgramProxy : AbsSceneProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // These are the same branches and labels as Scene2MiniProgramProxy without the search
        // page. Keep shared labels in step between them.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.reportLearnPageClick(
                    data.category.name,
                    data.position,
                    "点击场景位",
                    data.proxyClass,
                    data.proxyClass,
                    data.programId
                )
            }

            "首页-好看页" -> {
                EventsReporter.reportWatchPageClick(
                    videosType = data.category.name,
                    position = data.position,
                    operationName = "点击场景位",
                    location = data.proxyClass,
                )
            }

            "首页-推荐页" -> {
                // The recommend page uses a different operation label from the other two branches.
                // Label-based grouping must account for this.
                EventsReporter.reportRecommendPageClick(
                    "点击推荐场景位",
                    data.programId,
                    homePageType = AgePageHelper.getHomePageType(),
                    functionName = "推荐场景-${data.category.name}",
                    positionNum = data.position,
                    clickPosition = data.proxyClass
                )
            }
        }
    }
}
