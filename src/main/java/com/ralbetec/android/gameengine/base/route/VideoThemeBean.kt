/*
 * Holds the colours and image paths that theme a video list screen. Every field is a nullable
 * string and starts null until it is set.
 */
package com.ralbetec.android.gameengine.base.route

import androidx.annotation.Keep

/**
 * 描述：主题数据结构
 */
@Keep
class VideoThemeBean {
    var bgPath: String? = null
    var videoItemBg: String? = null
    var videoItemTextColor: String? = null
    var videoItemSelectedBg: String? = null
    var videoItemSelectedTextColor: String? = null
    var videoTitleTextColor: String? = null
    var vipLockPath: String? = null
}
