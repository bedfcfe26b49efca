package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 视频内容栏目-视频集合
 */
class NestMediaAlbum1RowCollectionItemProxy: AbsNest1RowMediaAlbumItemProxy<CollectionBean>() {

    override fun onPageTracked(data: CollectionBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Each page sends its own event. Any pageName not listed reports nothing beyond super, and
        // the subject page event carries no ids.
        when(pageName) {
            "首页-好看页" -> {
                // 好看页
                EventsReporter.watchPageClick(
                    moduleName = data.style.name,
                    moduleIndex = data.position,
                    clickName = "点击视频内容栏目",
                    clickNameDesc = data.title
                )
            }

            "首页-好学页" -> {
                // 好学页
                EventsReporter.mainPageClick(
                    moduleName = data.style.name,
                    moduleIndex = data.position,
                    clickName = "点击视频内容栏目",
                    clickNameDesc = data.title
                )
            }

            "专题详情页" -> {
                //专题详情页
                EventsReporter.subjectPageClick(
                    subjectChildModule = "视频内容栏目-${data.style.name}-点击视频集合",
                    sort = data.position,
                    subjectName = data.subjectTitle
                )
            }

            "首页-推荐页" -> {
                // The recommend tab reports channelModule "点击视频", not the "点击视频内容栏目" used on the
                // 好看 and 好学 pages.
                EventsReporter.recommendPage(
                    channelModule = "点击视频",
                    ageGroup = AgePageHelper.ageGroup(),
                    currentModuleUniqueName = "视频内容栏目-${data.style.name}",
                    sort1 = data.position,
                    botCommentName = data.title,
                )
            }


        }
    }
}
