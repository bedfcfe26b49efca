package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class BannerItemAudioSingleProxy : AbsBannerItemProxy<AudioSingleBean>() {

    /**
     * Only the recommend page reports here, sending both the audio count and index. The other home
     * pages add nothing beyond super.
     */
    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {}
            "首页-好看页" -> {}
            "首页-推荐页" -> {
                EventsReporter.instance.recommendPage(
                        "点击banner",
                        ageTag = AgePageHelper.getAgeStage(),
                        refModuleName = data.moduleInfo.name,
                        refModuleIndex = data.moduleIndex,
                        moduleDesc = data.moduleDesc,
                        audioCount = data.audioCount,
                        audioIndex = data.audioIndex,
                        entryPage = pageNameDesc
                )
            }
        }
    }
}
