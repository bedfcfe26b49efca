/*
 * Shows a route card in the IP recommendation area of search. bind loads the cover, onPageTracked
 * reports a click with one fixed label, and onRecycled clears the image. It follows the same
 * pattern as the other IP recommendation proxies.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean

/**
 *desc 路由
 */
class IPRecommendRouteBeanProxy
    : AbsIPRecommendProxy<RouteBean>() {

    override fun bind(data: RouteBean, position: Int) {
        super.bind(data, position)
        if(ActivityUtils.isActivityAlive(context)){
            // Unlike its sibling proxies, this one takes the image from cover rather than
            // cardImgUrl. The activity-alive check keeps Glide from loading into a dead screen.
            Glide.with(context).load(data.cover).apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onPageTracked(data: RouteBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The label is fixed, so every route click is reported the same way whatever the item
        // holds.
        EventsReporter.searchTabPageClick(
            operation = "搜索IP模块页-点击路由"
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
