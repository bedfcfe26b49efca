package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * Empty implementations of every callback; override onSmsCodeSent to receive the empty-string call
 * SmsCodePresenter makes when h() is true.
 */
open class SmsCodeCallbackAdapter : ISmsCodeCallBack {

    override fun onError(error: ErrorEntity?) {}

    override fun onSuccess2() {}

    override fun onSmsCodeSent(info: String?) {}

    override fun showToast(msg: String?) {}

    override fun showLoadingDialog() {}

    override fun onFinish() {}

    override fun onSmsCodeFailure() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
