/*
 * Binds a link item in the IP recommend module by loading its cover through Glide while the
 * activity is alive. On tap, it adds a search-tab click event after the base class's page
 * tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

class IPRecommendLinkBeanProxy : AbsIPRecommendProxy<LinkBean>() {
    override fun bind(data: LinkBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onPageTracked(
        data: LinkBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Unlike the other proxies, this sends the event for every page name. It includes only the
        // link title.
        EventsReporter.searchTabPageClick(
            operation = "搜索IP模块页-点击链接",
            name = data.title
        )
    }

    override fun onRecycled() {
        // Clears the Glide request so that the reused holder drops this link's cover.
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
