/*
 * Holds one update offer with its buttons and target version code. isValid compares the target
 * with the app version from AppUtils, and isForeUpdate calls that only once a shown
 * MandatoryUpdate button is found.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.update

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.util.AppUtils

@Keep
data class UpdateConfig(
    @SerializedName("buttonList")
    val buttonList: List<UpdateButtonConfig>?,
    @SerializedName("lastVersion")
    val lastVersion: String?,
    @SerializedName("targetUpdateVersion")
    val targetUpdateVersion: Int,
    @SerializedName("updateContent")
    val updateContent: String?,
    @SerializedName("updateTitle")
    val updateTitle: String?,
) {

    /**
     * 强制更新
     */
    fun isForeUpdate(): Boolean {
        buttonList?.apply {
            if (isNotEmpty()) {
                forEach {
                    // The first shown mandatory button decides. This return leaves isForeUpdate
                    // itself, because apply and forEach are inline.
                    if (UpdateButtonConfig.BUTTON_TYPE_MANDATORY_UPDATE == it.actionCode && it.isShowOn) {
                        return isValid()
                    }
                }
            }
        }
        // A null or empty list, or one without a shown mandatory button, means no forced update.
        return false
    }

    /**
     * 当前是否有效
     */
    fun isValid(): Boolean {
        // The comparison is strictly greater: a target of 120 against 118 is valid, but an equal
        // version is not.
        return targetUpdateVersion > AppUtils.getAppVersionCode()
    }
}
