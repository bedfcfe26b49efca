package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 * 配置推荐-游戏包 视图代理
 */
class Scene2PackageGameProxy : AbsScene2Proxy<PackageGameBean>() {

    /**
     * Base report first. Three page names add an event; anything else adds nothing.
     */
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-推荐页" -> {
                // packageId is sent as remoteId here and as the last positional argument in the
                // mainPageClick branch.
                EventsReporter.recommendPage(
                    "点击推荐场景位",
                    childModuleName = "推荐场景-${data.moduleInfo.name}",
                    playId = data.id,
                    imgUrl = data.imgUrl,
                    ageSection = AgePageHelper.getAgeRange(),
                    remoteId = data.id,
                    pageNameDesc = pageNameDesc
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    data.moduleInfo.name,
                    data.id,
                    "点击场景位",
                    data.imgUrl,
                    data.imgUrl,
                    data.id,
                )
            }
            "首页-好看页" -> {
                // This event omits packageId.
                EventsReporter.watchPageClick(
                    data.moduleInfo.name,
                    data.id,
                    "点击场景位",
                    data.imgUrl,
                )
            }
        }
    }

}
