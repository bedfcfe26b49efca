/*
 * Keeps one shared entry point to the account and VIP services looked up from UserCenter, and
 * turns their state into login checks, logout, and VIP flags and labels for the UI. Login flows
 * run through the account service's callbacks; on success they post a LoginRefreshEvent on the
 * default EventBus, and on expiry they go through refreshUserInfo, which clears the local user. A
 * redirect error can switch the dynamic host's suffix and then retry a silent login. All VIP
 * properties read the current userBean's group list on each access, where a group with vipExpiry 0
 * counts as active.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.account.helper

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.business2.usercenter.base.interfaces.IAccount
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.dynamichost.IDynamicHost
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LoginRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.GoogleSubscribeStatusHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class UserCenterHelper private constructor() {

    companion object {
        /**
         * Created eagerly with the companion, so every getInstance call returns this same object.
         */
        private val instance = UserCenterHelper()

        fun getInstance(): UserCenterHelper = instance

        /**
         * Looks the service up by name on every read and yields null if it is missing or not an
         * IAccount.
         */
        private val accountService: IAccount?
            get() = UserCenter.getInstance().getService("Account") as? IAccount

        private val vipService: IVip?
            get() = UserCenter.getInstance().getService("Vip") as? IVip
    }

    /**
     * Kotlin's lazy keeps the first result, null included, so if the service is not registered on
     * first use, account stays null for the life of this object.
     */
    private val accountLazy = lazy { accountService }
    private val vipLazy = lazy { vipService }

    private val account: IAccount? get() = accountLazy.value

    /**
     * Set from outside through setDynamicHost; while it is null, onRedirectDomain has no host to
     * compare with and changes nothing.
     */
    private var dynamicHost: IDynamicHost? = null

    val userBean: UserBean?
        get() = account?.userInfo

    val isLoggedIn: Boolean
        get() = account?.isLogin == true

    fun setDynamicHost(dynamicHostInterface: IDynamicHost) {
        this.dynamicHost = dynamicHostInterface
    }

    fun getDynamicHost(): IDynamicHost? = dynamicHost

    /**
     * Only an error of type "Login" clears the local user; other error types are ignored here.
     */
    fun startLoginCheck() {
        account?.login(object : OnLoginCallback {
            override fun onError(type: String?, message: String?, data: Any?) {
                if (type == "Login") {
                    refreshUserInfo()
                }
            }

            override fun onLoginSuccess(bean: UserBean?) {
                EventBus.getDefault().post(LoginRefreshEvent())
            }
        })
    }

    fun reportLoginState() {
        // When logged in, the current user fields are sent to SharjahAssistHelper right away,
        // without waiting for the silent login below to finish. When logged out, zeros and an
        // empty signature are sent instead.
        if (isLoggedIn) {
            account?.let {
                // Each error type is reported with its own reason. "Login" also clears the user
                // and shows the expiry toast, and "RedirectDomain" passes the payload on to
                // onRedirectDomain.
                it.loginSilently(object : OnLoginCallback {
                    override fun onError(type: String?, message: String?, data: Any?) {
                        when (type) {
                            "Login" -> {
                                EventsReporter.accountLogin(
                                    "自动登录检测-登录失败",
                                    errorInfo = "登录已失效,退出登录"
                                )
                                notifyLoginExpired(message)
                            }

                            "RedirectDomain" -> {
                                EventsReporter.accountLogin(
                                    "自动登录检测-登录失败",
                                    errorInfo = "要求重定向登录"
                                )
                                onRedirectDomain(data)
                            }

                            "Error" -> {
                                EventsReporter.accountLogin(
                                    "自动登录检测-登录失败",
                                    errorInfo = "服务器错误"
                                )
                            }

                            else -> {

                                EventsReporter.accountLogin(
                                    "自动登录检测-登录失败",
                                    errorInfo = "其他原因:${type},${message}"
                                )

                            }
                        }
                    }

                    override fun onLoginSuccess(bean: UserBean?) {
                        EventsReporter.accountLogin(
                            "自动登录检测-登录成功",
                        )
                        EventBus.getDefault().post(LoginRefreshEvent())
                    }
                })
            }
            userBean?.let {
                SharjahAssistHelper.loginAction(
                    it.accountID,
                    it.loginSignature,
                    it.vipType,
                    it.vipStartTime,
                    it.vipEndTime
                )
            }
        } else {
            SharjahAssistHelper.loginAction(0, "", 0, 0, 0)
        }
    }

    /**
     * Expects data to be a JSON string. A non-String value fails the cast and bad JSON fails
     * parsing, and both are caught below, so nothing changes. optString gives an empty string when
     * "domain" is absent.
     */
    private fun onRedirectDomain(data: Any?) {
        try {
            val json = JSONObject(data as String)
            val domain = json.optString("domain")
            // Only acts when the domain differs from the current host. Otherwise the same silent
            // login would be retried for nothing.
            if (domain != dynamicHost?.getHost()) {
                dynamicHost?.setSuffix(domain)
                // 记录新的邮箱
                userBean?.let { dynamicHost?.setEmailWithSuffix(it.getEmail(), domain) }
                // Retries the silent login after the suffix and email are updated, so the call
                // order here matters.
                registerLoginListener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyLoginExpired(message: String?) {
        refreshUserInfo()
        ToastTips.showLongRes(R.string.account_login_expired)
    }

    /**
     * Only a "Login" error is handled on this second attempt. Any other error type, including
     * another redirect, is dropped, so redirects cannot loop.
     */
    private fun registerLoginListener() {
        account?.loginSilently(object : OnLoginCallback {
            override fun onError(type: String?, message: String?, data: Any?) {
                when (type) {
                    "Login" ->{
                        EventsReporter.accountLogin(
                            "自动登录检测-登录失败",
                            errorInfo = "重定向后登录已失效"
                        )
                        notifyLoginExpired(message)
                    }
                }
            }

            override fun onLoginSuccess(bean: UserBean?) {
                EventsReporter.accountLogin(
                    "自动登录检测-登录成功",
                )
                EventBus.getDefault().post(LoginRefreshEvent())
            }
        })
    }

    /**
     * Clears the cached user first, then posts two logged-out events, one plain and one combined
     * state event with null user and VIP parts.
     */
    private fun logout() {
        account?.setUserInfo(null)
        EventBus.getDefault().post(LoginEvent(false))
        EventBus.getDefault().post(LoginOrUserOrVipStateEvent(LoginEvent(false), null, null))
    }

    /**
     * Despite the name, this asks the account service to log out. On both success and error it
     * clears local state through logout before forwarding the result to the optional callback, so
     * listeners always see a logged-out state.
     */
    fun refreshUserInfo(callback: OnCommonCallback? = null) {
        account?.logout(object : OnCommonCallback {
            override fun onError(type: String?, message: String?, data: Any?) {
                logout()
                callback?.onError(type, message, data)
            }

            override fun onSuccess() {
                logout()
                callback?.onSuccess()
            }
        })
    }

    val activeVipInfo: Triple<Boolean, Long, Long>
        get() {
            val user = userBean
            // Takes the first active group in list order, whatever its group ID. Without one it
            // returns (false, 0, 0).
            val validVip = user?.let { it.getVipGroupList().firstOrNull { vip -> vip.vipExpiry == 0 } }
            return if (validVip != null) Triple(true, validVip.vipStartTime, validVip.vipEndTime)
            else Triple(false, 0, 0)
        }

    val hasOtherVipGroup: Boolean
        get() = userBean?.let { it.getVipGroupList().any { vip -> vip.vipGroupID != 3017 } } == true

    val isVipSubscribed: Boolean
        get() {
            val user = userBean
            // Counts only the active group with ID 3017, and only when its isSubscribe is exactly
            // 1. A missing user or group gives false.
            return user?.getVipGroupList()?.firstOrNull {
                it.vipGroupID == 3017 && it.vipExpiry == 0
            }?.isSubscribe == 1
        }

    val isSvipSubscribed: Boolean
        get() {
            val user = userBean
            return user?.getVipGroupList()?.firstOrNull {
                it.vipGroupID == 2001 && it.vipExpiry == 0
            }?.isSubscribe == 1
        }

    /**
     * True if some active group has an ID other than 3017. A user whose only active group is 2001
     * gives true.
     */
    val hasActiveNonVip: Boolean
        get() {
            val user = userBean
            return user?.let {
                it.getVipGroupList().any { vip ->
                    vip.vipGroupID != 3017 && vip.vipExpiry == 0
                }
            } == true
        }

    val hasActiveNonSvip: Boolean
        get() {
            val user = userBean
            return user?.let {
                it.getVipGroupList().any { vip ->
                    vip.vipGroupID != 2001 && vip.vipExpiry == 0
                }
            } == true
        }

    /**
     * Because each half excludes a different ID, any active group makes one of them true. For
     * example, a lone active 3017 group fails hasActiveNonVip but passes hasActiveNonSvip. Play
     * Pass alone also counts.
     */
    fun hasAnyActiveVip(): Boolean = hasActiveNonVip || hasActiveNonSvip || PlayPassHelper.isPlayPass()

    /**
     * True when an active group spans the permanent length the order records use
     * (OrderInfoBean.isForeverDate: 4730400000000, 150 years in milliseconds).
     */
    fun isLifetimeVip(): Boolean = userBean?.getVipGroupList()?.any {
        // With start 0 and end 4730400000000 the difference equals the bound and counts. One
        // millisecond less does not.
        it.vipExpiry == 0 && it.vipEndTime - it.vipStartTime >= 4730400000000L
    } == true

    val hasNonSvipGroup: Boolean
        get() = userBean?.let { it.getVipGroupList().any { vip -> vip.vipGroupID != 2001 } } == true

    val vipOverdueDate: String

        get() {
            val user = userBean
            // Returns an empty string when there is no user or no active 3017 group. Otherwise it
            // fills the formatted end date into the resource string.
            return user?.getVipGroupList()?.firstOrNull { it.vipGroupID == 3017 && it.vipExpiry == 0 }?.let {
                StringUtils.getString(
                    R.string.vip_center_vip_overdue_date,
                    TimeUtil.formatDateByLocale(it.vipEndTime)
                )
            } ?: ""
        }

    val svipOverdueDate: String
        get() {
            val user = userBean
            return user?.getVipGroupList()?.firstOrNull { it.vipGroupID == 2001 && it.vipExpiry == 0 }?.let {
                // The subscription wording is used only when the Google status reports
                // isSVipSubscribe as true; null or false picks the plain expiry wording, with the
                // same end date in both.
                if (GoogleSubscribeStatusHelper.getStatus().isSVipSubscribe == true) StringUtils.getString(
                    R.string.vip_center_svip_subscribe_overdue_date,
                    TimeUtil.formatDateByLocale(it.vipEndTime)
                ) else StringUtils.getString(
                    R.string.vip_center_svip_overdue_date,
                    TimeUtil.formatDateByLocale(it.vipEndTime)
                )
            } ?: ""
        }
}
