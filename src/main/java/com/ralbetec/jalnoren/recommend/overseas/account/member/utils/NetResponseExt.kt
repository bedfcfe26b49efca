/*
 * Helpers for account responses: one resets every UserBean field to zero, empty or null and
 * returns the same instance. The other turns an ErrorEntity into a code and message pair for a
 * callback, folding network-like failures into one generic pair.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.utils

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * 清空UserBean所有值
 * @receiver UserBean
 * @return UserBean
 */
fun UserBean.clearUserBean(): UserBean {
    setAccountID(0L)
    setAccountIDCode("")
    setAccount("")
    setPhone("")
    setEmail("")
    setLoginCode("")
    setAccountIDSignature("")
    setLoginSignature("")
    setLoginStamp(0L)
    setNickName("")
    setUserName("")
    setSex(0)
    setIsPassword(0)
    setIsPayPassword(0)
    setCoverUrl("")
    setAvatarUrl("")
    setSign("")
    setBirthday(0L)
    setCountryID(0L)
    setProvinceID(0L)
    setDistrictID(0L)
    setLocation("")
    userCode = ""
    unionID = ""
    setVipType(0)
    setVipExpiry(0)
    setVipStartTime(0L)
    setVipEndTime(0L)
    setVipRightsID("")
    setSyncSignature("")
    setVipSignature("")
    setVipTypeList(null)
    setNickNameStatus(0)
    setAvatarStatus(0)
    setCoverStatus(0)
    // Returning the receiver lets callers use UserBean().clearUserBean() as a blank fallback
    // value.
    return this
}

/**
 * A null error, an empty message, or the codes "1000", "1001" and "1002" all become ("1001",
 * "network_err"). Any other code is passed through with its message.
 */
fun ErrorEntity?.handleErrorEntity(block: (String, String) -> Unit) {
    // Every path calls block exactly once, synchronously, before this function returns.
    if (this == null) {
        block("1001", "network_err")
        return
    }
    val errCode = this.code
    // Both conditions must hold for pass-through: code "Password_Failure" with message "wrong"
    // gives ("Password_Failure", "wrong"), but the same code with an empty message gives ("1001",
    // "network_err").
    if (!message.isNullOrEmpty() && errCode != "1001" && errCode != "1000" && errCode != "1002") {
        when (errCode) {
            "Password_Failure", //密码错误
            "CaptchaLogin", //登录次次数过多，引导到验证码登录
            "ApplyDelete", //已申请注销
            "Email_Not_Registered", //账号不存在
            -> block(code, message)

            else -> block(code, message)

        }
    } else {
        block("1001", "network_err")
    }
}
