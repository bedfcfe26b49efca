package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class Scene2MiniProgramProxy : AbsScene2Proxy<MiniProgramBean>() {

    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only these four page names add an extra event. Other pages get just the base report from
        // super.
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
                // The label and functionName prefix differ from the learn and watch branches.
                // SceneMiniProgramProxy uses the same values here.
                EventsReporter.reportRecommendPageClick(
                    "点击推荐场景位",
                    data.programId,
                    homePageType = AgePageHelper.getHomePageType(),
                    functionName = "推荐场景-${data.category.name}",
                    positionNum = data.position,
                    clickPosition = data.proxyClass
                )
            }

            "搜索页-推荐页" -> {
                // The search page sends only a reference string built from proxyClass, with no
                // position or id.
                EventsReporter.reportSearchRecommendClick(
                    refStr = "点击专题内容-${data.proxyClass}"
                )
            }
        }
    }
}
