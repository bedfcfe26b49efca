package com.ralbetec.jalnoren.recommend.overseas.base.skin

/**
 * 皮肤的image和颜色的bean
 */
data class SkinFileBean(
    val drawableFileMap: MutableMap<String, String>?,
    val skinColorBean: SkinColorBean?
)
