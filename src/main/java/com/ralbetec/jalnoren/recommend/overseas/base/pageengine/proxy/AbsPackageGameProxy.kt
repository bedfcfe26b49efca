/*
 * Base for package game items drawn through BusinessCoverProxy. It uses the same mini-program
 * cover drawable as both placeholder and error image. Subclasses supply only the view binding. On
 * a tracked click, the page name picks exactly one EventsReporter call, or none.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsPackageGameProxy<VB : ViewBinding> :
    BusinessCoverProxy<PackageGameBean, VB>(){
    override val errorResId: Int get() = R.drawable.default_view_holder_mini_program_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_mini_program_cover

    override fun onPageTracked(
        data: PackageGameBean,
        pageName: String,
        pageNameDesc: String
    ) {
        // The checks run in order, so an item that is both limit-free and VIP is labelled
        // limit-free. Of the branches below, only the subject detail branch uses this label.
        val positionName = if(data.isLimitFree){
            "点击限免子包游戏"
        }else if (data.isVip) {
            "点击VIP子包"
        }else{
            "点击子包游戏"
        }
        // The page name must match one of these literals exactly; any other page name reports
        // nothing.
        when(pageName){
            "首页-推荐页"->{
                val columnName = "子包游戏内容栏目-${data.areaConfig.areaName}"
                // Unlike the other branches, this one reports the age group from AgePageHelper and
                // the tab description rather than the area name.
                EventsReporter.recommendPage(
                    ageGroup = AgePageHelper.getAgeGroup(),
                    name = data.title,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页"->{
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "",
                    name = data.title
                )
            }
            "首页-好看页"->{
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "",
                    name = data.title
                )
            }
            "专题详情页"->{
                // The operation joins the area name and the position label, e.g. area "A" on a VIP
                // item gives "子包游戏内容栏目-A-点击VIP子包".
                EventsReporter.subjectPageClick(
                    operation = "子包游戏内容栏目-${data.areaConfig.areaName}-${positionName}"
                )
            }
        }
    }
}
