/*
 * Declares the irregular banner adapter as a plain subclass of NestViewPagerAdapter, passing the
 * page name and the optional nested-exposure callback straight through.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestViewPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

class BannerIrregularAdapter(pageName: String, nestedExposure: OnNestedExposure?)
    : NestViewPagerAdapter(pageName, nestedExposure)
