/*
 * Marks an ad slot in the main list, typed ADS_TYPE and identified by its index, so index 3 yields
 * uniqueId "ADS_3".
 */
package com.ralbetec.jalnoren.color.data.item

class MainAdsItem(val index: Int) : MainItem(MainItem.ADS_TYPE) {
    override val uniqueId: String
        get() = "ADS_" + index
}
