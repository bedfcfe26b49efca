/*
 * Provides a single shared wrapper around the "Account" service from UserCenter. syncLoginState
 * refreshes a logged-in session and handles server events. A "Login" event logs the user out and
 * shows a toast. A "RedirectDomain" event stores a changed domain for the user and starts one more
 * refresh. Every logout goes through the service and then clears the local user info and posts
 * LoginEvent(false) on EventBus, whether the service reports success or an event. The login state
 * is also reported to SharjahAssistHelper.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.helper

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.business2.usercenter.base.interfaces.IAccount
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 用户中心基础能力集合
 */
class UserCenterHelper private constructor() {

    companion object {
        /**
         * Created eagerly with the private constructor, so this is the only instance.
         */
        val instance: UserCenterHelper = UserCenterHelper()
    }

    /**
     * 账号服务
     */
    private val accountService by lazy {
        // Looked up on first use; a service that is not an IAccount makes the cast throw.
        UserCenter.getInstance()
            .getService("Account") as IAccount
    }

    /**
     * 登出
     */
    private fun logout() {
        // Clears the stored user before broadcasting, so subscribers that handle the event see a
        // logged-out service.
        accountService.setUserInfo(null)
        EventBus.getDefault().post(LoginEvent(false))
    }

    /**
     * 处理登录消息
     */
    private fun handleLoginMessage(msg: String?) {
        // 登出
        logoutWithCallback()
        // A null or empty server message falls back to the default login-expired string.
        if (msg.isNullOrEmpty()) {
            // 默认文图
            ToastTips.showToast(R.string.account_login_expired)
        } else {
            ToastTips.showTextToast(msg)
        }
    }

    /**
     * 处理服务器地址重定向
     */
    private fun handleRedirectDomain(what: Any?) {
        // The argument must be a JSON string; a non-String value or bad JSON throws here and is
        // caught, so the domain is left unchanged.
        try {
            // 读取服务器地址
            val domain = JSONObject(what as String).optString("domain")
            // 判断domain是否发生变化
            if (domain != DynamicHostDepository.get().getDomain()) {
                // 更新到本地
                DynamicHostDepository.get().setDomain(domain)
                // The per-user domain is saved by email only while user info exists.
                getUserBean()?.apply {
                    DynamicHostDepository.get().saveUserDomain(email, domain)
                }
                // 登录已变化刷新
                registerLoginRefresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 如果已经登录主动刷新登录
     */
    fun syncLoginState() {
        if (isLoggedIn()) {
            // "Error" events are deliberately ignored; only "Login" and "RedirectDomain" act.
            accountService.refreshLogin(object : OnLoginCallback {
                override fun onLoginSuccess(userBean: UserBean?) {
                }

                override fun onEvent(type: String?, msg: String?, params: Any?) {
                    when (type) {
                        "Login" -> {
                            handleLoginMessage(msg)
                        }

                        "RedirectDomain" -> {
                            handleRedirectDomain(params)
                        }

                        "Error" -> {
                        }
                    }
                }
            })
            // 登录通知统计归因数据
            getUserBean()?.apply {
                // Sends the stored user's account and VIP fields; if a logged-in user has no user
                // info, nothing is sent.
                SharjahAssistHelper.loginAction(
                    accountID,
                    loginSignature,
                    vipType,
                    vipStartTime,
                    vipEndTime
                )
            }
        } else {
            // The logged-out state is reported with zero and empty values.
            SharjahAssistHelper.loginAction(0L, "", 0, 0L, 0L)
        }

    }

    /**
     * 登录刷新
     */
    private fun registerLoginRefresh() {
        // Only "Login" is handled here, so a further RedirectDomain during this refresh does not
        // start another refresh.
        accountService.refreshLogin(object : OnLoginCallback {
            override fun onLoginSuccess(userBean: UserBean?) {
            }

            override fun onEvent(type: String?, msg: String?, params: Any?) {
                when (type) {
                    "Login" -> {
                        handleLoginMessage(msg)
                    }

                }
            }
        })
    }

    /**
     * 获取登录的账号的信息
     *
     * @return userBean 登录的账户信息
     */
    fun getUserBean(): UserBean? {
        return accountService.getUserInfo()
    }

    /**
     * 判断用户是否已经登录
     */
    fun isLoggedIn(): Boolean {
        return accountService.isLogin()
    }

    /**
     * 登出
     */
    fun logoutWithCallback(commonCallback: OnCommonCallback? = null) {
        // Local logout runs on both the success and the event path, before the caller's callback,
        // so local state is cleared whatever the service reports.
        accountService.logout(object : OnCommonCallback {
            override fun onSuccess() {
                logout()
                commonCallback?.onSuccess()
            }

            override fun onEvent(
                type: String?,
                msg: String?,
                params: Any?
            ) {
                logout()
                commonCallback?.onEvent(type, msg, params)
            }
        })
    }
}
