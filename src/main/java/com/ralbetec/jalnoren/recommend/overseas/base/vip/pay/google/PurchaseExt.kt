/*
 * Pairs a Billing library Purchase with the SKU id it belongs to.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import com.android.billingclient.api.Purchase

data class PurchaseExt(
    val skuID: String,
    val purchase: Purchase
)
