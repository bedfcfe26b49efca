/*
 * Shows a sub-package game card in the IP recommendation area of search and reports clicks on it.
 * bind loads the card image, onPageTracked sends a click event whose label depends on the VIP
 * flag, and onRecycled cancels the image load. Each override calls the superclass first.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean

/**
 *desc 子包游戏
 */
class IPRecommendPackageGameProxy
    : AbsIPRecommendProxy<PackageGameBean>() {

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        if(ActivityUtils.isActivityAlive(context)){
            // The image loads only while the host activity is alive, so Glide never starts a
            // request for a finished screen. It uses the shared requestOptions from the base
            // proxy.
            Glide.with(context).load(data.cardImgUrl).apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP items get their own label, so analytics can count VIP sub-package clicks apart from
        // ordinary ones.
        val clickName = if (data.isVip) "搜索IP模块页-点击VIP子包" else "搜索IP模块页-点击子包游戏"
        EventsReporter.searchTabPageClick(
            operation = clickName
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if(ActivityUtils.isActivityAlive(context)){
            // Clearing the cover on recycle cancels any load still pending, so a late result
            // cannot land on a reused view.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
