/*
 * Marks an ad slot in the community feed with item type 2; index 3 gives the id "ADS_3", so ads at
 * different indices compare unequal.
 */
package com.ralbetec.jalnoren.color.data.item

class MainCommunityAdsItem(private val index: Int) : MainCommunityItem() {
    override val itemType = 2
    override val uniqueId: String get() = "ADS_$index"
}
