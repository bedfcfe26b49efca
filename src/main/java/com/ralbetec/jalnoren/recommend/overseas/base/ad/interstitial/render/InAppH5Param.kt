/*
 * Serializable settings for an in-app web page: title, address, and landscape and title-bar flags,
 * passed under KEY.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.render

import java.io.Serializable

data class InAppH5Param(
    val title: String = "",
    val openUrl: String = "",
    val isLandscape: Boolean = true,
    val isShowTitle: Boolean = true
    ): Serializable {
    companion object {
        const val KEY = "InAppH5Param_Key"
    }
}
