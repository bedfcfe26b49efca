/*
 * Shows a video album card in the IP recommendation area of search. bind loads the card image
 * through Glide, onPageTracked reports an album click, and onRecycled clears the image so a
 * recycled holder keeps no stale load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 *desc 视频专辑
 */
class IPRecommendVideoAlbumProxy
    : AbsIPRecommendProxy<VideoAlbumBean>() {

    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        if(ActivityUtils.isActivityAlive(context)){
            // The image loads only when the activity is alive; otherwise the cover is left
            // unchanged.
            Glide.with(context).load(data.cardImgUrl).apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // One fixed label is used for every album, with no VIP split, unlike the sub-package and
        // single-video proxies.
        EventsReporter.searchTabPageClick(
            operation = "搜索IP模块页-点击专辑"
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
