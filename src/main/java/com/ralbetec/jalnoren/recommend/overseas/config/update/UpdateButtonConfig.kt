/*
 * Describes one update-dialog button parsed from JSON: an action code, two free arguments, a
 * title, a sort position and an integer show flag. UpdateConfig matches actionCode against the
 * companion constants and reads isShowOn when it decides whether an update is forced.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.update

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateButtonConfig(
    @SerializedName("actionCode")
    val actionCode:String?,
    @SerializedName("actionDes")
    val actionDes:String?,
    @SerializedName("arg1")
    val arg1: String?,
    @SerializedName("arg2")
    val arg2: String?,
    @SerializedName("buttonTitle")
    val buttonTitle:String?,
    @SerializedName("isShow")
    val isShow: Int,
    @SerializedName("sortIndex")
    val sortIndex: Int,
) {
    /**
     * Values expected in actionCode. The comparison in UpdateConfig is an exact string match, so
     * case matters.
     */
    companion object {
        /**
         * 关闭 更新面板
         */
        const val BUTTON_TYPE_CLOSE_DIALOG = "CloseDialog"
        /**
         * 强制更新
         */
        const val BUTTON_TYPE_MANDATORY_UPDATE = "MandatoryUpdate"
        /**
         * 不再提醒
         */
        const val BUTTON_TYPE_NO_REMIND = "NoRemind"
        /**
         * 软更新
         */
        const val BUTTON_TYPE_SOFT_UPDATE = "SoftUpdate"
    }

    /**
     * 是否开启按钮展示
     */
    val isShowOn: Boolean
        get() = isShow == 1
}
