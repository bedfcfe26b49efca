package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class PromoteMiniProgramProxy : AbsPromoteProxy<MiniProgramBean>() {
    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Runs after the base report, so the page event is added, not a replacement. Page names
        // must match these literals exactly. Any other page gets only the base report.
        when (pageName) {
            "专题详情页" -> {
                EventsReporter.reportTopicDetailClick(
                    "点击通用推广图-${data.category.name}",
                    data.programId,
                    positionNum = data.position,
                    targetPage = data.directionName
                )
            }

            "首页-好学页" -> {
                // proxyClass is passed twice and fills two separate parameters.
                EventsReporter.reportLearnPageClick(
                    data.category.name,
                    data.position,
                    "点击推广图",
                    data.proxyClass,
                    data.proxyClass,
                    data.programId
                )
            }

            "首页-好看页" -> {
                EventsReporter.reportWatchPageClick(
                    videosType = data.category.name,
                    position = data.position,
                    operationName = "点击推广图",
                    location = data.proxyClass,
                )
            }

            "首页-推荐页" -> {
                EventsReporter.reportRecommendPageClick(
                    "点击推广图",
                    data.programId,
                    homePageType = AgePageHelper.getHomePageType(),
                    functionName = "通用推广模块-${data.category.name}",
                    positionNum = data.position,
                    clickPosition = data.proxyClass,
                )
            }
        }
    }
}
