/*
 * Account state read from the host (VIP, login, real-name verification), plus a logout action.
 */
package com.ralbetec.android.business2.liteapp.base.callback.graft

interface IGraftAccountService {


    /**
     * 返回是否vip
     * */
    fun isVip(): Boolean

    /**
     * 返回是否登录
     * */
    fun isLogin(): Boolean

    /**
     * 返回是否实名
     */
    fun isRealNameVerified(): Boolean

    /**
     * 用于登出当前用户
     * */
    fun logout()
}
