package com.ralbetec.jalnoren.recommend.overseas.config.other

import androidx.annotation.Keep

/**
 * 首页数字配置（海外版）
 * */
@Keep
data class IndexLogoConfig(

    //跳转地址
    val url: String? = null,

    ///非会员跳转图标
    val img: String? = null,

    //会员跳转图标
    val vipLifeImg: String? = null,

    //未订阅人生动图
    val noVipLifedDynImg: String? = null,

    //未订阅人生静图
    val noVipLifedStaticImg: String? = null,

    //未订阅折扣动图
    val noVipDisCountDynImg: String? = null,

    //未订阅折扣静图
    val noVipDisCountStaticImg: String? = null


)
