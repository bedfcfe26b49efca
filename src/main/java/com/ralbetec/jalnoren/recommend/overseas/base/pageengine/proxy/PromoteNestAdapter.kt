package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestViewPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

/**
 * 配置推广-嵌套模块 适配器
 */
class PromoteNestAdapter(
    pageName: String,
    nestedExposure: OnNestedExposure?
) :
    NestViewPagerAdapter(pageName, nestedExposure)
