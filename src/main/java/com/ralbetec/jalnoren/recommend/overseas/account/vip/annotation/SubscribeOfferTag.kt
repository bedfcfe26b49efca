/*
 * Source-only annotation for subscription offer types, which reflection cannot see at runtime.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.annotation

/**
 * 订阅的 Offer 类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SubscribeOfferTag {
    companion object
}
