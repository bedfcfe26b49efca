/*
 * Source-retained marker annotation with an empty companion object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config

/**
 * 模块数据返回code
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DataCode {
    companion object
}
