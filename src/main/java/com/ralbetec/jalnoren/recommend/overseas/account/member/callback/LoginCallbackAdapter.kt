/*
 * Every ILoginCallBack method gets an empty body here, so a subclass of this open class overrides
 * only the login events it handles. Any event left alone is silently ignored, including errors,
 * toasts, loading-dialog requests and reLogin.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * 登录回调
 */
open class LoginCallbackAdapter : ILoginCallBack {

    override fun onAccountNotFound(errMsg: String?) {}

    override fun onApplyDeleteFailed(errMsg: String?) {}

    override fun onError(error: ErrorEntity?) {}

    override fun onSuccess2() {}

    override fun showToast(msg: String?) {}

    override fun onServiceDeleting(message: String?) {}

    override fun onLoginFailed() {}

    override fun onLoginSuccess(userBean: UserBean?) {}

    override fun showLoadingDialog() {}

    override fun onFinish() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
