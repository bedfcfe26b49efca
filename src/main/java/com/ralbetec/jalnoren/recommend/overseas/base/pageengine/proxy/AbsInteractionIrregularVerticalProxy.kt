/*
 * Base proxy for vertical interactive irregular-block items backed by PackageGameBean. It matches
 * the square proxy in drawable and tracking, except for the module prefix 竖图互动内容栏目. A click
 * resolves a click type from the bean's flags, then sends one event picked by host page name. Page
 * names not listed send nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * 说明：竖图互动异形方块
 */
abstract class AbsInteractionIrregularVerticalProxy<VB : ViewBinding> :
    BusinessCoverProxy<PackageGameBean, VB>() {
    override val placeholderResId: Int get() = R.drawable.default_view_holder_cover_square

    override val errorResId: Int get() = R.drawable.default_view_holder_cover_square

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        // Limit-free outranks VIP: with both flags true the result is the limit-free label.
        val clickType = when {
            data.isLimitFree -> "点击限免子包游戏"
            data.isVip -> "点击VIP子包"
            else -> "点击子包游戏"
        }
        when (pageName) {
            "首页-好看页" -> {
                // The watch-page event is the only one here without packageGameId.
                EventsReporter.watchPageClick(
                    position = data.position,
                    operation = clickType,
                    name = data.title
                )
            }
            "首页-推荐页" -> {
                // tabPageName carries the page description passed in, not the page name matched
                // above.
                EventsReporter.recommendPage(
                    operation = clickType,
                    packageGameId = data.packageInfoBean.packageId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "竖图互动内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    name = data.title,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    position = data.position,
                    operation = clickType,
                    name = data.title,
                    packageGameId = data.packageInfoBean.packageId
                )
            }
            "专题详情页" -> {
                // Operation is module, area name and click type joined by dashes. For area "B" and
                // a plain bean it reads "竖图互动内容栏目-B-点击子包游戏".
                EventsReporter.subjectPageClick(
                    operation = "竖图互动内容栏目-${data.areaConfig.areaName}-${clickType}",
                    packageGameId = data.packageInfoBean.packageId,
                    position = data.position
                )
            }
        }
    }
}
