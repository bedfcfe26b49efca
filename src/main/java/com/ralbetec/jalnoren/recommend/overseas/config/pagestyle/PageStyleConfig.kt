/*
 * Maps home page style settings from JSON keys onto nullable strings and exposes the three color
 * strings as ARGB ints. Each color getter parses again on every read and returns INVALID_COLOR
 * when Color.parseColor throws.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.pagestyle

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description 首页的样式配置
 */
@Keep
data class PageStyleConfig(
    /**
     * 首页顶部的背景颜色配置
     */
    @SerializedName("bgColor")
    val mainPageTopColorStr: String?,

    /**
     * 资源包类型的列表背景颜色
     */
    @SerializedName("bgColor2")
    val pageBgColorStr: String?,

    /**
     * 首页顶部的背景icon配置
     */
    @SerializedName("icon")
    val mainPageTopBg: String?,

    /**
     * 首页底部的通用背景
     */
    @SerializedName("bgPic")
    val pageBg: String?,

    /**
     * 顶部 导航栏 颜色
     */
    @SerializedName("navigationbarColor")
    val navigationbarColor: String?

) {

    val mainPageTopColor: Int
        get() = try {
            // For example "#FF0000" yields 0xFFFF0000, while a malformed value throws and falls
            // back to INVALID_COLOR.
            Color.parseColor(mainPageTopColorStr)
        } catch (e: Exception) {
            INVALID_COLOR
        }

    val pageBgColor: Int
        get() = try {
            Color.parseColor(pageBgColorStr)
        } catch (e: Exception) {
            INVALID_COLOR
        }

    val navigationbarColor_2: Int
        get() = try {
            Color.parseColor(navigationbarColor)
        } catch (e: Exception) {
            INVALID_COLOR
        }

    companion object {
        /**
         * -1 is also opaque white in ARGB, so a configured "#FFFFFF" reads the same as a parse
         * failure.
         */
        const val INVALID_COLOR = -1
    }
}
