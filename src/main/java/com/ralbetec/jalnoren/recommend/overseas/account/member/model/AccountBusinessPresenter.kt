package com.ralbetec.jalnoren.recommend.overseas.account.member.model

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.account.base.BBAccountCenter
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.interfaces.IAccountBusiness

internal class AccountBusinessPresenter(lifecycleOwner: LifecycleOwner) :
    BasePersonalCenterPresenter(lifecycleOwner), IAccountBusiness {

    private val model by lazy { createModel() }

    private fun createModel(): AccountBusinessModel = AccountBusinessModel()

    fun loginWithEmail(
        email: String,
        code: String,
        loginCallBack: ILoginCallBack,
    ) {
        // Paired with onRequestComplete(loginCallBack) in onAfter; keep both calls when changing the request flow.
        showLoading(loginCallBack)
        request(
            model.loginByEmail(email, code),
            object : AccountCenterBaseObserver<UserBean>() {
                override fun onAfter() {
                    onRequestComplete(loginCallBack)
                }

                override fun onData(baseResBean: BaseResponse<*>) {
                    // When isSuccess() is false, onData does nothing further and the callback receives no
                    // user.
                    if (baseResBean.isSuccess()) {
                        // The account center receives the user and the broadcast is sent before onLoginSuccess
                        // is called, so both have already happened when the callback sees the
                        // user.
                        val userBean: UserBean =
                            baseResBean.data as UserBean
                        // 将登录用户交给账号中心
                        BBAccountCenter.getInstance().setUser(userBean)

                        // 发送广播给 CheckOnlyDeviceReceiver
                        BBModuleManager.getContext().sendBroadcast(
                            Intent(
                                BBModuleManager.getContext(),
                                CheckOnlyDeviceReceiver::class.java
                            )
                        )
                        loginCallBack?.onLoginSuccess(userBean)
                    }
                }

                override fun onError(err: ErrorEntity) {
                    // Errors go to the base presenter's handleError together with the callback.
                    handleError(err, loginCallBack)
                }
            }
        )
    }
}
