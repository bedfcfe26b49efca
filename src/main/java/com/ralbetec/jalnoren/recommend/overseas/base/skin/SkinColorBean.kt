package com.ralbetec.jalnoren.recommend.overseas.base.skin

import androidx.annotation.Keep

/**
 * 替换成本套皮肤使用的主要颜色值
 */
@Keep
data class SkinColorBean(
    val primaryColor: String?,//主色调
    val videoMoreBtnColor: String?//视频更多按钮颜色
)
