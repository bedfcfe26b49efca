/*
 * Source-retained marker annotation with an empty companion object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config

/**
 * 哪种类型，在tab用
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TabShowTypeCode {
    companion object
}
