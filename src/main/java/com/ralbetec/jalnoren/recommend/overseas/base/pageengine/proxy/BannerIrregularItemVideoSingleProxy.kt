package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class BannerIrregularItemVideoSingleProxy : AbsBannerIrregularItemProxy<VideoSingleBean>() {

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        // Promotion text is applied after the base binding, from the promotionTitle7 and
        // promotionSubTitle7 fields with the bean's colorConfig.
        bindPromotion(
                data.promotionTitle7,
                data.promotionSubTitle7,
                data.colorConfig
        )
    }

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Matched against exact page-name literals. Any other page reports only what super does.
        // Module names get the "异形banner-" prefix here, unlike the plain banner proxies.
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.instance.mainPageClick(
                        "异形banner-" + data.moduleInfo.name,
                        data.moduleIndex,
                        "点击异形banner",
                        data.moduleDesc,
                )
            }
            "首页-好看页" -> {
                // Only the watch page also sends the album and video ids and names.
                EventsReporter.instance.watchPageClick(
                        "异形banner-" + data.moduleInfo.name,
                        data.moduleIndex,
                        "点击异形banner",
                        data.moduleDesc,
                        data.albumId,
                        data.albumName5,
                        data.videoId,
                        data.videoName
                )
            }
            "首页-推荐页" -> {
                // Named arguments; the entry page is the caller's pageNameDesc.
                EventsReporter.instance.recommendPage(
                        "点击异形banner",
                        albumId = data.albumId,
                        videoId = data.videoId,
                        ageTag = AgePageHelper.getAgeStage(),
                        refModuleName = "异形banner-" + data.moduleInfo.name,
                        refModuleIndex = data.moduleIndex,
                        moduleDesc = data.moduleDesc,
                        entryPage = pageNameDesc
                )
            }
        }
    }

}
