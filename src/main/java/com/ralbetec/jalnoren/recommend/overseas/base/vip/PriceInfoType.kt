/*
 * Declares a source-retained annotation, dropped at compile time, with an empty companion.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip

/**
 * 价格类型注解
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PriceInfoType {
    companion object
}
