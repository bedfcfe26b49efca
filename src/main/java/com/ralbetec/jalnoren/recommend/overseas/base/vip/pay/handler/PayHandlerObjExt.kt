/*
 * Optional Message.obj payload for the pay handlers. It carries loading cancelability, the billing
 * result code, the server error, the purchase type and the SKU.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler

import com.ralbetec.jalnoren.network.bean.ErrorEntity

data class PayHandlerObjExt(
    val loadingCanCanceled: Boolean? = false,
    val resultCode: Int? = 0,
    val errorEntity: ErrorEntity? = null,
    val isSubscribeType: Boolean? = false,
    val skuID: String? = "",
)
