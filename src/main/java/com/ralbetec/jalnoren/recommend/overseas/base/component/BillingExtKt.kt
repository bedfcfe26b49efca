/*
 * Extension properties over Play Billing ProductDetails, for choosing a subscription offer and its
 * pricing phases. firstSubscriptionOffer orders offers by offerIndex, which is parsed from an
 * offer tag, and returns the first one only for SUBS products. The pricing-phase properties then
 * pick the first paid phase or the last phase of an offer.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import java.util.Collections

val ProductDetails.SubscriptionOfferDetails.firstPaidPricingPhase: ProductDetails.PricingPhase?
    /**
     * 获取第一个价格大于0的订阅定价阶段
     *
     * @return 该定价阶段，没有则返回null
     */
    get() {
        val pricingPhases = pricingPhases.pricingPhaseList
        // Phases priced at zero, such as free trials, are skipped. The result is null if every
        // phase is free.
        return pricingPhases.find { it.priceAmountMicros > 0 }
    }

val ProductDetails.SubscriptionOfferDetails.lastPricingPhase: ProductDetails.PricingPhase?
    /**
     * 获取最后一个订阅定价阶段
     *
     * @return 最后一个定价阶段，列表为空时返回null
     */
    get() {
        val pricingPhases = pricingPhases.pricingPhaseList
        return pricingPhases.lastOrNull()
    }

val ProductDetails.firstSubscriptionOffer: ProductDetails.SubscriptionOfferDetails?
    /**
     * 获取订阅产品的第一个要约
     * 按offerTags中的index升序排序后取第一个，仅订阅类型产品返回
     *
     * @return 第一个订阅要约详情，如果无可用要约或不是订阅产品则返回null
     */
    get() {
        if (subscriptionOfferDetails?.isNotEmpty() != true) {
            return null
        }

        // The offer list is sorted in place, and this happens before the product type is checked.
        // Offers without a parsable index sort last because they get Int.MAX_VALUE.
        Collections.sort(
            subscriptionOfferDetails
        ) { s1,
            s2 ->
            s1.offerIndex.compareTo(s2.offerIndex)
        }
        return if (BillingClient.ProductType.SUBS == productType) {
            subscriptionOfferDetails?.firstOrNull()
        } else {
            null
        }
    }

val ProductDetails.SubscriptionOfferDetails.offerIndex: Int
    /**
     * 获取订阅要约的索引
     *
     * @return 要约索引，如果未找到则返回Integer的最大值
     */
    get() {
        if (offerTags?.isNotEmpty() != true) {
            return Int.MAX_VALUE
        }

        try {
            // 查找包含"index:"的标签并提取索引值
            val indexTag = offerTags?.find { tag -> tag.contains("index") }
            // The first six characters of the first tag containing "index" are dropped. For
            // example, "index:2" gives 2, while "index2" leaves an empty string that fails parsing
            // and yields Int.MAX_VALUE.
            return indexTag?.substring(6)?.toInt() ?: Int.MAX_VALUE
        } catch (_: Exception) {
            // 忽略解析异常
            return Int.MAX_VALUE
        }
    }
