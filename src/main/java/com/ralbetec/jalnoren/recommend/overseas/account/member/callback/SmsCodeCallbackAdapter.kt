package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * Empty implementations of every callback; override P to receive the empty-string call
 * SmsCodePresenter makes when h() is true.
 */
open class SmsCodeCallbackAdapter : ISmsCodeCallBack {

    override fun L(error: ErrorEntity?) {}

    override fun O() {}

    override fun P(info: String?) {}

    override fun b(msg: String?) {}

    override fun h() {}

    override fun k() {}

    override fun p() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
