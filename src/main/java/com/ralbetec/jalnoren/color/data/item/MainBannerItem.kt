/*
 * Carries the main list's banner data: a loop time and the list of banner configs.
 */
package com.ralbetec.jalnoren.color.data.item

import com.jalnoren.color.app.inithelper.config.DiyIndexBannerConfigBean

class MainBannerItem(val loopTime: Long, val bannerList: List<DiyIndexBannerConfigBean.BannerConfig>) : MainItem(MainItem.BANNER_TYPE) {
    /**
     * This id is a constant, so every banner item shares one identity while equals still tells
     * instances apart by content.
     */
    override val uniqueId: String
        get() = "banner"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainBannerItem) return false
        // MainItem's equality must hold before loopTime and the list are compared; bannerList uses
        // List equality, which checks elements in order.
        if (!super.equals(other)) return false

        if (loopTime != other.loopTime) return false
        if (bannerList != other.bannerList) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from MainItem's hash so that hashing covers the same parts as equals.
        var result = super.hashCode()
        result = 31 * result + loopTime.hashCode()
        result = 31 * result + bannerList.hashCode()
        return result
    }
}
