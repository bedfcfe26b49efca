/*
 * Adds no behaviour of its own. It passes the page name and the optional nested exposure listener
 * straight to NestViewPagerAdapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestViewPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

class BannerAdapter(
    pageName: String,
    nestedExposure: OnNestedExposure?
) : NestViewPagerAdapter(pageName, nestedExposure)
