/*
 * Describes the home page bottom-right floating activity: user type, icon, embedded web target and
 * close flag, mapped from same-named JSON keys.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.promote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IndexRightBottomActivityConfig(
    @SerializedName("userType") val userType: String,   //用户类型
    @SerializedName("activeName") val activeName: String, //活动描述
    @SerializedName("iconUrl") val iconUrl: String, // 悬浮icon图标url
    @SerializedName("targetUrl") val targetUrl: String, // 内嵌webviewurl
    @SerializedName("isShowClose") val isShowClose: Int// 内嵌webview是否需要关闭 0：不关闭 1：关闭
) {
    /**
     * Declared outside the constructor, so it is left out of the data class's equals, hashCode,
     * copy and toString.
     */
    var configId: String? = null
}
