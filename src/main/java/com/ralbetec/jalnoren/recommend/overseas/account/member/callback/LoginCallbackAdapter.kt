package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * 登录回调
 */
open class LoginCallbackAdapter : ILoginCallBack {

    /**
     * Every callback has an empty body, so a subclass overrides only the events it handles and the
     * rest are ignored.
     */
    override fun C(errMsg: String?) {}

    override fun E(errMsg: String?) {}

    override fun L(error: ErrorEntity?) {}

    override fun O() {}

    override fun b(msg: String?) {}

    override fun b0(message: String?) {}

    override fun f0() {}

    override fun g(userBean: UserBean?) {}

    override fun h() {}

    override fun k() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
