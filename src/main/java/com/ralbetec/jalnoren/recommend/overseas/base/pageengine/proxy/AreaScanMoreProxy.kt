/*
 * Binds the expand/collapse row at the bottom of a section and forwards its taps to the adapter's
 * callback. The arrow icon and the analytics label both follow isShowMore, so one bound item shows
 * and reports the same state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderModuleScanMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * Description: 版块底部 查看更多 代理类
 */
class AreaScanMoreProxy : BusinessProxy<AreaScanMoreBean, ViewHolderModuleScanMoreBinding>() {
    override fun bind(data: AreaScanMoreBean, position: Int) {
        super.bind(data, position)
        // Down arrow when isShowMore is true, meaning more can be expanded; up arrow otherwise.
        vBinding.ivLabel.setImageResource(if (data.isShowMore) R.drawable.ic_narrow_down_bold else R.drawable.ic_narrow_up_bold)
    }

    /**
     * The base click handling runs first. Then the bound item and position go to onAreaScanMore.
     * Nothing is forwarded when data is null, the adapter is not a BusinessAdapter, or it has no
     * callback.
     */
    override fun onClick() {
        super.onClick()
        this.data?.let {
            val callback = (this.adapter as? BusinessAdapter)?.callback
            callback?.onAreaScanMore(it, position)
        }
    }

    override fun onPageTracked(data: AreaScanMoreBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The label reads the same flag as the arrow: true reports expand and false reports
        // collapse. Only the subject detail and recommend pages send this event.
        val action = if (data.isShowMore) "点击展开更多" else "点击收起"
        when (pageName) {
            "专题详情页" -> {
                //专题详情页

                EventsReporter.subjectPageClick(
                    operation = action
                )
            }
            "首页-推荐页" -> {
                //推荐页

                EventsReporter.recommendPage(
                    operation = action,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = getModuleTitle(data.areaConfig.moduleCode) + "-" + data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
