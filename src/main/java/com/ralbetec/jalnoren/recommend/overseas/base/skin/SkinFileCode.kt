/*
 * Source-retained annotation marking String parameters that hold skin image keys.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin

/**
 * 皮肤替换类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SkinFileCode {
    companion object
}
