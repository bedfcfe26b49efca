/*
 * An OnLoginCallback that ignores login success and logs out through the assigned UserCenterHelper
 * when a "Login" event arrives.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.helper

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback

/**
 * 登录刷新
 */
class LoginRefreshCallback : OnLoginCallback {

    /**
     * Must be assigned before any event arrives; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: UserCenterHelper

    override fun onLoginSuccess(userBean: UserBean?) {
    }

    override fun onEvent(type: String?, msg: String?, params: Any?) {
        when (type) {
            "Login" -> {
                helper.logoutWithCallback()
            }
        }
    }

}
