/*
 * Holds a user's profile fields, each starting at zero or empty, and renders every one of them in
 * toString.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * 用户信息响应
 */
@Keep
class UserInfoResp {

    val userID: Int = 0

    // 头像ID
    val headerID: Int = 0

    // 用户昵称
    val nickName: String = ""

    val deviceID: String = ""

    // 挂件ID
    val pendantID: String = ""

    val isAppRight: Int = 0

    val accountID: String = ""

    val appRights:List<String> = emptyList()

    /**
     * Prints every field, with appRights placed before accountID, which is not the order they are
     * declared in.
     */
    override fun toString(): String {
        return "UserInfoResp(userID=$userID, headerID=$headerID, nickName='$nickName', deviceID='$deviceID', pendantID='$pendantID', isAppRight=$isAppRight, appRights=$appRights, accountID='$accountID')"
    }


}
