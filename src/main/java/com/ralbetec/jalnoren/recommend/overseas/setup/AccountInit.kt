/*
 * Holds one-off account setup steps as companion functions. initUserCenter registers account and
 * VIP implementations with UserCenter, gives UserCenterHelper DynamicHostDepository as its
 * dynamic-host source, and adds a header interceptor to the default BusinessNetwork.
 * checkAutoLogin reads UserCenterHelper's login state, reports an event for it and, when logged
 * in, asks the helper to report that state. recoverFirstInstallAccount clears the first-install
 * flag before it tries recovery, so later calls return early.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.account.base.header.AccountXXTeaHeaderAspect
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork
import com.ralbetec.android.business2.usercenter.account.AccountImpl
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.vip.VipImpl
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import com.ralbetec.jalnoren.recommend.overseas.pay.core.business.FirstInstallRecoverAccount
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountInit {

    companion object {

        /**
         * 自动登录检测
         * @param shallDelay 是否需要延迟
         */
        fun checkAutoLogin(shallDelay: Boolean = true) {
            // A logged-out user only gets the "not logged in" event and returns here, so
            // reportLoginState is reached only when the user is logged in.
            if (UserCenterHelper.getInstance().isLoggedIn.not()) {
                EventsReporter.accountLogin("自动登录检测-账号未登录")
                return
            }
            EventsReporter.accountLogin("自动登录检测-账号已登录")
            // With the default shallDelay = true, the report is posted to BaseApp.appScope and
            // runs about 1000 ms later without blocking the caller. Passing false reports at once
            // on the calling thread.
            if (shallDelay) {
                BaseApp.appScope.launch {
                    delay(1000L)
                    UserCenterHelper.getInstance().reportLoginState()
                }
            } else {
                UserCenterHelper.getInstance().reportLoginState()
            }
        }

        /**
         * 检测首次安装恢复账号
         *
         * @param lifecycleOwner
         * @param appCompatActivity
         */
        fun recoverFirstInstallAccount(lifecycleOwner: LifecycleOwner, appCompatActivity: FragmentActivity) {
            if (!FirstInstallRecoverAccount.instance.isFirstInstall) {
                return
            }
            // The flag is cleared before tryRecoverAccount runs, so any later call returns at the
            // check above even if this recovery attempt fails or throws.
            FirstInstallRecoverAccount.instance.isFirstInstall = false
            FirstInstallRecoverAccount.instance.tryRecoverAccount(lifecycleOwner)
        }

        /**
         * 初始化账号/VIP
         *
         * @param isDebug
         */
        fun initUserCenter(isDebug: Boolean) {
            UserCenter.getInstance()
                .init(isDebug)
                .addAccount(AccountImpl.create())
                .addVip(VipImpl.create())
            UserCenterHelper.getInstance().setDynamicHost(DynamicHostDepository.getInstance())
            // 业务请求头带上账号信息（AccountID、LoginCode 等），订单中心据此识别用户
            BusinessNetwork.getDefault().addHeaderInjectInterceptor { AccountXXTeaHeaderAspect.header.headerInject(it) }
        }
    }
}
