/*
 * Holds one entry of a user follow list as Gson reads it; the private setters leave only
 * reflection, that is deserialization, able to write the fields.
 */
package com.ralbetec.jalnoren.color.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe: 用户关注列表 item
 */
@Keep
class FollowUserBean {
    var headerID = 0
        private set
    var isAppRight = 0
        private set
    var isMutual = 0
        private set
    var isMyFollow = 0
        private set

    /**
     * Either the "userID" or the "followUserID" key fills this field, so both list payloads map to
     * one class.
     */
    @SerializedName(value = "userID", alternate = ["followUserID"])
    var userID = 0
        private set
    var lastPaintTime: Long = 0
        private set
    var nickName: String = ""
        private set
    var deviceID: String = ""
        private set
    var pendantID: String = ""
        private set
    var accountID: String = ""
        private set
}
