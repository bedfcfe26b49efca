package com.jalnoren.color.download.bundle.bean

import androidx.annotation.Keep

/**
 * One entry of the asset bundle/theme.json (keyed there by bundleKey): the theme the Play asset
 * pack holds, the zip file inside the installed pack with its md5 and version, and whether the
 * pack is delivered fast-follow.
 */
@Keep
data class BundleConfigDataBean(
    val themeId: String = "",
    val filename: String = "",
    val fileMd5: String = "",
    val version: Int = 0,
    val isFastFollow: Boolean = false
)
