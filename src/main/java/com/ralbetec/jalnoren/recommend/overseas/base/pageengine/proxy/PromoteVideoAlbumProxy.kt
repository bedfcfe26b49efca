package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 配置推广-卡片模块 视图代理
 */
class PromoteVideoAlbumProxy : AbsPromoteProxy<VideoAlbumBean>() {

    /**
     * Base report first, then at most one page-specific event. Unknown page names fall through the
     * when with nothing more reported.
     */
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // albumId is attached on every page except the mainPageClick branch.
                EventsReporter.recommendPage(
                    "点击推广图",
                    childModuleName = "通用推广模块-${data.moduleInfo.name}",
                    playId = data.id,
                    imgUrl = data.imgUrl,
                    ageSection = AgePageHelper.getAgeRange(),
                    albumId = data.albumId,
                    pageNameDesc = pageNameDesc,
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    data.moduleInfo.name,
                    data.id,
                    "点击推广图",
                    data.imgUrl,
                )
            }
            "首页-好看页" -> {
                // Arguments are positional. albumId and albumName must stay in the order
                // watchPageClick declares.
                EventsReporter.watchPageClick(
                    data.moduleInfo.name,
                    data.id,
                    "点击推广图",
                    data.imgUrl,
                    data.albumId,
                    data.albumName,
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    "点击通用推广图-${data.moduleInfo.name}",
                    playId = data.id,
                    subtitle = data.subTitle,
                    albumId = data.albumId,
                )
            }
        }
    }

}
