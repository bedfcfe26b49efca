package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * Description：需要判断会员、限免等的Bean
 */
abstract class MemberBusinessBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int = 0,
    markTagConfig: Int = 0,
    style: BusinessStyleBean = BusinessStyleBean(),
    pageColorStyle: PageColorStyleBean?=null,
    sourcePageName: String? = null,
    businessSubTitle: String?=null,
    val isLimitFree: Boolean = false,
    val isVip: Boolean = false
) : BusinessBean(
    areaConfig,
    title,
    cover,
    position,
    markTagConfig,
    style,
    pageColorStyle=pageColorStyle,
    sourcePageName = sourcePageName,
    subTitle = businessSubTitle
) {
}
