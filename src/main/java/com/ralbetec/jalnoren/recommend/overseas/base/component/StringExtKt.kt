/*
 * String helpers that tolerate null: a "1" flag check and color parsers that differ in what empty
 * or unparsable input returns. A final helper replaces a color's alpha byte.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.graphics.Color
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R

fun String?.isOne(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    return this == "1"
}

/** 将字符串解析为颜色值，为空或失败时返回0 */
fun String.parseColorOrZero(): Int {
    return try {
        if (isEmpty()) 0 else Color.parseColor(this)
    } catch (_: Exception) {
        0
    }
}

/** 将字符串解析为颜色值，为空时返回 default 对应的颜色，失败时返回 R.color.common_gray_33 对应的颜色 */
fun String?.parseColorOrDefault(default: Int = R.color.common_gray_33): Int {
    return try {
        if (isNullOrEmpty()) ColorUtils.getColor(default)
        else Color.parseColor(this)
    } catch (_: Exception) {
        // A parse failure falls back to common_gray_33 even when a different default was passed.
        ColorUtils.getColor(R.color.common_gray_33)
    }
}

/** 安全解析颜色字符串，失败返回0 */
fun String?.parseColorQuietly(): Int =
    try {
        if (isNullOrEmpty()) 0 else Color.parseColor(this)
    } catch (_: Exception) {
        0
    }

fun String.parseColorOrDefaultBg(): Int{
    return try {
        if (isEmpty()) ColorUtils.getColor(R.color.common_scene_proxy_bg) else Color.parseColor(this)
    } catch (_: Exception) {
        ColorUtils.getColor(R.color.common_scene_proxy_bg)
    }
}
/**
 * Keeps the RGB bits and sets alpha from the argument; for example, 0xFF112233 with alpha 0x80
 * gives 0x80112233. Alpha values above 255 lose their high bits.
 */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or (alpha shl 24)
