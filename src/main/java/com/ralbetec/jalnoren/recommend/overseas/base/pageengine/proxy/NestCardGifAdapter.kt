package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestViewPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

/**
 * @desc    : 通用卡片滚动适配器
 */
class NestCardGifAdapter(pageName: String, nestedExposure: OnNestedExposure?) : NestViewPagerAdapter(pageName, nestedExposure)
