/*
 * Holds a price entry read from JSON; when a key is missing, priceType stays at -1.
 */
package com.ralbetec.jalnoren.color.api.bean

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.constant.PriceType

/**
 * 价格信息明细
 */
@Keep
class PriceInfo {

    var priceID = 0

    /**
     * 默认-1
     */
    @PriceType.Type
    var priceType: Int = -1
    /**折扣*/
    var discount = 0f

    /**价格*/
    var price = 0f

    var isAd = 0
}
