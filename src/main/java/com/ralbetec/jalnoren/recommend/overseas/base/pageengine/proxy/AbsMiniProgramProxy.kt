package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

/**
 * 小程序  [MiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsMiniProgramProxy<VB : ViewBinding> :
    BusinessCoverProxy<MiniProgramBean, VB>() {

    override fun onPageTracked(data: MiniProgramBean, pageName: String, pageNameDesc: String) {
        // Paid items are reported as limited-free clicks. This label feeds every branch below.
        val itemName = if (data.isPaid()) "点击限免小程序" else "点击小程序"
        // Page names must match these literals exactly, and any other page reports nothing. The
        // parent bindPageData is not called here.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.reportHomeRecommendClick(
                itemName = itemName,
                productId = data.getProgramId(),
                ageFlag = AgePageHelper.getAgeFlag(),
                columnName = "小程序内容栏目-${data.column.name}",
                columnIndex = data.position,
                columnContentName = data.key
            )
            "首页-好看页" -> EventsReporter.reportHomeWatchClick(
                columnName = data.column.name,
                columnIndex = data.position,
                itemName = itemName,
                key = data.key,
            )
            "首页-好学页" -> EventsReporter.reportHomeLearnClick(
                columnName = data.column.name,
                columnIndex = data.position,
                itemName = itemName,
                key = data.key,
                nameNew = data.key,
                productId = data.getProgramId(),
            )
            "搜索页-推荐页" -> EventsReporter.reportSearchClick("点击推荐小程序")
            "专题详情页" -> {
                // A null direction is sent as an empty string, so the key field is never null.
                EventsReporter.reportTopicDetailClick(
                    columnName = "小程序内容栏目-${data.column.name}-${itemName}",
                    productId = data.getProgramId(),
                    index = data.position,
                    keyData = data.direction ?: "",
                )
            }
        }
    }

    override fun getErrorRes(): Int {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override fun getPlaceholderRes(): Int {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
