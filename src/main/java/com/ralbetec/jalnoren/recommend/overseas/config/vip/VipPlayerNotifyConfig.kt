/*
 * Gson-mapped settings for a VIP notice. isCloseWithVerify turns the nullable isValidate flag into
 * a boolean, parseImg picks the first image of the "$"-separated imgGroup1, and the companion
 * names known showindex values.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class VipPlayerNotifyConfig(
    @SerializedName("isValidate") val isValidate: Int?,
    @SerializedName("showindex") val showindex: Int?,
    @SerializedName("alertContentType") val alertContentType: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("content2") val content2: String?,
    @SerializedName("mp3File") val mp3File: String,
    @SerializedName("imgGroup1") val imgGroup1: String,
    @SerializedName("imgGroup2") val imgGroup2: String,
    @SerializedName("picUrl") val picUrl: String,
    @SerializedName("darkPicUrl") val darkPicUrl: String,
    @SerializedName("marketingTag") val marketingTag: String,
) {

    val isCloseWithVerify: Boolean
        get() {
            // True only when isValidate equals 1; null or any other value gives false.
            return isValidate?.let {
                it == 1
            } ?: false
        }

    /**
     * Returns the text before the first "$", or the whole string if there is none; for example,
     * "a.png$b.png" gives "a.png".
     */
    fun parseImg(): String? {
        // 只取SPLIT_TAG隔开的第一个
        return imgGroup1.split(SPLIT_TAG).firstOrNull()
    }

    companion object {
        private const val SPLIT_TAG = "$"

        /**
         * 视频播放位置
         */
        const val SHOW_INDEX_VIDEO_PLAY = 1

        /**
         * 应用内弹窗位置
         */
        const val SHOW_INDEX_APP = 3
    }
}
