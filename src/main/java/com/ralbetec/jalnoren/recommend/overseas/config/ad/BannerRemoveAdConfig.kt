/*
 * Mutable holder for a banner's icon URL and route URL, both nullable.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.ad

import androidx.annotation.Keep

@Keep
class BannerRemoveAdConfig {
    /**
     * 图标url
     */
    var guidIcon: String? = null

    /**
     * 跳转url
     */
    var routeUrl: String? = null
}
