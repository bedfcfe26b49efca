/*
 * Shows a single-video card in the IP recommendation area of search. bind loads the card image,
 * onPageTracked reports a click labelled by VIP status, and onRecycled clears the image load for
 * the reused view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 *desc 视频单片
 */
class IPRecommendVideoSingleProxy
    : AbsIPRecommendProxy<VideoSingleBean>() {

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).load(data.cardImgUrl).apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The label is built in two parts. For example, isVip true gives "搜索IP模块页-点击VIP视频", and
        // false gives "搜索IP模块页-点击视频".
        val clickName = if (data.isVip) "点击VIP视频" else "点击视频"
        EventsReporter.searchTabPageClick(
            operation = "搜索IP模块页-" + clickName
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
