package com.jalnoren.service.coloring.api.pay.bean

/**
 * Description 谷歌服务器查询的数据
 */
data class GooglePurchaseState(
    val productId: String,
    val productName: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val autoRenewing: Boolean,
    /** 票据 **/
    val purchaseToken: String,
    /** 是否已经购买 **/
    val isPurchase: Boolean,
)
