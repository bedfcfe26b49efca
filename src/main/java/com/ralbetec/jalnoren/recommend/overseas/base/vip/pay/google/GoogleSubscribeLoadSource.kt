/*
 * Annotation kept only in source, with no parameters and an empty companion.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

/**
 *@description：google订阅数据数据加载方式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GoogleSubscribeLoadSource {
    companion object
}
